/*
 * Receives a reverse-geocoded address and writes its first address line, prefixed with "Near ",
 * into the given text view; a null address leaves the view unchanged.
 */
package com.selsano.apps.mjelajah.places;

import android.location.Address;
import android.widget.TextView;

import com.selsano.apps.mjelajah.location.AddressCallback;

class NearbyAddressCallback implements AddressCallback {
    final PlaceEditActivity activity;
    private final TextView addressView;

    NearbyAddressCallback(PlaceEditActivity placeEditActivity, TextView textView) {
        activity = placeEditActivity;
        addressView = textView;
    }

    @Override
    public void onAddressResolved(Address address) {
        if(address != null) {
            addressView.setText("Near " + address.getAddressLine(0));
        }
    }
}
