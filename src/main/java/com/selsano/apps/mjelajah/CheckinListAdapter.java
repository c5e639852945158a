/*
 * Binds check-ins to rows through the item_user_checkin layout. Each row shows a fixed place icon,
 * the place name, the status text wrapped in double quotes, and the creation date formatted with
 * ApiClient.dateFormat. A row is inflated only when the list view has no view to recycle.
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

import java.util.Date;
import java.util.List;

public class CheckinListAdapter extends ArrayAdapter<Checkin> {
	private int layoutResId;
	private LayoutInflater inflater;

	/**
	 * The layout id is kept so getView can inflate it. Callers reach this constructor only through
	 * the public one, which fixes the layout.
	 */
	private CheckinListAdapter(Context context, int layoutResId, List<Checkin> objects) {
		super(context, layoutResId, objects);
		this.layoutResId = layoutResId;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public CheckinListAdapter(Context context, List<Checkin> objects) {
		this(context, R.layout.item_user_checkin, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means no recycled row exists; inflating with a null parent leaves the
		// new row unattached.
		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, null);
		}

		Checkin checkin = getItem(position);
		// Each view lookup is null-checked, so a layout missing one of these views still binds the
		// rest.
		if (checkin != null) {
			ImageView icon = (ImageView) convertView.findViewById(R.id.place_icon);
			if (icon != null) {
				icon.setImageResource(R.drawable.place_item);
			}

			TextView name = (TextView) convertView.findViewById(R.id.place_name);
			if (name != null) {
				name.setText(checkin.placeName);
			}

			TextView status = (TextView) convertView.findViewById(R.id.status);
			// When statusText is null or createdDate is not positive, the field is emptied, so a
			// recycled row does not keep its earlier text.
			if (status != null) {
				status.setText(checkin.statusText != null ? "\"" + checkin.statusText + "\"" : "");
			}
			
			TextView date = (TextView) convertView.findViewById(R.id.date);
			if (date != null) {
				date.setText(checkin.createdDate > 0 ? ApiClient.dateFormat.format(new Date(checkin.createdDate)) : "");
			}
		}
		
		return convertView;
	}
}
