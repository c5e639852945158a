/*
 * Builds the login screen with the action bar hidden. The reset-password, submit and register
 * buttons are wired to their own listener classes. The submit listener and a shared
 * LoginFieldWatcher get references to the username and password fields. The username field is
 * prefilled with the last username saved in the app preferences. The "goToMain" intent extra is
 * kept in a field for the listeners.
 */
package com.selsano.apps.mjelajah;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.selsano.apps.mjelajah.location.ApiClient;

public class LoginActivity extends SherlockActivity {

    static final String TAG = LoginActivity.class.getSimpleName();
    Button loginButton;
    boolean goToMain;
    TextView errorView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();

        setContentView(R.layout.activity_login);
        // Defaults to false when the extra is absent.
        this.goToMain = getIntent().getBooleanExtra("goToMain", false);

        EditText usernameField = (EditText) findViewById(R.id.username);
        EditText passwordField = (EditText) findViewById(R.id.password);
        errorView = (TextView) findViewById(R.id.error);

        //forgot password 
        Button forgotPassword = (Button)findViewById(R.id.forgot_password);
        forgotPassword.setOnClickListener(new LoginResetPasswordListener(this));
        
        loginButton = (Button) findViewById(R.id.buttonJelajahLogin);
        // The submit listener reads the fields when clicked, so it sees whatever the user has
        // typed by then.
        loginButton.setOnClickListener(new LoginSubmitListener(this, usernameField, passwordField));
        
        Button buttonRegister = (Button) findViewById(R.id.buttonRegister);
        buttonRegister.setOnClickListener(new LoginRegisterListener(this));

        //set listener into edittext field
        LoginFieldWatcher fieldWatcher = new LoginFieldWatcher(this, usernameField, passwordField);
        usernameField.addTextChangedListener(fieldWatcher);
        passwordField.addTextChangedListener(fieldWatcher);
        //show prev username
        SharedPreferences prefs = ApiClient.getPreferences(this);
        // Falls back to an empty string when no username has been saved.
        usernameField.setText(prefs.getString("USERNAME", ""));
    }

}
