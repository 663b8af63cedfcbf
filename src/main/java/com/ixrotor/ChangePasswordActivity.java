/*
 * Changes the signed-in user's password. The button runs local checks and, if they pass, posts the
 * old and new passwords with the user's mobile number to the ChangePassword endpoint. The button
 * is unclickable while the request is out and clickable again when the callback runs, and a
 * ResponseCode of 1 closes the screen.
 */
package com.ixrotor;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.aquery.AQuery;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity {

    ImageView imgBack;
    EditText oldPassword, newPassword;
    CardView btnVerify;
    /**
     * Reused for every request; each call overwrites the same four keys.
     */
    HashMap<String, String> hashMap = new HashMap<>();
    String TAG="DEBUG";
    private AQuery aq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        aq = new AQuery(this);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        btnVerify = (CardView) findViewById(R.id.btnVerify);
        newPassword = (EditText) findViewById(R.id.newPassword);
        oldPassword = (EditText) findViewById(R.id.oldPassword);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptVerify();
            }
        });

    }


    private void attemptVerify(){
        MyUtil.hideSoftKeyboard(this);

        String oldPasswordStr = oldPassword.getText().toString();
        String newPasswordStr = newPassword.getText().toString();

        View focusView = null;

        // Only the first failing check is flagged and focused; identical old and new passwords get
        // a toast instead of a field error.
        if (TextUtils.isEmpty(oldPasswordStr)) {
            oldPassword.setError(getString(R.string.error_field_required));
            focusView = oldPassword;
            focusView.requestFocus();
        }else if (TextUtils.isEmpty(newPasswordStr)) {
            newPassword.setError(getString(R.string.error_field_required));
            focusView = newPassword;
            focusView.requestFocus();
        }else if (oldPasswordStr.equals(newPasswordStr)){
            Toast.makeText(this, "New Password can not be same as old password", Toast.LENGTH_SHORT).show();
        }else{
            // Disabling the button here stops a second tap from sending a duplicate request before
            // the reply arrives.
            btnVerify.setClickable(false);
            callAPI();
        }
    }


    private void callAPI(){
        // The mobile number comes from person attribute 2 of the cached user; IsForForgotPassword
        // "false" marks this as a change made while signed in.
        hashMap.put("MobileNo", PUBGApp.getCurrUser().getPersonAttributes().get(2).getValue());
        hashMap.put("OldPassword", oldPassword.getText().toString());
        hashMap.put("Password", newPassword.getText().toString());
        hashMap.put("IsForForgotPassword", "false");
        final ChangePasswordActivity activity=this;
        aq.ajax(Constants.getAPIURL()+ "ChangePassword?").post(hashMap).showLoading().response((json, error) -> {
            if(json!=null){
                Log.d("DEBUG", ""+json);
                try {
                    JSONObject jo=new JSONObject(json);
                    Log.d("DEBUG", "jo:"+jo.toString());
                    if(jo.getInt("ResponseCode")==1){
                        Toast.makeText(activity, "Password changed successfully.", Toast.LENGTH_SHORT).show();
                        activity.finish();
                    }else{
                        Toast.makeText(activity, jo.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Runs for every callback, including a null reply or a parse failure, so the button
            // never stays disabled after a response.
            btnVerify.setClickable(true);
        });
    }


}
