/*
 * A check-in as shown on a place: who, status and when.
 */
package com.selsano.apps.mjelajah.bean;

public class PlaceCheckin {
	public String userName;
	public String userPhotoLink;
	public String statusText;
	public long createdDate;
}
