/*
 * A fixed set of eight place categories, Freeform among them.
 */
package com.selsano.apps.mjelajah.bean;

/** The category values the app sends and receives. */
public enum PlaceType {
	Establishment, Restaurant, Hotel, AutoService, CarRental, GasStation, BusStation, Freeform
}
