package com.selsano.apps.mjelajah.location;

public class ApiUrls {
	
	public static String getEventsUrl() {
		return getBaseUrl() + "/rest/events";
	}

	public static String getEventsByDateUrl(String start, String end) {
		return getBaseUrl() + "/rest/events/withdate?startdate=" + start + "&enddate=" + end;
	}

	public static String getCommentsUrl() {
		return getBaseUrl() + "/rest/comments";
	}

	public static String getCheckinsUrl() {
		return getBaseUrl() + "/rest/checkins";
	}

	public static String getFriendLastCheckinsUrl() {
		return getBaseUrl() + "/rest/friendLastCheckins";
	}

	public static String getCheckinsNextPageUrl(String encodedCursor, String encodedFilter, String encodedSort) {
		String url = getBaseUrl() + "/rest/checkins/nextpage";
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
		return getBaseUrl() + "/rest/places";
	}

	public static String getPlaceFavoritesUrl() {
		return getBaseUrl() + "/rest/placeFavorites";
	}

	public static String getFriendFavoritesUrl(String friendId) {
		return getBaseUrl() + "/rest/placeFavorites/friendId/" + friendId;
	}

	public static String getPlaceFeedbacksUrl() {
		return getBaseUrl() + "/rest/placeFeedbacks";
	}

	public static String getLoginUrl() {
		return getSecureBaseUrl() + "/login";
	}

	public static String getResetPasswordUrl() {
		return getBaseUrl() + "/rest/resetPassword";
	}

	public static String getRegisterUrl() {
		return getSecureBaseUrl() + "/doRegister";
	}
	
	public static String getChangePasswordUrl(String encodedNewPassword) {
		return getSecureBaseUrl() + "/rest/changePassword?newPassword=" + encodedNewPassword;
	}

	public static String getUserPhotoUploadUrl() {
		return getBaseUrl() + "/doGetUploadURL?type=userPhoto";
	}

	public static String getCommentUploadUrl() {
		return getBaseUrl() + "/doGetUploadURL?type=comment";
	}

	public static String getCheckinUploadUrl() {
		return getBaseUrl() + "/doGetUploadURL?type=checkin";
	}

	public static String getFriendTagsUrl() {
		return getBaseUrl() + "/rest/friendTags";
	}

	public static String getAddFriendUrl() {
		return getBaseUrl() + "/rest/friends/add";
	}

	public static String getDeleteFriendsUrl() {
		return getBaseUrl() + "/rest/friendsDelete";
	}

	public static String getFriendsNextPageUrl(String encodedCursor, String encodedFilter, String encodedSort) {
		String url = getBaseUrl() + "/rest/friends/nextpage";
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
		return getBaseUrl() + "/rest/friendRequestAdd?addFriendId=" + friendId;
	}

	public static String getNearbyPlacesUrl(String category, double lat, double lon) {
		return getBaseUrl() + "/rest/places/nearby?lat=" + lat + "&lon=" + lon + "&cat=" + category;
	}

	public static String getNearbyPlacesPageUrl(String category, String nextPage) {
		return getBaseUrl() + "/rest/places/nearby?cat=" + category + "&nextPage=" + nextPage;
	}

	public static String getKeywordPlacesUrl(String keyword, double lat, double lon) {
		return getBaseUrl() + "/rest/places/nearby?lat=" + lat + "&lon=" + lon + "&cat=Freeform" + "&keyword=" + keyword;
	}

	public static String getKeywordPlacesPageUrl(String keyword, String nextPage) {
		return getBaseUrl() + "/rest/places/nearby?cat=Freeform&keyword=" + keyword + "&nextPage=" + nextPage;
	}

	public static String getPlaceUrl(String id) {
		return getBaseUrl() + "/rest/places/id/" + id;
	}

	public static String getPlaceSuggestionsUrl() {
		return getBaseUrl() + "/rest/placeSuggestions";
	}
	
	public static String getAppVersionUrl() {
		return getBaseUrl() + "/appVersion?apptype=android"; 
	}
	
	public static String getUserUrl(String userId) {
		return getBaseUrl() + "/rest/users/id/" + userId;
	}
	
	public static String getBaseUrl() {
		return System.getProperty("mjelajah.baseUrl", "http://backend.example");
	}
	
	public static String getSecureBaseUrl() {
		return System.getProperty("mjelajah.secureBaseUrl", "https://backend.example");
	}
}
