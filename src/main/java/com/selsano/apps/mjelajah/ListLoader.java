/*
 * Base loader that caches the last delivered list in data. When loading starts again it redelivers
 * that list at once, and it frees an old list only after a newer one has been handed on. A new
 * background load is forced when there is no cached list, when a content change was flagged, or
 * when the ConfigWatcher reports a configuration change. Subclasses set networkError and timeout;
 * this class never clears them.
 */
package com.selsano.apps.mjelajah;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.selsano.apps.mjelajah.location.ConfigWatcher;

import java.util.List;

public abstract class ListLoader<T> extends AsyncTaskLoader
{
    private static final String logTag = ListLoader.class.getSimpleName();
    private final ConfigWatcher cache = new ConfigWatcher();
    private List<T> data;
    protected boolean networkError;
    protected boolean timeout;

    public ListLoader(Context context)
    {
        super(context);
    }

    @Override
    public void onCanceled(Object result)
    {
        onDeliveryCanceled((List)result);
    }

    public void deliverList(List<T> list)
    {
        Log.d(logTag, (new StringBuilder()).append("deliverResult() list: ").append(list != null ? Integer.valueOf(list.size()) : null).toString());
        // After a reset nobody wants the result, so it is released and not cached.
        if(isReset())
        {
            if(list != null)
                releaseResources(list);
            return;
        }
        List oldData = data;
        data = list;
        if(isStarted())
            super.deliverResult(list);
        // The old list is freed only after the consumer has the new one, and the identity check
        // keeps the list just cached from being freed.
        if(oldData != null && oldData != list)
            releaseResources(oldData);
    }

    @Override
    public void deliverResult(Object result)
    {
        deliverList((List)result);
    }

    public void onDeliveryCanceled(List<T> list)
    {
        Log.d(logTag, "onCanceled()");
        // The result of a cancelled load may be null, so any override of releaseResources must
        // accept null.
        super.onCanceled(list);
        releaseResources(list);
    }

    protected void releaseResources(List<T> list)
    {
        Log.d(logTag, "onReleaseResources()");
    }

    @Override
    protected void onStartLoading()
    {
        Log.d(logTag, (new StringBuilder()).append("onStartLoading() list: ").append(data != null ? Integer.valueOf(data.size()) : null).toString());
        if(data != null)
            deliverList(data);
        boolean configChanged = cache.checkConfigChanged(getContext().getResources());
        // On a first start data is null, so a load is always forced; on later starts the cached
        // list above is shown first and is refreshed only if one of the other conditions holds.
        if(takeContentChanged() || data == null || configChanged)
            forceLoad();
    }

    @Override
    protected void onStopLoading()
    {
        Log.d(logTag, "onStopLoading()");
        cancelLoad();
    }

    @Override
    protected void onReset()
    {
        Log.d(logTag, "onReset()");
        super.onReset();
        // Any running load is stopped before the cache is dropped; a result that still arrives
        // finds isReset() true and is released in deliverList.
        onStopLoading();
        if(data != null)
        {
            releaseResources(data);
            data = null;
        }
    }

    public boolean hasNetworkError()
    {
        return networkError;
    }

    public boolean hasTimeout()
    {
        return timeout;
    }
}
