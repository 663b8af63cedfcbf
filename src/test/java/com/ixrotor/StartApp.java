package com.ixrotor;

import android.content.Intent;

import contestserver.ContestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start (not one of the tests): starts the contest server stand-in on its port
 * (-Dport, 8765 by default), then the app from its launcher as a user opens it, lets it settle and
 * prints the screen it reached and the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        ContestServer server = ContestServer.start(Integer.getInteger("port", 8765));
        Constants.updateUrl = server.updateUrl();
        Constants.baseUrl = server.apiUrl();
        Phone phone = new Phone();
        phone.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        phone.run(5000);
        System.out.println("\n=== The app reached: " + phone.top().getClass().getSimpleName());
        for (String text : phone.texts()) {
            System.out.println("  | " + text.replace("\n", "\n  | "));
        }
        server.stop();
    }
}
