/*
 * Loads one place by id from the server for a support-library loader and caches the last result. A
 * restarted loader redelivers the cached place at once and reloads only when the cache is empty or
 * content has changed. Failures do not throw: loadPlace returns an empty Place and records
 * hostUnknown or timedOut. releasePlace is the hook called whenever a held Place is dropped or
 * replaced.
 */
package com.selsano.apps.mjelajah.places;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.selsano.apps.mjelajah.bean.Place;
import com.selsano.apps.mjelajah.location.ApiClient;
import com.selsano.apps.mjelajah.location.ApiUrls;
import com.selsano.apps.mjelajah.location.AppCache;

import java.io.InterruptedIOException;
import java.net.UnknownHostException;

public class PlaceLoader extends AsyncTaskLoader {
    private static final String TAG = PlaceLoader.class.getSimpleName();
    protected boolean hostUnknown;
    private Place place;
    private String placeId;
    protected boolean timedOut;

    public PlaceLoader(Context context, String placeId) {
        super(context);
        this.placeId = placeId;
    }

    public void deliverPlace(Place newPlace) {
        Log.d(TAG, "deliverResult()");
        if(isReset() && newPlace != null)
            releasePlace(newPlace);
        // The previous place is released only after the new one has been stored and, if the loader
        // is started, delivered.
        Place oldPlace = place;
        place = newPlace;
        if(isStarted())
            super.deliverResult(newPlace);
        if(oldPlace != null)
            releasePlace(oldPlace);
    }

    @Override
    public void onCanceled(Object data) {
        cancelDelivery((Place)data);
    }

    public void cancelDelivery(Place canceledPlace) {
        Log.d(TAG, "onCanceled()");
        super.onCanceled(canceledPlace);
        releasePlace(canceledPlace);
    }

    @Override
    public void deliverResult(Object data) {
        deliverPlace((Place)data);
    }

    protected void releasePlace(Place releasedPlace) {
    }

    @Override
    public Object loadInBackground() {
        return loadPlace();
    }

    @Override
    protected void onStartLoading() {
        Log.d(TAG, "onStartLoading()");
        if(place != null)
            deliverPlace(place);
        // takeContentChanged also clears the changed flag, so one content change triggers one
        // reload.
        if(takeContentChanged() || place == null)
            forceLoad();
    }

    @Override
    protected void onStopLoading() {
        Log.d(TAG, "onStopLoading()");
        cancelLoad();
    }

    @Override
    protected void onReset() {
        Log.d(TAG, "onReset()");
        super.onReset();
        // Reset stops any running load first and then drops the cached place.
        onStopLoading();
        if(place != null) {
            releasePlace(place);
            place = null;
        }
    }

    public Place loadPlace() {
        Log.d(TAG, "loadInBackground()");
        // Both flags are cleared at the start of each load, so they describe only this attempt.
        hostUnknown = false;
        timedOut = false;
        Place result = new Place();
        try {
            result = ApiClient.getData(ApiUrls.getPlaceUrl(placeId), Place.class, AppCache.getInstance().getSessionId());
        }
        catch(UnknownHostException e) {
            hostUnknown = true;
        }
        catch(InterruptedIOException e) {
            timedOut = true;
            e.printStackTrace();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean getTimedOut() {
        return timedOut;
    }
}
