/*
 * A place as listed; Serializable for Intent extras. PlaceNearbyLoader fills distance with
 * ApiClient.distanceMeters from the search location.
 */
package com.selsano.apps.mjelajah.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PlaceListEntry implements Serializable {
	public String id;
	public String name;
	public String address;
	public double latitude;
	public double longitude;
	/** computed on the client */
	public double distance;
	public ArrayList<String> categoryNames;
}
