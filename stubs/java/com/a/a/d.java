// Stand-in for the Facebook SDK's DialogError (obfuscated name d; no registry serves it).
package com.a.a;

public class d extends Exception {

	public d(String message) {
		super(message);
	}
}
