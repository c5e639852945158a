/*
 * Builds the location choice dialog with two rows. Index 0 reloads the current location and index
 * 1 opens the map, matching the which values that SelectLocationClickListener checks; Cancel only
 * dismisses the dialog.
 */
package com.selsano.apps.mjelajah;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class SelectLocationDialogFragment extends DialogFragment {
  private static final String[] options = {"Current Location (Update)", "Point on Map"};

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    return new AlertDialog.Builder(getActivity())
        .setTitle("Select Location")
        .setItems(options, new SelectLocationClickListener(this))
        .setNegativeButton("Cancel", new SelectLocationCancelListener(this))
        .create();
  }
}
