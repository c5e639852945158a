/*
 * One item offered at a place, with description, text price and photo.
 */
package com.selsano.apps.mjelajah.bean;

public class PlaceContent {
	public String name;
	public String desc;
	public String price;
	public String photoLink;
}
