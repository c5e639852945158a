/*
 * A user's report about a place, flagging whether it has closed.
 */
package com.selsano.apps.mjelajah.bean;

public class PlaceFeedback {
	public String placeId;
	public String userId;
	public boolean markClosed;
}
