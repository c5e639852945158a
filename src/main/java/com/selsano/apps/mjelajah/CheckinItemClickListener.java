/*
 * Opens the place detail screen for a tapped row of the check-in history list, passing the
 * check-in's placeId as the "id" extra.
 */
package com.selsano.apps.mjelajah;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selsano.apps.mjelajah.bean.Checkin;
import com.selsano.apps.mjelajah.places.PlaceDetailActivity;

class CheckinItemClickListener implements AdapterView.OnItemClickListener {
	final UserCheckinHistoryListActivity activity;
	
	CheckinItemClickListener(UserCheckinHistoryListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View item, int position, long id) {
		Checkin checkin = activity.adapter.getItem(position);
		// Check-ins with a null id open nothing.
		if (checkin.id != null) {
			Intent intent = new Intent(activity, PlaceDetailActivity.class);
			intent.putExtra("id", checkin.placeId);
			activity.startActivity(intent);
		}
	}

}
