/*
 * List adapter that shows each place as a row with an icon, name, address and distance rounded to
 * metres. Rows use one layout, which is inflated only when the list offers no view to recycle.
 * Every field is looked up by id and skipped if the layout lacks it. setPlaces replaces the whole
 * content.
 */
package com.selsano.apps.mjelajah.places;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsano.apps.mjelajah.R;
import com.selsano.apps.mjelajah.bean.PlaceListEntry;

import java.util.ArrayList;
import java.util.List;

public class PlaceListAdapter extends ArrayAdapter<PlaceListEntry> {
		  
	private int layoutResId;
	private LayoutInflater inflater;

	public PlaceListAdapter(Context context) {
		// Starts empty; the list is filled later through setPlaces.
		this(context, R.layout.item_place, new ArrayList<PlaceListEntry>());
	}
	
	private PlaceListAdapter(Context context, int layoutResourceId, List<PlaceListEntry> entries) {
	    
		super(context, layoutResourceId, entries);
		layoutResId = layoutResourceId;
	    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public PlaceListAdapter(Context context, List<PlaceListEntry> entries) {
		this(context, R.layout.item_place, entries);
	}
  
	public void setPlaces(List<PlaceListEntry> entries) {
	    // Clearing comes first, so null input leaves the list empty.
	    clear();
	    if (entries != null) {
	      for (PlaceListEntry entry : entries) {
	        add(entry);
	      }
	    }
	}
	
  	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    
	  	if (convertView == null) {
	      // The row is inflated without a parent, so the layout parameters of the row's root
	      // element are not applied.
	      convertView = inflater.inflate(layoutResId, null);
	    }
	    
	    PlaceListEntry entry = getItem(position);
	    // A null entry returns the row unfilled; a recycled row then keeps the previous item's
	    // contents.
	    if (entry != null) {
	      ImageView iconImg = (ImageView) convertView.findViewById(R.id.place_icon);
	      if (iconImg != null) {
	    	  iconImg.setImageResource(R.drawable.place_item);
	      }

	      TextView plcName = (TextView) convertView.findViewById(R.id.place_name);
	      if (plcName != null) {
	        plcName.setText(entry.name);
	      }

	      TextView plcAddr = (TextView) convertView.findViewById(R.id.place_address);
	      if (plcAddr != null) {
	        plcAddr.setText(entry.address);
	      }
	      
	      TextView plcDistance = (TextView) convertView.findViewById(R.id.place_distance);
	      if (plcDistance != null) {
		      // The distance is rounded to whole metres; for example, 12.6 shows as "13m".
		      plcDistance.setText(Math.round(entry.distance) + "m");
		  }
	    }

	    return convertView;
	  }
}
