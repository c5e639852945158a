/*
 * Binds a list of Checkin beans to list rows. setCheckins replaces the whole content. getView
 * fills a recycled or newly inflated row with the user's photo, name, place, quoted status and
 * formatted check-in time.
 */
package com.selsano.apps.mjelajah;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsano.apps.mjelajah.bean.Checkin;
import com.selsano.apps.mjelajah.location.ApiClient;
import com.selsano.apps.mjelajah.location.AppCache;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CheckinAdapter extends ArrayAdapter<Checkin>
{
	private LayoutInflater inflater;
	private int layoutResId;

	public CheckinAdapter(final Context context)
	{
		this(context, R.layout.item_checkin_friends, new ArrayList<Checkin>());
	}
	
	private CheckinAdapter(final Context context, final int layoutResId, final List<Checkin> checkins)
	{
		super(context, layoutResId, checkins);
		this.layoutResId = layoutResId;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * A null list leaves the adapter empty after clear(); otherwise entries are appended in the
	 * given order, duplicates included.
	 */
	public void setCheckins(final List<Checkin> checkins)
	{
		this.clear();
		if (checkins == null)  {
			return;
        }
		
		for (Checkin checkin : checkins) {
			this.add(checkin);
		}
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		View v = view;
		if (v == null) {
			// Inflated without a parent; the list passes a view back for reuse when it has one,
			// which skips this step.
			v = inflater.inflate(layoutResId, null);
        }
		
		final Checkin item = getItem(position);
		if (item != null)
		{
			ImageView icon = (ImageView) v.findViewById(R.id.friends_icon);			
			// Each lookup is null-checked, so a row layout may omit any of these views; man_item
			// is passed to the image loader as the fallback image.
			if (icon != null) {
				AppCache.getInstance().getImageLoader(getContext()).displayImage(icon, item.userPhotoLink, R.drawable.man_item);				
            }

			TextView name = (TextView) v.findViewById(R.id.friends_name);
			if (name != null) {
				name.setText(item.userName);				
            }

			TextView place = (TextView) v.findViewById(R.id.friends_place);
			if (place != null) {
				place.setText("@ " + item.placeName);
            }

			TextView status = (TextView) v.findViewById(R.id.status);
			if (status != null)
			{
				// A status of hello is shown as "hello" in quotes; a null status shows an empty
				// string.
				status.setText(item.statusText != null ? "\"" + item.statusText + "\"" : "");
			}

			TextView time = (TextView) v.findViewById(R.id.friends_time);
			if (time != null)
			{
				// A time of 0 or less, such as an unset value, shows blank instead of a date at
				// the epoch.
				time.setText(item.createdDate > 0L ? ApiClient.dateFormat.format(new Date(item.createdDate)) : "");
			}
		}

		return v;
	}
	
	
}
