/*
 * Turns each sensor reading into the angle the compass arrow must turn to point from the cached
 * current location toward the activity's place, then hands that angle to the activity. The
 * reading's first value is taken as the azimuth and corrected by the magnetic declination at the
 * current position. The bearing to the place is normalised to 0..360, the heading is subtracted,
 * and the screen rotation is compensated. Nothing happens until both the cached current location
 * and the activity's location exist.
 */
package com.selsano.apps.mjelajah.places;

import android.content.Context;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.location.Location;
import android.os.Build;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.selsano.apps.mjelajah.location.AppCache;

class CompassSensorListener implements SensorEventListener {

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
	
	final PlaceDetailActivity activity;

	CompassSensorListener(PlaceDetailActivity placeDetailActivity) {
		activity = placeDetailActivity;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		Location currentLocation = AppCache.getInstance().getCurrentLocation();
		if (currentLocation != null && activity.location != null) {
			// azimuth corrected by the magnetic declination
			float heading = event.values[0] - (new GeomagneticField((float) currentLocation.getLatitude(), (float) currentLocation.getLongitude(), (float) currentLocation.getAltitude(), System.currentTimeMillis())).getDeclination();
			float bearing = currentLocation.bearingTo(activity.location);
			// bearingTo returns -180..180, so a negative value is wrapped; for example, -30
			// becomes 330 and is then on the same scale as the heading.
			if (bearing < 0.0F) {
				bearing += 360F;
			}
			float targetBearing = bearing - heading;
			WindowManager window = (WindowManager) activity
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = window.getDefaultDisplay();
			int rotation;
			// getRotation exists only from API 8, so older devices fall back to getOrientation.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
				rotation = display.getOrientation();
			else
				// Android 2.2 and above
				rotation = display.getRotation();

			// The azimuth follows the device's natural axis, so a rotated screen subtracts its
			// rotation angle; for example, a target of 100 at ROTATION_90 becomes 10.
			switch (rotation) {
			case Surface.ROTATION_90:
				targetBearing -= 90F;
				break;

			case Surface.ROTATION_180:
				targetBearing -= 180F;
				break;

			case Surface.ROTATION_270:
				targetBearing -= 270F;
				break;

			default:
				// Portrait behaviour
				break;
			}
			// A single +360 wrap for negative results; for example, -90 becomes 270.
			if(targetBearing < 0.0F)
				targetBearing += 360F;
			activity.rotateCompass(targetBearing);

		}
	}

}
