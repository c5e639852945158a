/*
 * Builds the registration screen with the action bar hidden. The register button's
 * RegisterClickListener receives the password field, and the email field and error view are
 * package fields it can reach through the activity. registerUser sends the email, the email again
 * as the name, and the password to the registration URL, then returns the server's raw response.
 */
package com.selsano.apps.mjelajah;

import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.selsano.apps.mjelajah.location.ApiClient;
import com.selsano.apps.mjelajah.location.ApiUrls;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends SherlockActivity {

    static final String TAG = RegisterActivity.class.getSimpleName();
    EditText emailField;
    TextView errorView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();

        setContentView(R.layout.register);
        
        emailField = (EditText) findViewById(R.id.entry_email);
        EditText passwordField = (EditText) findViewById(R.id.entry_password);
        errorView = (TextView) findViewById(R.id.error);
        
        Button registerButton = (Button) findViewById(R.id.submit_register);
        registerButton.setOnClickListener(new RegisterClickListener(this, passwordField));
    }
    
    /**
     * Returns the response string unparsed; an IOException from the post goes straight to the
     * caller.
     */
    final String registerUser(String email, String password) throws java.io.IOException {

        String url = ApiUrls.getRegisterUrl();
        Map<String, String> data = new HashMap<String, String>();
        // The email fills both the name and the email fields of the request.
        data.put("name", email);
        data.put("email", email);
        data.put("password", password);
        String jsonString = ApiClient.postRegistration(url, data);
        Log.d(TAG, "Data from server: "+jsonString);
        return jsonString;
    }
    
}
