/*
 * Builds every backend endpoint as a string by appending a path and query parameters to one of two
 * base URLs, which are read from system properties on each call. Arguments are joined exactly as
 * passed and nothing is encoded here, so callers supply values already fit for a URL. All
 * endpoints use getSecureBaseUrl except getAppVersionUrl, which uses getBaseUrl.
 */
package com.selsano.apps.mjelajah.location;

public class ApiUrls {
	
	public static String getEventsUrl() {
		return getSecureBaseUrl() + "/rest/events";
	}

	public static String getEventsByDateUrl(String start, String end) {
		// Both dates go in verbatim; their format is not checked here.
		return getSecureBaseUrl() + "/rest/events/withdate?startdate=" + start + "&enddate=" + end;
	}

	public static String getCommentsUrl() {
		return getSecureBaseUrl() + "/rest/comments";
	}

	public static String getCheckinsUrl() {
		return getSecureBaseUrl() + "/rest/checkins";
	}

	public static String getFriendLastCheckinsUrl() {
		return getSecureBaseUrl() + "/rest/friendLastCheckins";
	}

	/**
	 * Query parameters are added only when encodedCursor is non-null, so a filter or sort given
	 * without a cursor is dropped and the bare nextpage path is returned. Example: cursor "c1",
	 * filter null and sort "s" give ".../rest/checkins/nextpage?encodedCursor=c1&encodedSort=s".
	 */
	public static String getCheckinsNextPageUrl(String encodedCursor, String encodedFilter, String encodedSort) {
		String url = getSecureBaseUrl() + "/rest/checkins/nextpage";
		if (encodedCursor != null) {
			url += "?encodedCursor=" + encodedCursor;
			if (encodedFilter != null) {
				url += "&encodedFilter=" + encodedFilter;
			}
			if (encodedSort != null) {
				url += "&encodedSort=" + encodedSort;
			}
		}
		return url;
	}

	public static String getPlacesUrl() {
		return getSecureBaseUrl() + "/rest/places";
	}

	public static String getPlaceFavoritesUrl() {
		return getSecureBaseUrl() + "/rest/placeFavorites";
	}

	public static String getFriendFavoritesUrl(String friendId) {
		return getSecureBaseUrl() + "/rest/placeFavorites/friendId/" + friendId;
	}

	public static String getPlaceFeedbacksUrl() {
		return getSecureBaseUrl() + "/rest/placeFeedbacks";
	}

	public static String getLoginUrl() {
		return getSecureBaseUrl() + "/login";
	}

	public static String getResetPasswordUrl() {
		return getSecureBaseUrl() + "/rest/resetPassword";
	}

	public static String getRegisterUrl() {
		return getSecureBaseUrl() + "/doRegister";
	}
	
	public static String getChangePasswordUrl() {
		return getSecureBaseUrl() + "/rest/changePassword";
	}

	public static String getUserPhotoUploadUrl() {
		return getSecureBaseUrl() + "/doGetUploadURL?type=userPhoto";
	}

	public static String getCommentUploadUrl() {
		return getSecureBaseUrl() + "/doGetUploadURL?type=comment";
	}

	public static String getCheckinUploadUrl() {
		return getSecureBaseUrl() + "/doGetUploadURL?type=checkin";
	}

	public static String getFriendTagsUrl() {
		return getSecureBaseUrl() + "/rest/friendTags";
	}

	public static String getAddFriendUrl() {
		return getSecureBaseUrl() + "/rest/friends/add";
	}

	public static String getDeleteFriendsUrl() {
		return getSecureBaseUrl() + "/rest/friendsDelete";
	}

	/**
	 * Uses the same cursor-gated query building as getCheckinsNextPageUrl, against the friends
	 * nextpage path.
	 */
	public static String getFriendsNextPageUrl(String encodedCursor, String encodedFilter, String encodedSort) {
		String url = getSecureBaseUrl() + "/rest/friends/nextpage";
		if (encodedCursor != null) {
			url += "?encodedCursor=" + encodedCursor;
			if (encodedFilter != null) {
				url += "&encodedFilter=" + encodedFilter;
			}
			if (encodedSort != null) {
				url += "&encodedSort=" + encodedSort;
			}
		}
		return url;
	}

	public static String getFriendRequestUrl(String friendId) {
		return getSecureBaseUrl() + "/rest/friendRequestAdd?addFriendId=" + friendId;
	}

	public static String getNearbyPlacesUrl(String category, double lat, double lon) {
		// The doubles use Java's default string conversion, so lat 1.5 and lon 103.0 appear as
		// "lat=1.5&lon=103.0".
		return getSecureBaseUrl() + "/rest/places/nearby?lat=" + lat + "&lon=" + lon + "&cat=" + category;
	}

	public static String getNearbyPlacesPageUrl(String category, String nextPage) {
		// The follow-up page request drops lat and lon and relies on the category and the nextPage
		// token alone.
		return getSecureBaseUrl() + "/rest/places/nearby?cat=" + category + "&nextPage=" + nextPage;
	}

	public static String getKeywordPlacesUrl(String keyword, double lat, double lon) {
		// A keyword search reuses the nearby endpoint with the fixed category Freeform.
		return getSecureBaseUrl() + "/rest/places/nearby?lat=" + lat + "&lon=" + lon + "&cat=Freeform" + "&keyword=" + keyword;
	}

	public static String getKeywordPlacesPageUrl(String keyword, String nextPage) {
		return getSecureBaseUrl() + "/rest/places/nearby?cat=Freeform&keyword=" + keyword + "&nextPage=" + nextPage;
	}

	public static String getPlaceUrl(String id) {
		return getSecureBaseUrl() + "/rest/places/id/" + id;
	}

	public static String getPlaceSuggestionsUrl() {
		return getSecureBaseUrl() + "/rest/placeSuggestions";
	}
	
	public static String getAppVersionUrl() {
		// Built on getBaseUrl rather than getSecureBaseUrl, with a fixed apptype of android.
		return getBaseUrl() + "/appVersion?apptype=android"; 
	}
	
	public static String getUserUrl(String userId) {
		return getSecureBaseUrl() + "/rest/users/id/" + userId;
	}
	
	public static String getBaseUrl() {
		// The property is read on every call, so setting it at runtime changes every URL built
		// afterwards; when it is absent, the built-in default is used.
		return System.getProperty("mjelajah.baseUrl", "http://backend.example");
	}
	
	public static String getSecureBaseUrl() {
		// Uses the same lookup as getBaseUrl, under its own property key and default.
		return System.getProperty("mjelajah.secureBaseUrl", "https://backend.example");
	}
}
