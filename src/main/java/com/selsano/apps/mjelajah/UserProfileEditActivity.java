/*
 * Edits a user's profile: a User in the "user" extra fills the name, phone, post code, gender
 * spinner, photo and birth date. A date dialog writes the chosen day into birthDate and onto its
 * button, and a gallery pick stores the image path and shows a downscaled preview. sendUser then
 * chooses how to send. When a photo was picked, it uploads the file with the profile fields as
 * string properties to a URL fetched from the server. Otherwise it PUTs the User object to the URL
 * for userId. The save button's listener receives the edit views; the cancel button gets
 * CloseClickListener.
 */
package com.selsano.apps.mjelajah;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.selsano.apps.mjelajah.bean.CommandResponse;
import com.selsano.apps.mjelajah.bean.User;
import com.selsano.apps.mjelajah.location.ApiClient;
import com.selsano.apps.mjelajah.location.ApiUrls;
import com.selsano.apps.mjelajah.location.AppCache;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserProfileEditActivity extends SherlockActivity implements DatePickerDialog.OnDateSetListener {

	static final String TAG = UserProfileEditActivity.class.getSimpleName();
	
	/**
	 * Matched in onActivityResult to recognise the gallery pick started by the browse button.
	 */
	static int REQUEST_CODE_PICK_IMAGE = 1;
	User user;
	private String userId;
	
	private ImageView profileImage;
	private Bitmap photo;
	private String photoPath;
	
	
	
	Button birthDateButton;
	private Calendar birthDate;
	
	String email;

	/**
	 * Index 0 is "Male" and 1 "Female", matching setSelection(user.gender ? 1 : 0), so gender true
	 * means Female.
	 */
	private List<String> genders = Arrays.asList("Male", "Female");
	
	/**
	 * Branches on photoPath, which is set only by a successful gallery pick. The upload branch
	 * flattens the user into string properties: gender becomes "true" or "false", and birthDate
	 * becomes its long value written in decimal digits. The other branch sends the User object
	 * itself with the cached session id.
	 */
	final CommandResponse sendUser(User userToSend) throws java.io.IOException {
		Log.d(TAG, "sendUser()");
		CommandResponse response = null;
		if(photoPath != null){
			String userUploadPath = getUserUploadPath();
            File photoFile = new File(photoPath);
            Map<String, String> props = new HashMap<String, String>();
            props.put("id", userToSend.id);
            props.put("email", userToSend.email);
            props.put("name", userToSend.name);
            props.put("gender", userToSend.gender + "");
            props.put("phone", userToSend.phone);
            props.put("postCode", userToSend.postCode);
            props.put("birthDateStr", userToSend.birthDate + "");
          
			// trim removes any whitespace around the URL returned by the server before it is used.
			response = ApiClient.uploadImage(userUploadPath.trim(), props, photoFile, 200, 200);
		} else {
			// userId comes from the User in the extras, so without extras this URL is built from
			// null.
			response = ApiClient.putData(ApiUrls.getUserUrl(userId), userToSend, AppCache.getInstance().getSessionId(), CommandResponse.class);
		}
		return response;
	}
	
	/**
	 * Asks the server for the photo upload URL. An IOException is printed and passed on.
	 */
	public static String getUserUploadPath() throws IOException {
		Log.d(TAG, "getUserUploadPath()");
		String userUploadUrl = null;

		try {
			userUploadUrl = ApiClient.getRequest(ApiUrls.getUserPhotoUploadUrl(), AppCache.getInstance().getSessionId());
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}

		return userUploadUrl;
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful pick is handled; a cancelled pick leaves photoPath and the preview as
        // they were.
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == RESULT_OK) {
            if (data != null) {
                // get default width and height
                int width = (int) getResources().getDimension(R.dimen.thumbnail_width);
                int height = (int) getResources().getDimension(R.dimen.thumbnail_height);
                Log.d(TAG, "width=" + width + ", height=" + height);

                // get photoPath
                Uri selectedImage = data.getData();
                // MediaStore's DATA column holds the picked image's file path, read from the first
                // row of the query.
                String[] filePathColumn = { MediaStore.Images.Media.DATA };
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                cursor.moveToFirst();
                
                photoPath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                cursor.close();

                BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
                // This first decode only fills outWidth and outHeight, without allocating pixels.
                bmpFactoryOptions.inJustDecodeBounds = true;

                BitmapFactory.decodeFile(photoPath, bmpFactoryOptions);

                // Example: a 2000x1500 image with 100x100 thumbnails gives ratios 20 and 15. The
                // smaller one, 15, is used, and BitmapFactory rounds it down to 8, decoding about
                // 250x187. An image smaller than the thumbnail gives 0, which decodes at full
                // size.
                int widthRatio = bmpFactoryOptions.outWidth / width;
                int heightRatio = bmpFactoryOptions.outHeight / height;

                bmpFactoryOptions.inJustDecodeBounds = false;
                bmpFactoryOptions.inSampleSize = Math.min(widthRatio, heightRatio);
                // Marks the pixel memory as reclaimable on Android releases that honour this flag.
                bmpFactoryOptions.inPurgeable = true;

                photo = BitmapFactory.decodeFile(photoPath, bmpFactoryOptions);
                profileImage.setImageBitmap(photo);
                profileImage.setVisibility(View.VISIBLE);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreateView()");

		setContentView(R.layout.activity_edit_user_profile);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		EditText userName = (EditText) findViewById(R.id.user_name);

		EditText phoneNumber = (EditText) findViewById(R.id.phone);
		EditText postCode = (EditText) findViewById(R.id.post_code);

		profileImage = (ImageView) findViewById(R.id.profile_foto);
		// Starts at today's date, which the button shows until a stored birth date or a picked
		// date replaces it.
		birthDate = Calendar.getInstance();
		
		birthDateButton = (Button)findViewById(R.id.birth_date);
		birthDateButton.setText(ApiClient.dateFormat.format(birthDate.getTime()));
		
		// kalau dari edit, gender mau di set gimana ya?
		if (getIntent().getExtras() != null) {
			user = (User) getIntent().getExtras().getSerializable("user");
			
			// Without extras, user, userId and email stay null.
			userId = user.id;
			email = user.email;

			if (user.name != null) {
				userName.setText("" + user.name);
			}
			
			if (user.phone != null) {
				phoneNumber.setText("" + user.phone);
			}
			
			if (user.postCode != null) {
				postCode.setText("" + user.postCode);
			}
			
			// set up profile picture
			int defaultPhoto = user.gender ? R.drawable.woman_detail : R.drawable.man_detail;
			
			if (user.photoLink != null) {
				AppCache.getInstance().getImageLoader(getApplicationContext()).loadImage(profileImage, user.photoLink, defaultPhoto);
			} else {
				profileImage.setImageResource(defaultPhoto);
			}
			
			// A birth date of 0 or less counts as unset and leaves today's date on the button.
			if (user.birthDate > 0) {
				birthDateButton.setText(ApiClient.dateFormat.format(new Date(user.birthDate)));
			}
		}

		Spinner genderSpinner = (Spinner) findViewById(R.id.gender);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, genders);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		genderSpinner.setAdapter(adapter);
		// Without a user, the spinner keeps its default first entry, "Male".
		if (user != null) {
			genderSpinner.setSelection(user.gender ? 1 : 0);
		}

		Button saveButton = (Button) findViewById(R.id.saveButton);
		saveButton.setOnClickListener(new SaveProfileClickListener(this, userName, genderSpinner, phoneNumber, postCode));

		Button cancelButton = (Button) findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(new CloseClickListener(this));
		
		Button browsePicture = (Button) findViewById(R.id.browse_picture);
		browsePicture.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View view) {
				Log.d(TAG, "browse");
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
			}
		});
	}
	
	/**
	 * Builds the date picker for id 0, which onDateClick requests through showDialog; any other id
	 * returns null. It reads user.birthDate, so it needs the User from the extras. A stored date
	 * greater than 0 replaces the calendar's value before the day, month and year are read.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dateDialog = null;

		switch (id) {
			case 0: // date picker
				if (user.birthDate > 0) {
					birthDate.setTime(new Date(user.birthDate));
				}
	
				int day = birthDate.get(Calendar.DAY_OF_MONTH);
				int month = birthDate.get(Calendar.MONTH);
				int year = birthDate.get(Calendar.YEAR);
	
				dateDialog = new DatePickerDialog(this, this, year, month, day);
				break;
		}
		
		return dateDialog;
	}

	/**
	 * Opens dialog 0 built by onCreateDialog.
	 */
	public void onDateClick(View view) {
		showDialog(0);
	}

	/**
	 * The month arrives zero-based like Calendar.MONTH, so it is stored as given. Only birthDate
	 * and the button text change; user.birthDate is left untouched.
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		birthDate.set(Calendar.YEAR, year);
		birthDate.set(Calendar.MONTH, monthOfYear);
		birthDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		
		birthDateButton.setText(ApiClient.dateFormat.format(birthDate.getTime()));
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		Log.d(TAG, "onOptionsItemSelected()");

		switch (item.getItemId()) {
			// Home finishes this activity without saving anything.
			case android.R.id.home:
				finish();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
