/*
 * Link to one photo of a place.
 */
package com.selsano.apps.mjelajah.bean;

public class PlacePhoto {
	public String photoLink;
}
