package com.dalrirex.shoppinglistshared;

import android.content.Intent;
import android.os.Bundle;

/**
 * Start screen of the app: goes on to the lists screen, which leads to log-in when no user is
 * stored.
 */
public class SplashScreenActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        // Finished here so that back from the lists screen leaves the app instead of returning to
        // this screen.
        finish();
    }
}
