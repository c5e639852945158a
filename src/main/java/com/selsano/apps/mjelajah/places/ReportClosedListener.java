/*
 * Dialog button handler that sends, through PlaceFeedbackTask, a feedback record marking the
 * activity's place as closed. The record carries the current userId, which is null when the user
 * is logged out.
 */
package com.selsano.apps.mjelajah.places;

import android.content.DialogInterface;

import com.selsano.apps.mjelajah.bean.PlaceFeedback;

class ReportClosedListener implements DialogInterface.OnClickListener {

    final PlaceDetailActivity activity;

    ReportClosedListener(PlaceDetailActivity placeDetailActivity) {
        activity = placeDetailActivity;
    }

    @Override
	public void onClick(DialogInterface dialog, int which) {
        PlaceFeedback feedback = new PlaceFeedback();
        feedback.placeId = activity.placeId;
        feedback.userId = activity.userId;
        feedback.markClosed = true;
        (new PlaceFeedbackTask(activity)).execute(new PlaceFeedback[] { feedback });
    }

}
