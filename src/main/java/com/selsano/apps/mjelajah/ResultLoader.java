package com.selsano.apps.mjelajah;

import android.content.Context;
import android.util.Log;

import com.selsano.apps.mjelajah.location.ConfigWatcher;

/**
 * Base loader that keeps the last delivered result and reloads when the content or the
 * configuration has changed.
 */
public abstract class ResultLoader<T> extends android.support.v4.content.AsyncTaskLoader<T> {
	/**
	 * The default releaseResources only logs; subclasses override it to free a result once the
	 * loader no longer holds it.
	 */
	private static final String TAG = ResultLoader.class.getSimpleName();
	protected boolean contentChanged;
	protected boolean started;
	protected boolean networkError;
	protected boolean timeout;
    private T result;
    private final ConfigWatcher reloadPolicy = new ConfigWatcher();

	public ResultLoader( Context context ) {
		super( context );
	}

	/**
	 * Handles a request to cancel a load.
	 */
	@Override
	public void onCanceled( T object ) {
		Log.d( TAG, "onCanceled()" );
	    super.onCanceled( object );
	    releaseResources(object);
	}

	@Override
	public void deliverResult(T object) {
	    Log.d( TAG, "deliverResult() object: " + object );
		if ( isReset() ) {
		  // The loader has been reset, the result is not needed.
	        if (object != null) {
		      releaseResources(object);
	        }
	        return;
	    }
	    // The old result is released only after the new one is stored and possibly handed on, and
	    // only when it is not null and not the object handed on again.
	    T oldData = result;
	    result = object;

	    if (isStarted()) {
	      // If the Loader is in a started state, deliver the results to the
	      // client. The superclass method does this for us.
	      super.deliverResult(object);
	    }
	    if (oldData != null && oldData != object) {
	      releaseResources(oldData);
	    }
	    
	}// deliverResult()

	/**
	 * Handles a request to stop the Loader.
	 */
	@Override
	protected void onStopLoading() {
	    Log.d( TAG, "onStopLoading()" );
	    cancelLoad();
	}// onStopLoading()

	/**
	 * Helper function to take care of releasing resources associated with an
	 * actively loaded data set.
	 */
	protected void releaseResources( T data ) {
		Log.d( TAG, "onReleaseResources()" );
	}// onReleaseResources()

	/**
	 * Handles a request to completely reset the Loader.
	 */
	@Override
	protected void onReset() {
	    Log.d( TAG, "onReset()" );

	    // Ensure the loader is stopped
	    super.onReset();
	    onStopLoading();

	    // At this point we can release the resources associated with 'data' if
	    // needed.
	    if (result != null) {
	      releaseResources(result);
	      result = null;
	    }
	}// onReset()

	@Override
	protected void onStartLoading() {
	    Log.d(TAG, "onStartLoading() object: " + result);
	    if (result != null) {
		    deliverResult(result);
	    }
	    
	    // This runs on its own line so the watcher is consulted on every start, even when another
	    // condition would already trigger a load.
	    boolean hasConfigChanged = this.reloadPolicy.checkConfigChanged( getContext().getResources());
	    if (takeContentChanged() || result == null || hasConfigChanged) {
	      // If the data has changed since the last time it was loaded
	      // or is not currently available, start a load.
	      forceLoad();
	    }
	}// onStartLoading()
	
	public boolean isLoaderStarted() {
		return started;
	}

	public boolean hasTimeout() {
		return timeout;
	}


}// class ResultLoader
