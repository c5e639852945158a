/*
 * Collects the typed status and the activity's user and place data into a new Checkin when its
 * view is clicked. It then hands that Checkin to a new AddCheckinTask. The username comes from the
 * stored "USERNAME" preference, not from the activity.
 */
package com.selsano.apps.mjelajah.places;

import android.view.View;
import android.widget.TextView;

import com.selsano.apps.mjelajah.R;
import com.selsano.apps.mjelajah.bean.Checkin;
import com.selsano.apps.mjelajah.location.ApiClient;

class SubmitCheckinClickListener implements View.OnClickListener {
	final PlaceCheckinActivity checkinActivity;

	SubmitCheckinClickListener(PlaceCheckinActivity checkinActivity) {
		super();
		this.checkinActivity = checkinActivity;
	}

	public void onClick(View v) {
	    TextView checkinText = (TextView) checkinActivity.findViewById(R.id.checkin_text);
	    String statusText = checkinText.getText().toString();

	    // A checkbox that is hidden counts as not shared, even if it is still checked.
	    boolean sendFB = checkinActivity.fbShared.getVisibility() == View.VISIBLE && checkinActivity.fbShared.isChecked();
	    
	    Checkin checkin = new Checkin();
	    checkin.userId = checkinActivity.userId;
	    checkin.userName = ApiClient.getPreferenceString(checkinActivity, "USERNAME");
	    checkin.placeId = checkinActivity.placeId;
	    checkin.placeName = checkinActivity.placeName;
	    // The distance is rounded to the nearest whole value; for example 12.5 becomes 13 and 12.4
	    // becomes 12.
	    checkin.distanceM = Math.round(checkinActivity.distance);
	    checkin.statusText = statusText;
	    checkin.sendFB = sendFB;
	    // publicStatus is always the opposite of sendFB: a check-in shared to Facebook is sent as
	    // not public.
	    checkin.publicStatus = !sendFB;

	    new AddCheckinTask(checkinActivity).execute(checkin);
	}
	
}
