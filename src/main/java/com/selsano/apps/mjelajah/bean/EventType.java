/*
 * The event kinds whose names Event.eventType stores.
 */
package com.selsano.apps.mjelajah.bean;

public enum EventType {
	PlaceTag, AddFriend
}
