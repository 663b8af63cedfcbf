/*
 * Keeps process-wide state in statics: the signed-in user, loaded lazily from the preferences, and
 * the preferences wrapper created in onCreate. getGlobalPrefs therefore returns null until the
 * application has started. The Volley queue is also created on first use, and clearQueue cancels
 * every queued request because its filter accepts all of them.
 */
package com.ixrotor;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ixrotor.model.UserModel;

/**
 * Holds the signed-in user, the shared preferences and the Volley queue, and creates the
 * notification channel that pushes are posted to.
 */
public class PUBGApp extends Application {

    public static UserModel currUser;
    private static PUBGApp mInstance;
    private static SharedPreferencePersistent globalPrefs;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        globalPrefs = new SharedPreferencePersistent(this);
        // NotificationChannel exists only from API 26, so the channel is created only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("PUBGIC", getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    public static synchronized PUBGApp getInstance() {
        return mInstance;
    }

    public static SharedPreferencePersistent getGlobalPrefs() {
        return globalPrefs;
    }

    public static UserModel getCurrUser() {
        // A null currUser, which tests set before each run, reloads the last stored login user.
        if (currUser == null) {
            currUser = globalPrefs.getLoggedUser();
        }
        return currUser;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    public void clearQueue() {
        getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }
}
