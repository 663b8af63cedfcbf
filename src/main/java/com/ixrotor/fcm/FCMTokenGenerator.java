/*
 * Fetches the Firebase instance ID token on a background thread and reports it through a
 * RegistrationCompletedHandler. Without Google Play Services it only logs, and the handler gets no
 * call.
 */
package com.ixrotor.fcm;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.ixrotor.MyUtil;

public class FCMTokenGenerator {
    private static final String TAG = "FCMTokenGenerator";
    String strFCMtokenID;
    Activity mActivity;

    public FCMTokenGenerator(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public void registerFCMToken(final RegistrationCompletedHandler handler) {

        if (MyUtil.isGooglePlayServicesAvailable(mActivity)) {
            registerFcmInBackground(handler);
        } else {
            Log.i(TAG, "No valid Google Play Services found.");
        }
    }

    private void registerFcmInBackground(final RegistrationCompletedHandler handler) {

        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                try {
                    // This runs off the main thread, so a failure calls onFailure from this
                    // background thread and leaves the token null.
                    strFCMtokenID = FirebaseInstanceId.getInstance().getToken();

                } catch (Exception e) {
                    strFCMtokenID = null;
                    handler.onFailure("Error :" + e.getMessage());
                }
                return strFCMtokenID;
            }

            @Override
            protected void onPostExecute(String msg) {
                super.onPostExecute(msg);
                // When the token is null, onSuccess is skipped. A null return with no exception
                // therefore reaches neither callback.
                if (strFCMtokenID != null) {/* registration */
                    handler.onSuccess(strFCMtokenID);
                }
            }

        }.execute(null, null, null);
    }

    /**
     * Subclasses must supply onSuccess, while onFailure by default only logs the message.
     */
    public static abstract class RegistrationCompletedHandler {

        public abstract void onSuccess(String registrationId);

        public void onFailure(String ex) {
            Log.i(TAG, RegistrationCompletedHandler.class.getSimpleName() + " >> " + ex);
        }

    }
}
