/*
 * One check-in as loaded from the server: who, where, status text, time, distance and sharing
 * flags.
 */
package com.selsano.apps.mjelajah.bean;

public class Checkin {
	public String id;
	public String userId;
	public String userName;
	public String userPhotoLink;
	public String placeId;
	public String placeName;
	public String statusText;
	public long createdDate;
	public long distanceM;
	public boolean sendFB;
	public boolean publicStatus;
}
