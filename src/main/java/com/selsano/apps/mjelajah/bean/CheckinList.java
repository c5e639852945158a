/*
 * A page of check-ins with its encoded cursor, filter and sort strings.
 */
package com.selsano.apps.mjelajah.bean;

import java.util.List;

public class CheckinList {
	public List<Checkin> checkins;
	public String encodedCursor;
	public String encodedFilter;
	public String encodedSort;
}
