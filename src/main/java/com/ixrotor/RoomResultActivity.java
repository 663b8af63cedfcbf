/*
 * Displays the activity_room_result layout on creation; it binds no views and loads no data.
 */
package com.ixrotor;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class RoomResultActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_result);
    }
}
