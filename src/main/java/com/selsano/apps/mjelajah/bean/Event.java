/*
 * One event from a sender to a recipient, tied to a place or a friend request; Serializable, so it
 * fits Intent extras.
 */
package com.selsano.apps.mjelajah.bean;

import java.io.Serializable;

public class Event implements Serializable {
	public String id;
	public String senderId;
	public String senderName;
	public String recipientId;
	public String placeId;
	public String addFriendId;
	public String summary;
	/** an EventType name */
	public String eventType;
	public long eventTime;
	public boolean read;
	public boolean processed;
}
