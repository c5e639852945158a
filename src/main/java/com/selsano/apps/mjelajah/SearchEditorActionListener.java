/*
 * Runs the map activity's location search for any editor action on the search field, whatever the
 * action id or key event, and returns true to mark it consumed.
 */
package com.selsano.apps.mjelajah;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
  final SelectLocationMapActivity activity;

  SearchEditorActionListener(SelectLocationMapActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    activity.onSearchLocation(v);
    return true;  // action handled
  }
}
