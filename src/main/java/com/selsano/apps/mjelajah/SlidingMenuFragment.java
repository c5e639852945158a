/*
 * Builds the sliding side menu and fills its notification area. Once the activity exists,
 * onActivityCreated finds every menu entry in the activity's views and gives each the single
 * listener set from outside. It also attaches the two section toggles, shows either the login
 * entry or the profile group, and loads notifications. Those come from the local Notification
 * table through DatabaseManager and EventDao. If the table has none, EventLoadTask is started
 * instead. Clicks on notifications go to NotificationClickListener, which may call back into
 * showFriendRequestDialog.
 */
package com.selsano.apps.mjelajah;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.selsano.apps.mjelajah.bean.Event;
import com.selsano.apps.mjelajah.database.DatabaseManager;
import com.selsano.apps.mjelajah.database.EventDao;
import com.selsano.apps.mjelajah.location.ApiClient;

import java.util.ArrayList;

public class SlidingMenuFragment extends SherlockFragment {
    static final String TAG = SlidingMenuFragment.class.getSimpleName();

	private TextView loginView;
	private ViewGroup profileGroup;
	/**
	 * Shared by every menu entry. It is read only in onActivityCreated, so a listener set after
	 * that is never attached.
	 */
	private View.OnClickListener menuClickListener; 
	
    public SlidingMenuFragment() {
    }

    
    /**
     * Returns up to ten events for the user, newest first by eventTime, read on the calling
     * thread. The list is empty rather than null when nothing matches.
     */
    ArrayList<Event> loadNotifications(final String userId) {
        // Opening builds a new helper on the singleton manager, and getInstance below rebinds the
        // shared EventDao to this database.
        DatabaseManager manager = DatabaseManager.getInstance().open(this.getActivity());
        EventDao eventDao = EventDao.getInstance(manager.getDatabase());
        Cursor cursor = eventDao.queryByField("recipientId", userId, "eventTime desc", "10");
        ArrayList<Event> events = new ArrayList<Event>();
        if( cursor != null && cursor.getCount() > 0 ) {

            // The count check above guarantees a first row, so the do-while body always runs on a
            // valid row.
            cursor.moveToFirst();
            do {
                Event entry = eventDao.fromCursor(cursor);
                // fromCursor returns null only for a null cursor, so this check never drops a row
                // here.
                if( entry != null ) {
                    events.add(entry);
                }
            } while (cursor.moveToNext());
        }
        // Cursor and database are closed before the list is returned, so the events hold no
        // database resources.
        if (cursor != null) {
            cursor.close();
        }
        manager.close();
        return events;
    }

