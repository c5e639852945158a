/*
 * One page of place entries plus the token for the next page.
 */
package com.selsano.apps.mjelajah.bean;

import java.util.List;

public class PlaceList {
	public List<PlaceListEntry> places;
	public String next_page_token;
}
