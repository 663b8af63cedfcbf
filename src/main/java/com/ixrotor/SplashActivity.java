/*
 * Runs the launch sequence as a chain of network callbacks, where each step starts only after the
 * previous response arrives. After a 1.5-second delay it fetches a remote update config, which may
 * replace the API base URL. If the live version code is higher than this build's, it shows the
 * server's error message and stops there. Otherwise it loads global settings into static fields on
 * Constants, then opens the intro screen or tries an automatic login with the stored mobile number
 * and password. A successful login stores the user and opens the tournament list; a login that
 * fails or gets no response opens the login screen.
 */
package com.ixrotor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.aquery.AQuery;
import com.google.gson.Gson;
import com.ixrotor.model.UserModel;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    TextView txtError;

    private AQuery aq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        aq   = new AQuery(this);

        txtError = findViewById(R.id.txtError);
        // Makes links inside the HTML error text tappable.
        txtError.setMovementMethod(LinkMovementMethod.getInstance());

        // Waits 1500 ms before the first request, so the splash stays on screen at least that
        // long.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkUpdate();
            }
        }, 1500);
    }

    /**
     * Logs in automatically with the credentials saved in preferences; when none are saved, each
     * key reads as an empty string and is still sent.
     */
    private void callAPI() {
        MyUtil.hideSoftKeyboard(SplashActivity.this);
        HashMap<String, String> params = new HashMap<>();
        params.put("MobileNo", PUBGApp.getGlobalPrefs().getString("login_mobile"));
        params.put("Password", PUBGApp.getGlobalPrefs().getString("login_password"));
        params.put("DeviceID", PUBGApp.getGlobalPrefs().getDeviceUID());
        params.put("PushToken", PUBGApp.getGlobalPrefs().getFcmToken());
        params.put("DeviceType", PUBGApp.getGlobalPrefs().getDeviceType());
        // Fixed version values sent to the server; the code 3 matches the local versionCode
        // compared in checkUpdate.
        params.put("VersionName", "1.0.2.1");
        params.put("VersionCode", "3");

        String URL = Constants.getAPIURL() + "Login?";
        aq.ajax(URL).post(params).response((response, error) -> {

            String apiResponse = response;
            if (apiResponse != null) {
                Log.d("DEBUG",""+apiResponse);
                try {
                    JSONObject jo = new JSONObject(response);
                    Log.d("DEBUG", "jo:" + jo.toString());
                    int responseCode = jo.getInt("ResponseCode");

                    // On success, Data becomes the current user and is also persisted, so later
                    // launches can read it from preferences.
                    if (responseCode == 1) {
                        PUBGApp.currUser = (new Gson()).fromJson(jo.getJSONObject("Data").toString(), UserModel.class);
                        PUBGApp.getGlobalPrefs().setLoggedUser(PUBGApp.currUser);

                        startActivity(new Intent(this, TournamentListActivity.class));
                        // finish takes the splash off the back stack, so Back does not return
                        // here.
                        finish();
                    } else {
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                        finish();
                    }

                } catch (JSONException e) {
                    // A parse error only shows a toast, and the splash stays open without
                    // navigating anywhere.
                    Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }

            } else {
                // A failed request also falls back to the login screen.
                Toast.makeText(this, "Something went wrong, please try again.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                finish();
            }
        });

    }

    /**
     * First step of the chain; it uses Constants.updateUrl rather than the API base URL, and its
     * response can change that base before the later requests are started.
     */
    private void checkUpdate() {

        HashMap<String, String> params = new HashMap<>();

        String URL = Constants.updateUrl;
        aq.ajax(URL).get(params).response((response, error) -> {

            String apiResponse = response;

            if (apiResponse != null) {
                Log.d("DEBUG",""+apiResponse);

                try {
                    JSONObject jo = new JSONObject(response);
                    Log.d("DEBUG", "jo:" + jo.toString());

                    // Applied before the later steps of the chain build their request URLs.
                    if(jo.has("ic_base_url")) {
                        Constants.baseUrl = jo.getString("ic_base_url");
                    }

                    // Local version code, e.g. a live code of 4 shows the server's HTML error and
                    // ends the chain, while a live code of 3 or less continues to the settings.
                    int versionCode = 3;
                    int live_versionCode = jo.getInt("ic_live_version_code");

                    if(versionCode < live_versionCode) {
                        txtError.setVisibility(View.VISIBLE);
                        txtError.setText(Html.fromHtml(jo.getString("error")));
                    } else {
                        getGlobalSettings();
                    }

                } catch (JSONException e) {
                    // A parse error, including a missing ic_live_version_code, shows a toast and
                    // ends the chain.
                    Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }

            } else {
                // With no response the chain stops here with a connection message; nothing retries
                // it.
                txtError.setVisibility(View.VISIBLE);
                txtError.setText("Something went wrong, please check your internet connection and try again.");
            }
        });

    }

    /**
     * Copies optional Data fields into static Constants; each amount and the share URL keep their
     * earlier value when the key is absent, but the banner URLs are reset to empty.
     */
    private void getGlobalSettings() {

        MyUtil.hideSoftKeyboard(SplashActivity.this);
        HashMap<String, String> params = new HashMap<>();

        String URL = Constants.getAPIURL() + "AppGlobalSettings?";
        aq.ajax(URL).get(params).response((response, error) -> {

            String apiResponse = response;
            if (apiResponse != null) {
                Log.d("DEBUG",""+apiResponse);
                try {
                    JSONObject jo = new JSONObject(response);
                    Log.d("DEBUG", "jo:" + jo.toString());
                    int responseCode = jo.getInt("ResponseCode");

                    if (responseCode == 1) {

                        if(jo.getJSONObject("Data").has("MinDepositAmt")) {
                            Constants.minDeposit = jo.getJSONObject("Data").getInt("MinDepositAmt");
                        }

                        if(jo.getJSONObject("Data").has("MinWithdrawalAmt")) {
                            Constants.minWithdrawal = jo.getJSONObject("Data").getInt("MinWithdrawalAmt");
                        }

                        if(jo.getJSONObject("Data").has("MaxDepositAmt")) {
                            Constants.maxDeposit = jo.getJSONObject("Data").getInt("MaxDepositAmt");
                        }
                        if(jo.getJSONObject("Data").has("AppShareUrl")) {
                            Constants.appShareUrl = jo.getJSONObject("Data").getString("AppShareUrl");
                        }
                        if(jo.getJSONObject("Data").has("TopBannerImageUrl")) {
                            Constants.topBannerImageUrl = jo.getJSONObject("Data").getString("TopBannerImageUrl");
                        } else {
                            Constants.topBannerImageUrl = "";
                        }
                        if(jo.getJSONObject("Data").has("TopBannerClickUrl")) {
                            Constants.topBannerClickUrl = jo.getJSONObject("Data").getString("TopBannerClickUrl");
                        } else {
                            Constants.topBannerClickUrl = "";
                        }

                        // Until the intro has been shown, the intro screen opens instead of the
                        // login attempt.
                        if(!PUBGApp.getGlobalPrefs().isIntroShown())
                        {
                            startActivity(new Intent(SplashActivity.this, IntroActivity.class));
                            finish();
                        }
                        else {
                            callAPI();
                        }
                    } else {
                        // A failed settings call, bad JSON or no response still goes on to login,
                        // skipping the intro check.
                        callAPI();
                    }

                } catch (JSONException e) {
                    callAPI();
                }

            } else {
                callAPI();
            }
        });

    }

}
