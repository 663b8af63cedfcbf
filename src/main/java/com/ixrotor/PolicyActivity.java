/*
 * Shows the policy; accepting records it in the global preferences and finishes, returning to the
 * screen underneath.
 */
package com.ixrotor;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * Opens over the tournament list until the user accepts the policy.
 */
public class PolicyActivity extends AppCompatActivity {

    Button btnAccept;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);

        btnAccept = findViewById(R.id.btnAccept);
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PUBGApp.getGlobalPrefs().setPolicyRead(true);
                // Only this button sets the flag; leaving by back closes the screen without
                // recording acceptance.
                finish();
            }
        });
    }
}
