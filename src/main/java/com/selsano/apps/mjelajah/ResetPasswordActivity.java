/*
 * Builds the forgot-password screen. The email field gets a ResetPasswordFieldWatcher, and the
 * send button gets a ResetPasswordClickListener; both receive the same email field and alert view,
 * so either can write messages into that view. The cancel button has its own listener. The home
 * arrow closes the screen, while other menu items go to the superclass.
 */
package com.selsano.apps.mjelajah;

import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

public class ResetPasswordActivity extends SherlockActivity {
    static final String TAG = ResetPasswordActivity.class.getSimpleName();
    String email;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreateView()");
        setContentView(R.layout.activity_forgot_password);
        // The up arrow is enabled so that the home item in onOptionsItemSelected can close the
        // screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        
        TextView alertView = (TextView) findViewById(R.id.alert);
        EditText emailField = (EditText) findViewById(R.id.email);
        
        // The watcher runs on every edit of the email field and shares the alert view with the
        // send listener.
        emailField.addTextChangedListener(new ResetPasswordFieldWatcher(this, emailField, alertView));

        Button send = (Button) findViewById(R.id.send_button);
        send.setOnClickListener(new ResetPasswordClickListener(this, emailField, alertView));

        Button cancel = (Button) findViewById(R.id.cancel_button);
        cancel.setOnClickListener(new ResetPasswordCancelListener(this));
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d(TAG, "onOptionsItemSelected()");
        boolean handled;
        switch (item.getItemId()) {
        case android.R.id.home:
            // Only closes this screen; it does not start a parent screen.
            finish();
            handled = true;
            break;
        default:
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
