/*
 * Runs sign-in. When the device is online, LoginTask calls the Login service off the main thread.
 * On success it loads the division list into the local database, saves the user with the typed
 * password, marks the session online and opens the home screen. When the device is offline, the
 * typed credentials are checked against the user row saved by the last online sign-in. If they
 * match, the session is marked offline. Both paths store the user through CommonPref and set
 * GlobalVariables before openHome, which the home screen can rely on.
 */
package com.selteza.app.nbpdcl.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.selteza.app.nbpdcl.R;
import com.selteza.app.nbpdcl.db.PlaceDataSQL;
import com.selteza.app.nbpdcl.db.WebServiceHelper;
import com.selteza.app.nbpdcl.entity.UserInfo;
import com.selteza.app.nbpdcl.util.CommonPref;
import com.selteza.app.nbpdcl.util.GlobalVariables;
import com.selteza.app.nbpdcl.util.Utiilties;

/**
 * Sign-in screen. Online it asks the service and keeps the user and the GSS list; offline it
 * accepts the user saved by the last online sign-in.
 */
public class MainActivity extends Activity {

    /**
     * Read only on a login click.
     */
    EditText userText;
    EditText passText;

    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        userText = (EditText) findViewById(R.id.UserText);
        passText = (EditText) findViewById(R.id.PassText);
        Button btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The user id is trimmed, but the password is used exactly as typed, spaces
                // included.
                String userId = userText.getText().toString().trim();
                String password = passText.getText().toString();
                // Empty fields are rejected here, before any network or database call.
                if (userId.length() == 0 || password.length() == 0) {
                    Toast.makeText(MainActivity.this, "Please enter User ID and Password", Toast.LENGTH_SHORT).show();
                } else if (Utiilties.isOnline(MainActivity.this)) {
                    new LoginTask().execute(userId, password);
                } else {
                    // A null result means no saved user matched these credentials.
                    UserInfo userInfo = new PlaceDataSQL(MainActivity.this).getUserDetails(userId, password);
                    if (userInfo == null) {
                        Toast.makeText(MainActivity.this, "No Internet connection ! \n User ID or Password does not match the last signed-in user.", Toast.LENGTH_SHORT).show();
                    } else {
                        // Marks the session offline before the home screen starts, so screens
                        // opened after it can see the mode.
                        GlobalVariables.isOffline = true;
                        // The last-visited value from the saved row is kept for the offline
                        // session.
                        GlobalVariables.Last_Visited = userInfo.get_LastVisited();
                        CommonPref.setUserDetails(getApplicationContext(), userInfo);
                        openHome();
                    }
                }
            }
        });
    }

    private void openHome() {
        startActivity(new Intent(getApplicationContext(), UserHomeActivity.class));
        // Finishing removes the sign-in screen, so Back from home does not return to it.
        finish();
    }

    private class LoginTask extends AsyncTask<String, Void, UserInfo> {
        /**
         * Tied to this activity's window and made non-cancelable in onPreExecute, so the user
         * cannot act while the request runs.
         */
        private final ProgressDialog dialog = new ProgressDialog(MainActivity.this);
        /**
         * Written in doInBackground and read in onPostExecute. AsyncTask runs onPostExecute only
         * after doInBackground returns, so the value is always set by then.
         */
        String password;

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Signing in.\nPlease wait...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected UserInfo doInBackground(String... param) {
            // Kept because the authenticated reply has no password to save.
            password = param[1];
            // Login returning null is reported as the server not responding. An object with
            // isAuthenticated false is reported as wrong credentials.
            UserInfo userInfo = WebServiceHelper.Login(param[0], param[1]);
            if (userInfo != null && userInfo.isAuthenticated()) {
                // Loads divisions only after an accepted sign-in, and on this background thread so
                // the network call stays off the UI thread.
                new PlaceDataSQL(MainActivity.this).insertDivisions(WebServiceHelper.loadDivisionList());
            }
            return userInfo;
        }

        @Override
        protected void onPostExecute(UserInfo userInfo) {
            // Dismisses the dialog only if it is still showing.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (userInfo == null) {
                Toast.makeText(MainActivity.this, "Server not responding. Please try again.", Toast.LENGTH_SHORT).show();
            } else if (!userInfo.isAuthenticated()) {
                Toast.makeText(MainActivity.this, "Invalid User ID or Password", Toast.LENGTH_SHORT).show();
            } else {
                // The password is not in the reply; it is kept for the next offline sign-in.
                userInfo.set_password(password);
                PlaceDataSQL placeData = new PlaceDataSQL(MainActivity.this);
                // Saves the user with the password just set, which the offline path later matches
                // through getUserDetails.
                placeData.insertUserDetails(userInfo);
                GlobalVariables.isOffline = false;
                // An online session records today's date from the database helper as its last
                // visit.
                GlobalVariables.Last_Visited = placeData.getCurrentDate();
                CommonPref.setUserDetails(getApplicationContext(), userInfo);
                openHome();
            }
        }
    }
}
