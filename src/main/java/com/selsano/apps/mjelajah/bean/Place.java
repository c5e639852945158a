/*
 * Full details of one place: contact data, coordinates, rating, amenity flags, and lists of
 * category names, reviews, priced contents, photos and recent check-ins.
 */
package com.selsano.apps.mjelajah.bean;

import java.util.List;

public class Place {
	public String name;
	public String address;
	public String phone;
	public String website;
	public String shortenedUrl;
	public String photoLink;
	public String addedById;
	public double latitude;
	public double longitude;
	public double rating;
	public boolean pending;
	public boolean favorite;
	public boolean acceptVisa;
	public boolean acceptMaster;
	public boolean delivery;
	public boolean wifi;
	public boolean halal;
	public boolean bigParkLot;
	public boolean kidFriendly;
	public boolean vegetarian;
	public List<String> categoryNames;
	public List<Review> reviews;
	public List<PlaceContent> contents;
	public List<PlacePhoto> photos;
	public List<PlaceCheckin> placeCheckins;

	/**
	 * One review by author_name, rated separately on each of its aspects.
	 */
	public static class Review {
		public String author_name;
		/** HTML */
		public String text;
		/** seconds */
		public long time;
		public List<AspectRating> aspects;
	}

	/**
	 * The rating for one named aspect of a review.
	 */
	public static class AspectRating {
		public String type;
		public double rating;
	}
}
