/*
 * Offers two entries, each opening its own activity for changing the profile or the password.
 */
package com.ixrotor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

public class SettingsActivity extends AppCompatActivity {

    TextView txtChangeProfile, txtChangePassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        txtChangeProfile = findViewById(R.id.txtChangeProfile);
        txtChangePassword = findViewById(R.id.txtChangePassword);

        // This screen stays on the back stack, so returning from either editor lands here again,
        // as AccountTest checks.
        txtChangeProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, ChangeProfileActivity.class));
            }
        });
        txtChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, ChangePasswordActivity.class));
            }
        });
    }
}
