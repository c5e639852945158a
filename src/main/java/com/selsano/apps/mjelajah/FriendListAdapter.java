/*
 * Binds users to rows through the item_user_friendship layout, showing each user's name and an
 * icon. When the user has a photoLink, the cached image loader displays it, with the gender icon
 * id as its third argument. Otherwise the gender icon is set directly.
 */
package com.selsano.apps.mjelajah;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsano.apps.mjelajah.bean.User;
import com.selsano.apps.mjelajah.location.AppCache;

import java.util.List;

public class FriendListAdapter extends ArrayAdapter<User> {
	private int layoutResId;
	private LayoutInflater inflater;
	
	private FriendListAdapter(Context context, int layoutResId, List<User> objects) {
		super(context, layoutResId, objects);
		this.layoutResId = layoutResId;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public FriendListAdapter(Context context, List<User> objects) {
		this(context, R.layout.item_user_friendship, objects);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated only when there is no recycled view, and each found view is
		// null-checked before use.
		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, null);
		}

		User user = getItem(position);
		if (user != null) {
			TextView name = (TextView) convertView.findViewById(R.id.friends_name);
			if (name != null) {
				name.setText(user.name);
			}
			int iconResId = 0;
			// A true gender flag picks the woman icon and false picks the man icon.
			if (user.gender) {
				iconResId = R.drawable.woman_detail;
			} else {
				iconResId = R.drawable.man_detail;
			}
			
			ImageView icon = (ImageView) convertView.findViewById(R.id.friends_icon);
			if (icon != null) {
				if (user.photoLink != null) {
					AppCache.getInstance().getImageLoader(getContext().getApplicationContext())
						.displayImage(icon, user.photoLink, iconResId);
				} else{
					icon.setImageResource(iconResId);
				}
			}
		}
		
		return convertView;
	}
}
