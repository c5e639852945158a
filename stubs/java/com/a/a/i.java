// Stand-in for the Facebook SDK's FacebookError (obfuscated name i; no registry serves it): unchecked.
package com.a.a;

public class i extends RuntimeException {
}
