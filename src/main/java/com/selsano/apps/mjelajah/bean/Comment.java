/*
 * One user's text comment and float rating for one place.
 */
package com.selsano.apps.mjelajah.bean;

public class Comment {
	public String userId;
	public String placeId;
	public String text;
	public float rating;
}
