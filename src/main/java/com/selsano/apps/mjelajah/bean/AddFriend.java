/*
 * Holds the single email address used when adding a friend.
 */
package com.selsano.apps.mjelajah.bean;

public class AddFriend {
	public String email;
}
