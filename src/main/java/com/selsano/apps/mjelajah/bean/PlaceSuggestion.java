/*
 * A place proposed by a user, with category, address, phone and coordinates.
 */
package com.selsano.apps.mjelajah.bean;

public class PlaceSuggestion {
	public String placeId;
	public String userId;
	public String name;
	public String categoryName;
	public String address;
	public String phone;
	public double latitude;
	public double longitude;
}
