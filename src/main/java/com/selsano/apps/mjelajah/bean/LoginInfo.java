/*
 * Login outcome: state, user and session ids, Facebook id and message.
 */
package com.selsano.apps.mjelajah.bean;

public class LoginInfo {
	public boolean loggedIn;
	public String userId;
	public String sessionId;
	public String facebookId;
	public String message;
}
