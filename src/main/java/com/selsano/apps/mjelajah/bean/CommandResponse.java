/*
 * Result of a server command: success flag, message and error code.
 */
package com.selsano.apps.mjelajah.bean;

public class CommandResponse {
	public boolean success;
	public String message;
	public int errorCode;
}
