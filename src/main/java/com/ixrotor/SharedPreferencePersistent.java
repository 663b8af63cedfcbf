/*
 * Keeps app-wide values in one private preferences file: push and auth tokens, launch, intro and
 * policy flags, and the logged-in user stored as Gson JSON. Each setter opens its own editor, and
 * most of them write with commit. Some getters return fixed values or read system settings instead
 * of the file. Logging out also clears the current user held in memory on PUBGApp.
 */
package com.ixrotor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.ixrotor.model.UserModel;

// This class used for generic preference values and persistent
public class SharedPreferencePersistent {

    SharedPreferences mSharedPreferences ;
    Context mContext;

    public SharedPreferencePersistent(Context context){
        mContext = context;
        // Every instance opens the same named file, so values written through one instance can be
        // read through any other.
        mSharedPreferences = mContext.getSharedPreferences("PUBG_GLOBAL", Context.MODE_PRIVATE);
    }

    /**
     * Returns the live token when it is non-empty, otherwise the last stored value, or an empty
     * string if none was stored; a live token is not written back here.
     */
    public String getFcmToken(){

        String fcmToken;

        // Prefer the live Firebase token, fall back to the stored one
        fcmToken = FirebaseInstanceId.getInstance().getToken();
        if(fcmToken != null && !fcmToken.isEmpty()){
            return fcmToken;
        }

        return mSharedPreferences.getString("_fcmTokenID", "");
    }

    public void setFcmToken(String fcmToken){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("_fcmTokenID", fcmToken);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    @SuppressLint("HardwareIds")
    public String getDeviceUID()
    {
        // Appending "" turns a null ANDROID_ID into the string "null", so this method never
        // returns null.
        return Settings.Secure.getString(this.mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID) + "";
    }

    public String getOrganizerID()
    {
        // Fixed value, not read from the preferences file.
        return "DEMO_ORGANIZER";
    }

    public void setIsTokenUpdated(boolean isUpdated)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("_isTokenUpdated", isUpdated);
        editor.commit();
    }

    public boolean getIsTokenUpdated()
    {
        return mSharedPreferences.getBoolean("_isTokenUpdated", false);
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("_isFirstTimeLaunch", isFirstTime);
        editor.commit();
    }


    public void setPolicyRead(boolean isPolicyRead) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("_isPolicyRead", isPolicyRead);
        editor.commit();
    }

    public boolean isPolicyRead() {
        return mSharedPreferences.getBoolean("_isPolicyRead", false);
    }

    public boolean isFirstTimeLaunch() {
        // Defaults to true, so a fresh install counts as a first launch until false is stored.
        return mSharedPreferences.getBoolean("_isFirstTimeLaunch", true);
    }

    public boolean isIntroShown() {
        return mSharedPreferences.getBoolean("_isIntroShown", false);
    }

    public void setIntroShown(boolean isShown){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("_isIntroShown", isShown);
        // apply writes asynchronously, unlike the commit used by the other setters.
        editor.apply();
    }

    public String getDeviceType(){
        // Fixed device type; SplashActivity sends it with the login request.
        return "1";
    }

    public String getAuthToken(){
        return mSharedPreferences.getString("_authTokenID", "");
    }

    public void setAuthToken(String authToken){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("_authTokenID", authToken);
        editor.commit();
    }

    /**
     * An empty stored string, whether never set or blanked by logOutUser, yields null; otherwise
     * the JSON is rebuilt into a UserModel.
     */
    public UserModel getLoggedUser(){
        UserModel model = null;
        String json = mSharedPreferences.getString("_LoggedUser","");
        if(json.isEmpty()){
            return null;
        }
        model = new Gson().fromJson(json,UserModel.class);
        return model;
    }

    public void setLoggedUser(UserModel model)
    {
        String json = new Gson().toJson(model);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("_LoggedUser", json);
        editor.commit();
    }

    /**
     * Blanks the stored user and the login_mobile and login_password keys that SplashActivity
     * reads for auto-login; the auth and FCM tokens are kept.
     */
    public void logOutUser() {
        PUBGApp.currUser = null;
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("_LoggedUser", "");
        editor.putString("login_mobile","");
        editor.putString("login_password","");
        editor.commit();
    }

    public void setString(String key,String value){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String getString(String key){
        // A missing key reads as an empty string.
        return mSharedPreferences.getString(key,"");
    }

}
