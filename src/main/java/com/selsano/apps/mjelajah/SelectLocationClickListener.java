package com.selsano.apps.mjelajah;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.util.Log;

import com.selsano.apps.mjelajah.location.AppCache;

class SelectLocationClickListener implements DialogInterface.OnClickListener {
  final SelectLocationDialogFragment fragment;

  SelectLocationClickListener(SelectLocationDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Index 0 is the first option. Every other index, including any added later, opens the map.
    if (which == 0) {
      // reload gps
      Log.d("SelectLocationDialogFragment", "Reload current location");
      // The cached location is cleared before the tracker restarts, so no stale position stays
      // cached while a new fix is obtained.
      AppCache.getInstance().clearUserLocation();
      AppCache.getInstance().restartLocationTracker(fragment.getActivity());
      fragment.dismiss();
    } else {
      // show map
      Log.d("SelectLocationDialogFragment", "Set location on map");
      Intent intent = new Intent(fragment.getActivity(), SelectLocationMapActivity.class);
      Location loc = AppCache.getInstance().getCurrentLocation();
      // If no location is cached, the map activity gets no "location" extra.
      if (loc != null) { // has been set yet
        intent.putExtra("location", loc);
      }
      // Started from the activity: the list dialog dismisses this fragment right after the click,
      // and support-v4 r7 throws when a result comes back for a fragment that is gone.
      fragment.getActivity().startActivityForResult(intent, 1);
      fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
  }
}