    /**
     * Builds the approval dialog for one friend-request event. The dialog is created before the
     * buttons are wired so both listeners can hold the same dialog and dismiss it.
     */
    void showFriendRequestDialog( Event event) {
        Log.v(TAG, "EventTime : "+event.eventTime);
        View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_friend_approval, null);
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(convertView).create();
        TextView name = (TextView)convertView.findViewById(R.id.friend_name);
        // The sender's name is joined into the text as-is, so a null name shows as the word
        // "null".
        name.setText(event.senderName+" would like to add you as friend in mJelajah");
        Button btnApprove = (Button)convertView.findViewById(R.id.approve_button);
        btnApprove.setOnClickListener(new FriendRequestListener(this,dialog, event));
        Button btnCancel = (Button)convertView.findViewById(R.id.cancel_button);
        btnCancel.setOnClickListener(new DismissDialogListener(this,dialog));
        dialog.show();
    }

    /**
     * A logged-out user gets the empty message. A logged-in user with no stored events gets
     * EventLoadTask run with the user id, and the area is left as it was.
     */
    private void refreshNotifications() {
        String uid = ApiClient.getUserId(getActivity());
        if( uid != null ) {
            ArrayList<Event> events = loadNotifications(uid);
            if( events.size() > 0 ) {
                showNotifications(events);
            } else {
                new EventLoadTask(this).
                        execute(uid);
            }
        } else {
            showNotifications( (ArrayList<Event>) null);
        }
    }

    /**
     * Must run only after onActivityCreated has assigned loginView and profileGroup. Exactly one
     * of the two is visible afterwards.
     */
    public void updateLoginState() {
		if( ApiClient.getUserId(getActivity()) != null ) {
			loginView.setVisibility(View.GONE);
			profileGroup.setVisibility(View.VISIBLE);
		} else {
			loginView.setVisibility(View.VISIBLE);
			profileGroup.setVisibility(View.GONE);
		}
	}
    
    public void setMenuClickListener( View.OnClickListener listener ) {
    	menuClickListener = listener;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.slidingmenu, null);
    }

    /**
     * Clears the container first, so each call replaces the previous list. A null or empty list
     * shows a single "No notifications" line.
     */
    void showNotifications( ArrayList<Event> events ) {
        Log.d( TAG, "fillNotifications() - events: "+events );

        // The container is found through the activity's views, so this works only while the
        // activity shows the menu layout.
        LinearLayout container = (LinearLayout)getActivity().findViewById(R.id.notification_list);
        container.removeAllViews();
        if( events != null && events.size() > 0 ) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            for( int i=0; i < events.size(); i++) {
                Event event = events.get(i);
                View entryContainer = inflater.inflate(R.layout.item_notification_list, container, false);
                TextView summary = (TextView)entryContainer.findViewById(R.id.summary);
                if( summary != null ) {
                    // Every "null" substring is removed. A summary of "null checked in" becomes "
                    // checked in".
                    summary.setText(event.summary.replace("null",""));
                    summary.setOnClickListener(new NotificationClickListener(this,event));
                }
                container.addView(entryContainer);
                // A separator goes only between entries: three events give entry, line, entry,
                // line, entry.
                if( i < events.size()-1) {
                    // This inflate call attaches the separator straight to the container, unlike
                    // the entry above, which is added by hand.
                    inflater.inflate(R.layout.notification_line, container);
                }
            }
        } else {
            Log.v(TAG,"Adding empty notification..");
            TextView summary = new TextView(getActivity());
            summary.setTextColor(0xffeeeeee);
            // The float overload takes scaled pixels, while the padding is in raw pixels.
            summary.setTextSize(12f);
            summary.setPadding(8,4,0,4);
            summary.setText("No notifications");
            container.addView(summary);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // All views are found on the activity rather than this fragment's view, so the menu layout
        // must already be attached there.
        loginView = (TextView)getActivity().findViewById(R.id.sidemenu_login);
        profileGroup = (ViewGroup)getActivity().findViewById(R.id.sidemenu_group_profile);

        TextView myProfile = (TextView) getActivity().findViewById(R.id.my_profile);
        TextView profileFriends = (TextView)getActivity().findViewById(R.id.profile_friends);
        TextView profileFavs = (TextView)getActivity().findViewById(R.id.profile_favs);
        TextView profileCheckinHistory = (TextView)getActivity().findViewById(R.id.profile_checkin_history);
        TextView profileLogout = (TextView)getActivity().findViewById(R.id.profile_logout);

        TextView placesRestaurant = (TextView)getActivity().findViewById(R.id.places_entry_restaurant);
        TextView placesHotel = (TextView)getActivity().findViewById(R.id.places_entry_hotel);
        TextView placesAutoService = (TextView)getActivity().findViewById(R.id.places_entry_auto_service);
        TextView placesCarRental = (TextView)getActivity().findViewById(R.id.places_entry_car_rental);
        TextView placesGasStation = (TextView)getActivity().findViewById(R.id.places_entry_gas_station);
        TextView placesBusStation = (TextView)getActivity().findViewById(R.id.places_entry_bus_station);
        TextView placesSearch = (TextView)getActivity().findViewById(R.id.places_entry_search);

        TextView sidemenuActivities = (TextView) getActivity().findViewById(R.id.sidemenu_activities);
        TextView sidemenuTrips = (TextView) getActivity().findViewById(R.id.sidemenu_trips);
        TextView sidemenuEvents = (TextView) getActivity().findViewById(R.id.sidemenu_events);
        TextView sidemenuSettings = (TextView) getActivity().findViewById(R.id.sidemenu_settings);
        TextView sidemenuAbout = (TextView) getActivity().findViewById(R.id.sidemenu_about);

        // Every entry gets the same listener, which must tell entries apart by the clicked view.
        loginView.setOnClickListener(menuClickListener);
        myProfile.setOnClickListener(menuClickListener);
        profileFriends.setOnClickListener(menuClickListener);
        profileFavs.setOnClickListener(menuClickListener);
        profileCheckinHistory.setOnClickListener(menuClickListener);
        profileLogout.setOnClickListener(menuClickListener);
        placesRestaurant.setOnClickListener( menuClickListener );
        placesHotel.setOnClickListener( menuClickListener );
        placesAutoService.setOnClickListener( menuClickListener );
        placesCarRental.setOnClickListener( menuClickListener );
        placesGasStation.setOnClickListener( menuClickListener );
        placesBusStation.setOnClickListener( menuClickListener );
        placesSearch.setOnClickListener( menuClickListener );
        sidemenuActivities.setOnClickListener( menuClickListener );
        sidemenuTrips.setOnClickListener( menuClickListener );
        sidemenuEvents.setOnClickListener( menuClickListener );
        sidemenuSettings.setOnClickListener( menuClickListener );
        sidemenuAbout.setOnClickListener(menuClickListener);

        getActivity().findViewById(R.id.profile_bar).
                setOnClickListener(new ProfileToggleListener(this));

        getActivity().findViewById(R.id.places_bar).
        		  setOnClickListener( new PlacesToggleListener(this));


        // Runs after the lookups above because it uses loginView and profileGroup.
        updateLoginState();

        refreshNotifications();
    }
}
