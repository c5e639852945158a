/*
 * Looks up a typed place name off the UI thread and lets the user act on the result. onPreExecute
 * shows a progress dialog, and doInBackground asks the cached Geocoder for up to 10 matches.
 * onPostExecute passes them to showResults, which closes the dialog and shows a pick list, a
 * confirmation or a not-found message. The chosen address reaches the marker through
 * GeocoderPickListener or GeocoderConfirmListener.
 */
package com.selsano.apps.mjelajah;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.location.Address;
import android.os.AsyncTask;
import android.util.Log;

import com.selsano.apps.mjelajah.location.AppCache;

import java.io.IOException;
import java.util.List;

class GeocoderTask extends AsyncTask<String, Void, List<Address>> {
  private ProgressDialog progressDialog;
  private String query;
  final SelectLocationMapActivity activity;

  GeocoderTask(SelectLocationMapActivity activity) {
    this.activity = activity;
  }

  private List<Address> geocode(String query) throws IOException{
    return AppCache.getInstance().getGeocoder(activity.getApplicationContext()).getFromLocationName(query, 10);
  }

  @Override
  protected List<Address> doInBackground(String... locationName) {
    Log.d(SelectLocationMapActivity.logTag, "GeocoderTask doInBackground()");
    // Only the first argument is used; it is kept in query so the not-found message can quote it
    // later on the UI thread.
    query = locationName[0];
    List<Address> addresses = null;
    try {
      addresses = geocode(query);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return addresses;
  }

  protected void showResults(List<Address> addresses) {
    Log.d(SelectLocationMapActivity.logTag, "GeocoderTask onPostExecute()");
    progressDialog.dismiss();

    // Null and empty both lead to the not-found dialog; exactly one match asks for confirmation,
    // and two to ten give a pick list.
    if (addresses != null && !addresses.isEmpty()) {
      if (addresses.size() > 1) { // multiple location found
        String[] items = new String[addresses.size()];
        for (int i=0; i<addresses.size(); i++) {
          items[i] = SelectLocationMapActivity.formatAddress(addresses.get(i));
        }
        new AlertDialog.Builder(activity)
          .setTitle("Pick Location ")
          .setItems(items, new GeocoderPickListener(this, addresses))
          .setNeutralButton("Cancel", null)
          .show();
      } else { // single result found
        Address address = addresses.get(0);
        new AlertDialog.Builder(activity)
          .setTitle("Confirm Location")
          .setMessage("Found: " + SelectLocationMapActivity.formatAddress(address) + ".\nGo to this location?")
          .setPositiveButton("Yes", new GeocoderConfirmListener(this, address))
          .setNegativeButton("No", null)
          .show();
      }
    } else { // no location found
      new AlertDialog.Builder(activity)
        .setIcon(android.R.drawable.ic_dialog_alert)
        .setMessage("No location found with name " + this.query)
        .setNeutralButton("Close", null)
        .show();
    }
  }

  @Override
  protected void onCancelled() {
    Log.d(SelectLocationMapActivity.logTag, "PlaceAddTask onCancelled()");
    // Cancelling also closes the dialog opened in onPreExecute.
    progressDialog.dismiss();
  }

  @Override
  protected void onPostExecute(List<Address> addresses) {
    showResults(addresses);
  }

  @Override
  protected void onPreExecute() {
    progressDialog = ProgressDialog.show(activity, "Search Location", "Please wait..");
  }
}
