/*
 * List fragment base that only swaps in the padded layout, which must still contain the three
 * internal_* views that BaseListFragment gives new ids.
 */
package com.selsano.apps.mjelajah;

import android.support.v4.app.LoaderManager;

import java.util.List;

public abstract class PaddedListFragment<T> extends BaseListFragment
    implements LoaderManager.LoaderCallbacks<List<T>>
{
    @Override
    protected int getLayoutResId()
    {
        return R.layout.fragment_list_padding;
    }
}
