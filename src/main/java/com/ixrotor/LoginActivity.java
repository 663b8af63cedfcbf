/*
 * Logs the user in with mobile number and password through the Login API. On success it stores the
 * returned user and the credentials and opens TournamentListActivity. Meanwhile onCreate starts
 * FCM token registration, whose result goes into the preferences that callAPI reads as PushToken.
 */
package com.ixrotor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.aquery.AQuery;
import com.google.gson.Gson;
import com.ixrotor.fcm.FCMTokenGenerator;
import com.ixrotor.model.UserModel;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    EditText mobile, password;
    CardView login_button;
    private AQuery aq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        aq = new AQuery(this);
        mobile = findViewById(R.id.mobile);
        password = findViewById(R.id.password);
        login_button = findViewById(R.id.login_button);

        login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });

        // Registration runs asynchronously; if login is tapped before it completes, callAPI sends
        // whatever token the preferences already held.
        new FCMTokenGenerator(this).registerFCMToken(new FCMTokenGenerator.RegistrationCompletedHandler() {
            @Override
            public void onSuccess(String registrationId) {
                PUBGApp.getGlobalPrefs().setFcmToken(registrationId);
            }
        });
    }

    private void attemptLogin() {
        // Hidden first so the keyboard does not cover a field error or a toast.
        MyUtil.hideSoftKeyboard(this);

        // Only the first empty field gets an error and focus; the request is sent only when both
        // fields hold text.
        if (TextUtils.isEmpty(mobile.getText().toString())) {
            mobile.setError(getString(R.string.error_field_required));
            mobile.requestFocus();
        } else if (TextUtils.isEmpty(password.getText().toString())) {
            password.setError(getString(R.string.error_field_required));
            password.requestFocus();
        } else {
            callAPI();
        }
    }

    private void callAPI() {
        final String mobileNo = mobile.getText().toString();
        final String pass = password.getText().toString();
        HashMap<String, String> params = new HashMap<>();
        params.put("MobileNo", mobileNo);
        params.put("Password", pass);
        params.put("DeviceID", PUBGApp.getGlobalPrefs().getDeviceUID());
        params.put("PushToken", PUBGApp.getGlobalPrefs().getFcmToken());
        params.put("DeviceType", PUBGApp.getGlobalPrefs().getDeviceType());
        params.put("VersionName", "1.0.2.1");
        params.put("VersionCode", "3");

        aq.ajax(Constants.getAPIURL() + "Login?").post(params).showLoading().response((response, error) -> {
            if (response != null) {
                Log.d("DEBUG", "" + response);
                try {
                    JSONObject jo = new JSONObject(response);
                    if (jo.getInt("ResponseCode") == 1) {
                        // The user is parsed from Data into currUser and also saved, so
                        // getCurrUser can reload it after a restart.
                        PUBGApp.currUser = (new Gson()).fromJson(jo.getJSONObject("Data").toString(), UserModel.class);
                        PUBGApp.getGlobalPrefs().setLoggedUser(PUBGApp.currUser);
                        // Saved under login_mobile and login_password, the same keys
                        // AppCase.signedIn fills to start the app already logged in.
                        PUBGApp.getGlobalPrefs().setString("login_mobile", mobileNo);
                        PUBGApp.getGlobalPrefs().setString("login_password", pass);

                        startActivity(new Intent(this, TournamentListActivity.class));
                        // finish keeps back on the tournament list from returning to the login
                        // form.
                        finish();
                    } else {
                        Toast.makeText(this, jo.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A malformed reply shows the parser's message; a null response shows nothing.
                    Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
