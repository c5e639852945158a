/*
 * Shows the details of one place and keeps them on screen while the activity lives. onCreate fills
 * the header from the launching intent's extras, wires the buttons and section headers to listener
 * objects, then starts loader 0 so that PlaceLoader fetches the full Place. onLoadFinished copies
 * the coordinates, name, address, phone, categories and favorite flag into fields and builds the
 * reviews, menus, photos and check-ins sections. The options menu, the check-in screen and the
 * edit screen read those fields later, so they only hold loaded data after a load has finished.
 * The compass sensor listener and the login broadcast receiver are registered in onCreate and
 * removed in onDestroy.
 */
package com.selsano.apps.mjelajah.places;

import static com.selsano.apps.mjelajah.location.ApiClient.capitalize;
import static com.selsano.apps.mjelajah.location.ApiClient.dateTimeFormat;
import static com.selsano.apps.mjelajah.location.ApiClient.distanceMeters;
import com.selsano.apps.mjelajah.location.ApiClient;
import static com.selsano.apps.mjelajah.location.ApiClient.initiateLogin;
import static com.selsano.apps.mjelajah.location.ApiClient.requestAds;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Html;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.selsano.apps.mjelajah.R;
import com.selsano.apps.mjelajah.SettingsActivity;
import com.selsano.apps.mjelajah.bean.Place;
import com.selsano.apps.mjelajah.bean.Place.Review;
import com.selsano.apps.mjelajah.bean.PlaceCheckin;
import com.selsano.apps.mjelajah.bean.PlaceContent;
import com.selsano.apps.mjelajah.bean.PlacePhoto;
import com.selsano.apps.mjelajah.bean.PlaceType;
import com.selsano.apps.mjelajah.location.AppCache;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaceDetailActivity extends SherlockFragmentActivity 
implements LoaderManager.LoaderCallbacks<Place> {
	
	static final String TAG = PlaceDetailActivity.class.getSimpleName();
	
	/**
	 * Read from the "id" extra in onCreate; it must be set before initLoader runs, because
	 * onCreateLoader passes it to PlaceLoader.
	 */
	String placeId;
	String placeName;
	private String address;	
	/**
	 * Metres to the place. It starts as the "distance" extra and is recomputed from the cached
	 * current location when a load finishes; it stays 0 if neither source supplies a value.
	 */
	double distance;
	
	double latitude;
	double longitude;
	
	
	String phone;
	private String shortenedUrl;
	/**
	 * Set from the loaded Place; onCreateOptionsMenu reads it to choose the favorite icon and the
	 * favorite dialog reads it to choose its message.
	 */
	boolean favorite;
	private List<String> categoryNames;
	
	private LinearLayout progressContainer;
	private LinearLayout actionsContainer;
	
	/**
	 * Null when ApiClient reports no user; the options menu uses that to pick between the login
	 * item and the report items.
	 */
	String userId;	
	/**
	 * Parallel to the ImageViews in photo_list: index i here is the link for child i there, which
	 * loadPhotos depends on.
	 */
	ArrayList<String> photoLinks = new ArrayList<String>();
	GestureDetector gestureDetector;
	
	private ImageView compassView;
	private Bitmap arrowBitmap;
	private SensorManager sensorManager;
	private Sensor compassSensor;
	private PlaceLoader placeLoader;
	
	/**
	 * Keyed by image URL, so two menu items with the same photoLink keep only the later view, and
	 * only that view gets the image.
	 */
	private Map<String, ImageView> menuImageViews = new HashMap<String, ImageView>();
	private Map<String, ImageView> checkinImageViews = new HashMap<String, ImageView>();
	Location location;
	
	private BroadcastReceiver loginReceiver = new LoginStatusReceiver(this); 
	private SensorEventListener compassListener = new CompassSensorListener(this);
	
	/**
	 * Rebuilds the review list from scratch, so a refresh replaces the old entries instead of
	 * appending to them. The section is only expanded when there is at least one review; an empty
	 * list just shows the "no reviews" title.
	 */
	private void showReviews(List<Review> reviews) {
		TextView reviewTitle = (TextView)findViewById(R.id.review_title);
		View reviewExpandable = findViewById(R.id.review_expandable);
		if (reviews.isEmpty()) {
			reviewTitle.setText(getString(R.string.no_reviews));
		} else {
			reviewExpandable.setVisibility(View.VISIBLE);
			reviewTitle.setText(reviews.size()+" "+getString(R.string.reviews));
		}
		LinearLayout reviewContainer = (LinearLayout)findViewById(R.id.review_list);
		reviewContainer.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < reviews.size(); i++) {
			Review review = reviews.get(i);
			View reviewView = inflater.inflate(R.layout.item_review, reviewContainer, false);
			
			TextView authorName = (TextView)reviewView.findViewById(R.id.reviewer_name);
			if (authorName != null) {
				authorName.setText(review.author_name);
			}
			// Only the first aspect rating of a review is shown; reviews without aspects get no
			// aspect label and no rating.
			if (!review.aspects.isEmpty()) {
				Place.AspectRating aspectRating = review.aspects.get(0);
				
				TextView aspectView = (TextView)reviewView.findViewById(R.id.review_aspect);
				if (aspectView != null) {
					aspectView.setText(capitalize(aspectRating.type));
				}
				RatingBar ratingBar = (RatingBar)reviewView.findViewById(R.id.review_rating);
				if (ratingBar != null) {
					ratingBar.setRating((float)aspectRating.rating);
				}
			}			
			TextView reviewText = (TextView)reviewView.findViewById(R.id.review_text);
			if (reviewText != null) { 
				reviewText.setText(Html.fromHtml(review.text));
			}
			
			TextView dateText = (TextView)reviewView.findViewById(R.id.review_date);
			if (dateText != null) {
				// review time is in seconds
				dateText.setText(dateTimeFormat.format(new Date(review.time*1000L)));
			}
			
			reviewContainer.addView(reviewView);
			// Separators go between entries only, so three reviews get two lines. The two-argument
			// inflate attaches the line straight to the container.
			if (i < reviews.size()-1) {
				inflater.inflate(R.layout.line, reviewContainer);
			}
		}
		
	}
	
	/**
	 * The caller supplies the title and empty text, so the same section can show either menus or
	 * offerings. Menu photos are not fetched here: only the URL-to-view map is filled, and
	 * loadMenuImages does the loading later.
	 */
	private void showMenu(List<PlaceContent> menus, String title, String emptyText) {
		TextView menuTitle = (TextView)findViewById(R.id.menu_title);
		View menuExpandable = findViewById(R.id.menu_expandable);
		if (menus.isEmpty()) {
			menuTitle.setText(emptyText);
		} else {
			menuExpandable.setVisibility(View.VISIBLE);
			menuTitle.setText(menus.size()+" "+title);
		}
		LinearLayout menuContainer = (LinearLayout)findViewById(R.id.menu_list);
		menuContainer.removeAllViews();
		// Cleared with the views so that loadMenuImages never targets views from a previous load.
		menuImageViews.clear();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < menus.size(); i++) {
			PlaceContent menu = menus.get(i);
			View menuLayout = inflater.inflate(R.layout.item_menu, menuContainer, false);
			
			ImageView menuPhoto = (ImageView)menuLayout.findViewById(R.id.menu_photo);
			if (menuPhoto != null && menu.photoLink != null) {
				menuImageViews.put(menu.photoLink, menuPhoto);
			}
			
			TextView nameView = (TextView)menuLayout.findViewById(R.id.menu_name);
			if (nameView != null) {
				nameView.setText(menu.name);
			}
			TextView descView = (TextView)menuLayout.findViewById(R.id.menu_desc);
			if (descView != null) {
				descView.setText(menu.desc);
			}
			TextView priceView = (TextView)menuLayout.findViewById(R.id.menu_price);
			if (priceView != null) {
				priceView.setText(menu.price);
			}
			
			menuContainer.addView(menuLayout);
			if (i < menus.size()-1) {
				inflater.inflate(R.layout.line, menuContainer);
			}
		}
	}
	
	/**
	 * Progress and actions are shown one at a time. progressContainer and actionsContainer must
	 * already be assigned, which onCreate does before its first call.
	 */
	private void setProgressVisible(boolean visible) {
		if (visible) {
			progressContainer.setVisibility(View.VISIBLE);
			actionsContainer.setVisibility(View.GONE);
		} else {
			progressContainer.setVisibility(View.GONE);
			actionsContainer.setVisibility(View.VISIBLE);			
		}
	}
	
	/**
	 * Adds one bare ImageView per photo and no separators, so the children of photo_list line up
	 * one-to-one with photoLinks. Each click listener is given its index i. The images themselves
	 * are loaded by loadPhotos.
	 */
	private void showPhotos(List<PlacePhoto> photos) {
		TextView photoTitle = (TextView)findViewById(R.id.photo_title);
		View photoExpandable = findViewById(R.id.photo_expandable);
		if (photos.isEmpty()) {
			photoTitle.setText(getString(R.string.no_photos));
		} else {
			photoExpandable.setVisibility(View.VISIBLE);
			photoTitle.setText(photos.size()+" "+getString(R.string.photos));
		}
		
		LinearLayout photoContainer = (LinearLayout)findViewById(R.id.photo_list);
		photoContainer.removeAllViews();		
		photoLinks.clear();
		for (int i = 0; i < photos.size(); i++) {
			PlacePhoto photo = photos.get(i);
			ImageView photoIcon = new ImageView(this);
			photoIcon.setOnClickListener(new ViewImageListener(this, i));
			photoContainer.addView(photoIcon);
			
			photoLinks.add(photo.photoLink);
		}		
	}
	
	/**
	 * Unlike menus, check-in user photos are requested right away, at the end of this method, with
	 * man_item as the placeholder.
	 */
	private void showCheckins(List<PlaceCheckin> checkins) {
		TextView checkinTitle = (TextView)findViewById(R.id.checkin_title);
		View checkinExpandable = findViewById(R.id.checkin_expandable);
		if (checkins.isEmpty()) {
			checkinTitle.setText(getString(R.string.no_checkins));
		} else {
			checkinExpandable.setVisibility(View.VISIBLE);
			checkinTitle.setText(getString(R.string.latest_checkins));
		}
		LinearLayout checkinContainer = (LinearLayout)findViewById(R.id.checkin_list);
		checkinContainer.removeAllViews();
		checkinImageViews.clear();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < checkins.size(); i++) {
			PlaceCheckin checkin = checkins.get(i);
			View checkinView = inflater.inflate(R.layout.item_place_checkin, checkinContainer, false);
			
			ImageView checkinPhoto = (ImageView)checkinView.findViewById(R.id.checkin_photo);
			if (checkinPhoto != null && checkin.userPhotoLink != null) {
				checkinImageViews.put(checkin.userPhotoLink, checkinPhoto);
			}
			
			TextView checkinName = (TextView)checkinView.findViewById(R.id.checkin_name);
			if (checkinName != null) {
				checkinName.setText(checkin.userName);
			}
			
			TextView checkinTime = (TextView)checkinView.findViewById(R.id.checkin_time);
			if (checkinTime != null) {
				checkinTime.setText(dateTimeFormat.format(checkin.createdDate));
			}
			
			TextView checkinComment = (TextView)checkinView.findViewById(R.id.checkin_comment);
			if (checkinComment != null) {
				String comment = checkin.statusText;
				// A null or empty status text shows a fixed placeholder, so the comment line is
				// never blank.
				if (comment == null || comment.length() == 0) {
					comment = "<no comment>";
				}
				checkinComment.setText(comment);
			}
			
			checkinContainer.addView(checkinView);
			if (i < checkins.size()-1) {
				inflater.inflate(R.layout.line, checkinContainer);
			}			
		}
		
		for (String imageUrl : this.checkinImageViews.keySet()) {
			ImageView imageView = this.checkinImageViews.get(imageUrl);
			AppCache.getInstance().getImageLoader(getApplicationContext()).loadImage(imageView, imageUrl, R.drawable.man_item);
		}
	}
	
	/**
	 * Loads every image registered by showMenu, with the picture drawable as placeholder. Before
	 * menus are shown the map is empty and the call does nothing.
	 */
	void loadMenuImages() {
		Log.d(TAG, "loadMenuImages()");		
		for (String imageUrl : this.menuImageViews.keySet()) {
			ImageView imageView = this.menuImageViews.get(imageUrl);
			AppCache.getInstance().getImageLoader(getApplicationContext()).loadImage(imageView, imageUrl, R.drawable.picture);
		}
	}
	
	/**
	 * Builds a new rotated copy of the arrow bitmap on every sensor update. The azimuth is taken
	 * modulo 360, so 370 becomes 10. The pivot passed to postRotate is the point (width, height)
	 * of the bitmap. The compass view stays hidden until the first reading arrives.
	 */
	void rotateCompass(float azimuth) {
		int bitmapWidth = arrowBitmap.getWidth();
		int bitmapHeight = arrowBitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.postRotate(azimuth%360, bitmapWidth, bitmapHeight);
		Bitmap rotatedBitmap = Bitmap.createBitmap(arrowBitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
		compassView.setImageBitmap(rotatedBitmap);
		compassView.setScaleType(ImageView.ScaleType.CENTER);
		if (compassView.getVisibility() == View.GONE) {
			compassView.setVisibility(View.VISIBLE);
		}
	}

	@Override
    public Loader<Place> onCreateLoader(int id, Bundle args) {
	    Log.d(TAG, "onCreateLoader()");
	    // The loader is also kept in a field. Loader id 0 is used both by initLoader in onCreate
	    // and by restartLoader on refresh, and each of those reaches this method when a new loader
	    // is needed.
	    this.placeLoader = new PlaceLoader(this, placeId);
	    return placeLoader;
    }

	@Override
    public void onLoadFinished(Loader<Place> loader, Place place) {
		Log.d(TAG, "onLoadFinished()");
		PlaceLoader placeLoader = (PlaceLoader)loader;
		// On timeout or an unknown host the progress bar is left showing and the actions stay
		// hidden; the user must reload via the refresh menu to get them back.
		if (placeLoader != null && (placeLoader.getTimedOut() || placeLoader.hostUnknown)) {
			new AlertDialog.Builder(this)
				.setTitle("Place Data Download Failed")
				.setMessage("The communication with the server wasn't successful.\nPlease reload")
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setNeutralButton("OK", null)
				.show();
		} else {
			setProgressVisible(false);
			String photoLink = place.photoLink;
			if (photoLink != null) {
				ImageView icon = (ImageView)findViewById(R.id.place_detail_icon);
				// The view's current width is passed to the image loader; if layout has not run
				// yet this width may be 0.
				AppCache.getInstance().getImageLoader(getApplicationContext()).loadImage(icon, photoLink, R.drawable.place_detail, icon.getWidth());
			}			
			
			this.latitude = place.latitude;
			this.longitude = place.longitude;
			this.categoryNames = place.categoryNames;
			
			// If no current location is cached, the distance from the intent extras is kept and
			// displayed.
			Location currentLocation = AppCache.getInstance().getCurrentLocation();
			if (currentLocation != null) {
				this.distance = distanceMeters(
						currentLocation.getLatitude(), currentLocation.getLongitude(), this.latitude, this.longitude);						
			}
			TextView distText = (TextView)findViewById(R.id.place_detail_distance);
			// Math.round gives a whole number of metres, e.g. 123.6 becomes "124m".
			distText.setText(Math.round(this.distance)+"m");
			
			placeName = place.name;
			TextView nameText = (TextView)findViewById(R.id.place_detail_name);
			nameText.setText(placeName);
			address = place.address;
			TextView addressText = (TextView)findViewById(R.id.place_detail_address);
			addressText.setText(address);
			
			this.phone = place.phone;
			TextView phoneText = (TextView)findViewById(R.id.place_detail_phone);
			phoneText.setText(this.phone);
			
			TextView webText = (TextView)findViewById(R.id.place_detail_website);
			webText.setText(place.website);
			this.shortenedUrl = place.shortenedUrl;
			
			RatingBar ratingView = (RatingBar)findViewById(R.id.place_detail_rating);
			float ratingValue = (float)place.rating;
			// A rating of 0 or less leaves the rating bar in its layout default visibility.
			if (ratingValue > 0) {
				ratingView.setRating(ratingValue);						
				ratingView.setVisibility(View.VISIBLE);				
			}
			
			String placeNotes = "";
			// The note about distance is only added when the cached location's provider is "USER".
			// If both notes apply they are joined by the platform line separator, e.g. the
			// distance note on one line and the private-place note on the next.
			if (currentLocation != null && "USER".equals(currentLocation.getProvider())) {
				placeNotes = getString(R.string.distance_is_relative_to_selected_location);					
				if (AppCache.getInstance().getLocationName() != null) {
					placeNotes += " near "+AppCache.getInstance().getLocationName();
				}					
			}
			if (place.pending) {
				if (placeNotes.length() > 0) {
					placeNotes+=System.getProperty("line.separator");
				}
				placeNotes += getString(R.string.this_place_is_private_to_you);
			}
			
			TextView notesText = (TextView)findViewById(R.id.place_notes);
			if (placeNotes.length() > 0) {
				notesText.setText(placeNotes);
				notesText.setVisibility(View.VISIBLE);
			} else {
				notesText.setVisibility(View.GONE);
			}					
			
			View visaView = findViewById(R.id.facility_visa);
			if (place.acceptVisa) {
				visaView.setVisibility(View.VISIBLE);
			} else {
				visaView.setVisibility(View.GONE);
			}

			View masterView = findViewById(R.id.facility_master);
			if (place.acceptMaster) {
				masterView.setVisibility(View.VISIBLE);
			} else {
				masterView.setVisibility(View.GONE);
			}

			View deliveryView = findViewById(R.id.facility_delivery);
			if (place.delivery) {
				deliveryView.setVisibility(View.VISIBLE);
			} else {
				deliveryView.setVisibility(View.GONE);					
			}
			
			View wifiView = findViewById(R.id.facility_wifi);
			if (place.wifi) {
				wifiView.setVisibility(View.VISIBLE);
			} else {
				wifiView.setVisibility(View.GONE);					
			}

			View halalView = findViewById(R.id.facility_halal);
			if (place.halal) {
				halalView.setVisibility(View.VISIBLE);
			} else {
				halalView.setVisibility(View.GONE);					
			}
			
			View parkingView = findViewById(R.id.facility_parking);
			if (place.bigParkLot) {
				parkingView.setVisibility(View.VISIBLE);
			} else {
				parkingView.setVisibility(View.GONE);					
			}

			View kidView = findViewById(R.id.facility_kids);
			if (place.kidFriendly) {
				kidView.setVisibility(View.VISIBLE);
			} else {
				kidView.setVisibility(View.GONE);					
			}
			
			View vegView = findViewById(R.id.facility_vegetarian);
			if (place.vegetarian) {
				vegView.setVisibility(View.VISIBLE);
			} else {
				vegView.setVisibility(View.GONE);					
			}
			
			TextView noFacilityText = (TextView)findViewById(R.id.no_facility_info);
			// The "no facility info" text is shown only when all eight facility flags are false.
			if (!(place.acceptVisa || place.acceptMaster	|| place.delivery
					|| place.wifi || place.halal	|| place.bigParkLot
					|| place.kidFriendly || place.vegetarian)) {
				noFacilityText.setVisibility(View.VISIBLE);
			} else {
				noFacilityText.setVisibility(View.GONE);
			}
			
			// Each section is rebuilt only when its list is non-null; a null list leaves whatever
			// that section showed before.
			List<Review> reviews = place.reviews;
			if (reviews != null) {
				showReviews(reviews);
			}
			
			List<PlaceContent> menus = place.contents;
			if (menus != null) {
				String menuTitle;
				String menuEmptyText;
				// Places whose categories include Restaurant get "menus" wording; every other
				// place gets "offerings" for the same content.
				if (place.categoryNames != null && place.categoryNames.contains(PlaceType.Restaurant.name())) {
					menuTitle = getString(R.string.menus);
					menuEmptyText = getString(R.string.no_menus);
				} else {
					menuTitle = getString(R.string.offerings);
					menuEmptyText = getString(R.string.no_offerings);
				}
				showMenu(menus, menuTitle, menuEmptyText);
			}					
			
			List<PlacePhoto> photos = place.photos;
			if (photos != null) {
				showPhotos(photos);
			}
			
			List<PlaceCheckin> checkins = place.placeCheckins;
			if (checkins != null) {
				showCheckins(checkins);
			}
			
			// Joins the category names with single spaces, e.g. names "X" and "Y" give "X Y".
			// Types stays null when there are no categories and is passed that way to requestAds.
			String types = null;
			if (place.categoryNames != null && !place.categoryNames.isEmpty()) {
				types = "";
				for (String cat : place.categoryNames) {
					types += " "+cat;
				}
				types = types.trim();
			}
			
			this.favorite = place.favorite;
			// Makes the options menu be created again, so the favorite icon and item visibility
			// reflect the loaded state.
			invalidateOptionsMenu();
			// This Location is the one later passed to the edit screen; until a load finishes the
			// field is null.
			this.location = new Location("PLACE");
			location.setLatitude(this.latitude);
			location.setLongitude(this.longitude);
			location.setTime(System.currentTimeMillis());
			requestAds(this, location, types, placeName);
		}
    }

	@Override
    public void onLoaderReset(Loader<Place> loader) {
    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate()");
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_place_detail);
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	    
	    Bundle extras = getIntent().getExtras();
	    if (extras != null) {
	    	placeId = extras.getString("id");
		    this.latitude = extras.getDouble("latitude");
		    this.longitude = extras.getDouble("longitude");
		    // The categories from the extras are only a first value; a finished load overwrites
		    // them.
		    this.categoryNames = extras.getStringArrayList("types");
		    
		    ImageView icon = (ImageView)findViewById(R.id.place_detail_icon);
		    icon.setImageResource(R.drawable.place_detail);			    
		    
		    placeName = extras.getString("name");
		    if (placeName != null) {
		    	TextView nameText = (TextView)findViewById(R.id.place_detail_name);
		    	nameText.setText(placeName);
		    }
		    address = extras.getString("address");
		    if (address != null) {
		    	TextView addressText = (TextView)findViewById(R.id.place_detail_address);
		    	addressText.setText(address);
		    }
		    distance = extras.getDouble("distance");
		    // A distance of 0 or less from the extras leaves the distance text as it is until the
		    // load finishes.
		    if (distance > 0) {
		    	TextView distText = (TextView)findViewById(R.id.place_detail_distance);
		    	distText.setText(Math.round(distance)+"m");
		    }
	    }
	    
	    userId = ApiClient.getUserId(this);
	    
	    ImageButton directionButton = (ImageButton)findViewById(R.id.button_map);
	    directionButton.setOnClickListener(new DirectionsClickListener(this));

	    ImageButton phoneButton = (ImageButton)findViewById(R.id.button_call);
	    phoneButton.setOnClickListener(new PhoneClickListener(this));
	    
	    ImageButton checkinButton = (ImageButton)findViewById(R.id.button_checkin);
	    checkinButton.setOnClickListener(new CheckInClickListener(this));
	    
	    ImageButton reviewButton = (ImageButton)findViewById(R.id.button_review);
	    reviewButton.setOnClickListener(new AddReviewClickListener(this));
	    
	    View reviewHeader = findViewById(R.id.review_bar);
	    reviewHeader.setOnClickListener(new ReviewToggleListener(this));
	    
	    View menuHeader = findViewById(R.id.menu_bar);
	    menuHeader.setOnClickListener(new MenuToggleListener(this));
	    
	    View photoHeader = findViewById(R.id.photo_bar);
	    photoHeader.setOnClickListener(new PhotoToggleListener(this));
	    
	    View checkinHeader = findViewById(R.id.checkin_bar); 
	    checkinHeader.setOnClickListener(new CheckinListToggleListener(this));
	    
	    progressContainer = (LinearLayout)findViewById(R.id.progress_container);
	    actionsContainer = (LinearLayout)findViewById(R.id.place_detail_actions);
	    setProgressVisible(true);
	    
	    getSupportLoaderManager().initLoader(0, null, this);

	    gestureDetector = new GestureDetector(this, new SwipeBackListener(this));	    

	    findViewById(R.id.place_container).setOnTouchListener(new SwipeTouchListener(this));
	    
	    compassView = (ImageView)findViewById(R.id.place_compass_direction);	    
	    arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.arrow);
	    sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
	    List<Sensor> orientationSensors = sensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
	    // The first orientation sensor is used; if the device has none, compassSensor is null and
	    // the compass is never registered or shown.
	    compassSensor = orientationSensors.isEmpty() ? null : orientationSensors.get(0);
	    
	    // Paired with unregisterReceiver in onDestroy. Registering more than once without
	    // unregistering would leak the receiver.
	    registerReceiver(loginReceiver, new IntentFilter("com.selsano.apps.mjelajah.intent.action.LOGIN_STATUS_UPDATE"));
	    
	    if (compassSensor != null) {
	    	sensorManager.registerListener(compassListener, compassSensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	    
	    // a red icon marks a test backend
	    if ("backend-prd.example".contains("test")) {
	    	getSupportActionBar().setIcon(getResources().getDrawable(R.drawable.mark_red));
	    }
    }

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		Log.d(TAG, "onCreateOptionsMenu()");
	    MenuInflater inflater = getSupportMenuInflater();
	    inflater.inflate(R.menu.menu_place_detail, menu);
	    if (this.userId != null) {
	    	menu.findItem(R.id.menu_login).setVisible(false);
	    } else {
	    	menu.findItem(R.id.menu_report_change_data).setVisible(false);
	    	menu.findItem(R.id.menu_report_mark_closed).setVisible(false);
	    }
	    if (this.favorite) {
	    	menu.findItem(R.id.menu_favorite).setIcon(getResources().getDrawable(R.drawable.favorite_on));
	    }
	    return true;
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d(TAG, "onOptionsItemSelected()");
		// Each listed item counts as handled; anything else goes to the superclass, and its result
		// is returned.
		boolean handled = true;
		switch(item.getItemId()) {
		
			case android.R.id.home:
				Log.d(TAG, "Up action menu selected");
				this.finish();
				break;
			
			case R.id.menu_refresh:
				Log.d(TAG, "Refresh menu selected");
				// Shows progress again before reloading, because onLoadFinished hides it only on
				// success.
				setProgressVisible(true);
				getSupportLoaderManager().restartLoader(0, null, this);				
				break;
				
			case R.id.menu_settings:
				Log.d(TAG, "Setting menu selected");
				Intent intent = new Intent(this, SettingsActivity.class);
		        startActivity(intent);				
				break;
				
			case R.id.menu_favorite:
				Log.d(TAG, "Mark favorite menu selected");
				String message = "Mark this place as favorite?";
				// The dialog wording follows the current favorite state; the change itself is done
				// by FavoriteToggleListener only when "Yes" is pressed.
				if (this.favorite) {
					message = "Remove this place from your favorite list?";
				}
				new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("Favorite Place")
				.setMessage(message)
				.setPositiveButton("Yes", new FavoriteToggleListener(this))
				.setNegativeButton("No", null)
				.show();				
				break;
				
			case R.id.menu_report_change_data:
				Log.d(TAG, "Change place data menu selected");
				Intent editIntent = new Intent(this, PlaceEditActivity.class);
				editIntent.putExtra("placeId", placeId);		    		    
				editIntent.putExtra("name", placeName);
				editIntent.putExtra("address", address);
				editIntent.putExtra("location", location);
				// Only the first category is sent, passed through PlaceType.valueOf and name(), so
				// the extra is the enum constant's name.
				if (categoryNames != null && categoryNames.size() > 0) {
					editIntent.putExtra("category", PlaceType.valueOf(categoryNames.get(0)).name());
				}					
				startActivity(editIntent);
				break;
				
			case R.id.menu_report_mark_closed:
				Log.d(TAG, "Mark closed menu selected");
				new AlertDialog.Builder(this)
				.setTitle("Place Feedback")
				.setMessage("Are you sure you want to mark this place closed?")
				.setPositiveButton("Yes", new ReportClosedListener(this))
				.setNegativeButton("No", null)
				.show();		
				break;
				
			case R.id.menu_login:
				Log.d(TAG, "Login menu selected");
				initiateLogin(this);
				break;
				
			default:
                handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}	
	
	/**
	 * Asks for confirmation first; the number is dialed only through DialPhoneListener when OK is
	 * pressed.
	 */
	void clickToCall(String title, String phoneNumber) {
		Log.d(TAG, "clickToCall()");
		new AlertDialog.Builder(this).setMessage(
				"Call " + title + "?")
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton("OK", new DialPhoneListener(this, phoneNumber))
				.setNegativeButton("Cancel", null).show();
	}
	
	void loadPhotos() {
		Log.d(TAG, "loadPhotos()");
		LinearLayout photoList = (LinearLayout)findViewById(R.id.photo_list);
		// Relies on photo_list having exactly one child per entry in photoLinks, in the same
		// order, as showPhotos builds it.
		for (int i = 0; i < photoList.getChildCount(); i++) {
			ImageView photo = (ImageView)photoList.getChildAt(i);
			final String link = photoLinks.get(i);
			AppCache.getInstance().getImageLoader(getApplicationContext()).loadImage(photo, link, R.drawable.picture);
		}				
	}
	
	@Override
    protected void onDestroy() {
		Log.d(TAG, "onDestroy()");
	    unregisterReceiver(loginReceiver);
	    // Only unregisters the compass listener if onCreate found a sensor and registered it.
	    if (compassSensor != null) {
			sensorManager.unregisterListener(compassListener, compassSensor);
		}
	    super.onDestroy();
    }  
	
	/**
	 * The extras use these key names as they stand, including "shorternedUrl". Distance and
	 * shortenedUrl are whatever the last load or the intent extras set.
	 */
	void openCheckin() {
		Intent intent = new Intent(this, PlaceCheckinActivity.class);
		intent.putExtra("userId", userId);
		intent.putExtra("placeId", placeId);
		intent.putExtra("placeName", placeName);
		intent.putExtra("distance", this.distance);
		intent.putExtra("shorternedUrl", this.shortenedUrl);
		startActivity(intent);		
	}
	
	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so the closing uses the slide animations; the back button in
		// onBackPressed below does the same.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}	
}
