/*
 * Inflates a list layout chosen by getLayoutResId and gives three of its views fixed framework
 * ids, so the list, progress and empty-view handling that SherlockListFragment inherits works on a
 * custom layout.
 */
package com.selsano.apps.mjelajah;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockListFragment;

public abstract class BaseListFragment
        extends SherlockListFragment
{
    private static final String logTag = BaseListFragment.class.getSimpleName();

    /**
     * Subclasses may return another layout, but it must still contain all three internal_* views,
     * because each findViewById result below is used without a null check.
     */
    protected int getLayoutResId()
    {
        return R.layout.fragment_list_default;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        Log.d(logTag, "onCreateView()");
        View view = inflater.inflate(getLayoutResId(), container, false);
        // Give the layout's containers the internal ids that ListFragment looks up
        view.findViewById(R.id.internal_list_container).setId(16711683);
        view.findViewById(R.id.internal_progress_container).setId(16711682);
        view.findViewById(R.id.internal_empty).setId(16711681);
        return view;
    }
}
