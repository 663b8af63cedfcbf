/*
 * Edits the signed-in user's profile. Fields are filled from the cached user, checked locally on
 * submit, and sent to the ChangeProfile endpoint. On success the cached user is updated and handed
 * to the global prefs before the screen closes. A static reference to the live instance lets other
 * code close it through finishThis.
 */
package com.ixrotor;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.aquery.AQuery;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeProfileActivity extends AppCompatActivity {
    CardView login_button;
    TextView txtSignIn;
    EditText mobile, name, namePUBG, email, country;
    String countryS;
    private AQuery aq;
    /**
     * Points at the most recently created instance; onDestroy clears it only if it still refers to
     * the instance being destroyed, so an older instance ending late cannot wipe out a newer one.
     */
    public static Activity mActivity;
    String mobileNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aq = new AQuery(ChangeProfileActivity.this);
        setContentView(R.layout.activity_change_profile);
        login_button = findViewById(R.id.login_button);
        txtSignIn = findViewById(R.id.txtSignIn);
        mActivity = ChangeProfileActivity.this;

        mobile = findViewById(R.id.mobile);
        name = findViewById(R.id.name);
        namePUBG = findViewById(R.id.namePUBG);
        email = findViewById(R.id.email);
        country = findViewById(R.id.country);

        login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verify();
            }
        });

        if (PUBGApp.getCurrUser() != null) {
            // Person attributes are read by position: 0 is the full name, 1 the in-game name and 2
            // the mobile number, from which the "+91" prefix is removed for display.
            name.setText(PUBGApp.getCurrUser().getPersonAttributes().get(0).getValue());
            namePUBG.setText(PUBGApp.getCurrUser().getPersonAttributes().get(1).getValue());
            email.setText(PUBGApp.getCurrUser().getEmail());
            String mobileNo = PUBGApp.getCurrUser().getPersonAttributes().get(2).getValue().replace("+91", "");
            mobile.setText(mobileNo);
        }
    }

    private void verify() {

        MyUtil.hideSoftKeyboard(this);

        String emailStr = email.getText().toString();
        String nameStr = name.getText().toString();
        countryS = country.getText().toString();
        String namePUBGStr = namePUBG.getText().toString();

        View focusView = null;
        boolean cancel = false;

        // Checks run email, in-game name, then full name; only the first failure is marked and
        // focused, and the API call happens only when none fails.
        if (!isEmailValid(emailStr)) {
            email.setError("This email address is invalid");
            focusView = email;
            cancel = true;
        }else if (TextUtils.isEmpty(namePUBGStr)) {
            namePUBG.setError(getString(R.string.error_field_required));
            focusView = namePUBG;
            cancel = true;
        } else if (!validPUBGname(namePUBG.getText().toString())) {
            focusView = namePUBG;
            cancel = true;
        } else if (TextUtils.isEmpty(nameStr)) {
            name.setError(getString(R.string.error_field_required));
            focusView = name;
            cancel = true;
        }

        if (cancel) {
            if (focusView != null)
                focusView.requestFocus();
        }else {
            callAPI();
        }
    }

    /**
     * Accepts any text containing '@', so "a@" passes and "user.example" fails.
     */
    private boolean isEmailValid(String email) {
        return email.contains("@");
    }

    private boolean validPUBGname(String name) {
        return true;
    }


    private void callAPI() {
        MyUtil.hideSoftKeyboard(this);
        HashMap<String, String> meMap = new HashMap<>();
        meMap.put("PubgName", namePUBG.getText().toString());
        meMap.put("EMail", email.getText().toString());
        meMap.put("FullName", name.getText().toString());
        // PersonID identifies whose profile the server updates; the other three values are the
        // edited fields as typed.
        meMap.put("PersonID", PUBGApp.getCurrUser().getPersonID() + "");




        final ChangeProfileActivity activity = this;
        aq.ajax(Constants.getAPIURL() + "ChangeProfile?").get(meMap).showLoading().response((json, error) -> {
            if (json != null) {
                Log.d("DEBUG", "" + json);
                try {
                    JSONObject jo = new JSONObject(json);
                    Log.d("DEBUG", "jo:" + jo.toString());
                    if (jo.getInt("ResponseCode") == 1) {
                        // Both the success and failure toasts show the Data field as text.
                        Toast.makeText(activity, jo.getString("Data"), Toast.LENGTH_SHORT).show();

                        // Only the three fields that were sent are copied into the cached user,
                        // which is then passed to setLoggedUser on the global prefs.
                        if (PUBGApp.getCurrUser() != null) {
                            PUBGApp.getCurrUser().getPersonAttributes().get(0).setValue(name.getText().toString());
                            PUBGApp.getCurrUser().getPersonAttributes().get(1).setValue(namePUBG.getText().toString());
                            PUBGApp.getCurrUser().setEmail(email.getText().toString());
                            PUBGApp.getGlobalPrefs().setLoggedUser(PUBGApp.getCurrUser());
                        }
                        activity.finish();
                    } else {
                        Toast.makeText(activity, jo.getString("Data"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mActivity == this) {
            mActivity = null;
        }
    }

    /**
     * Lets other screens close this one without holding their own reference; does nothing if no
     * instance is alive.
     */
    public static void finishThis(){
        if(mActivity != null){
            mActivity.finish();
        }
    }
}
