/*
 * Shows the how-to-join slides in a ViewPager fed by SlideAdapter. The start button records in the
 * global preferences that the intro was shown, then moves on to LoginActivity.
 */
package com.ixrotor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.ixrotor.adapter.SlideAdapter;

/**
 * Shows the how-to-join slides once; the button marks the intro as shown and goes on to log in.
 */
public class IntroActivity extends AppCompatActivity {

    ViewPager viewPager;
    Button btnStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        viewPager = findViewById(R.id.viewPager);
        btnStart = findViewById(R.id.btnStart);
        viewPager.setAdapter(new SlideAdapter(this));

        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PUBGApp.getGlobalPrefs().setIntroShown(true);
                startActivity(new Intent(IntroActivity.this, LoginActivity.class));
                // finish drops the intro from the back stack, so pressing back on the login screen
                // does not come back here.
                finish();
            }
        });
    }
}
