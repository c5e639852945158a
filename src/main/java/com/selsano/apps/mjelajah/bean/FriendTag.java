/*
 * Tags a list of recipient ids at one place with a note and creation time.
 */
package com.selsano.apps.mjelajah.bean;

import java.util.ArrayList;

public class FriendTag {
	public long createdDate;
	public String senderId;
	public ArrayList<String> recipientList;
	public boolean read;
	public PlaceListEntry place;
	public String note;
}
