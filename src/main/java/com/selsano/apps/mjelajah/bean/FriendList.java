/*
 * A page of friends with its encoded cursor, filter and sort strings.
 */
package com.selsano.apps.mjelajah.bean;

import java.util.List;

public class FriendList {
	public List<User> friends;
	public String encodedCursor;
	public String encodedFilter;
	public String encodedSort;
}
