package com.dalrirex.shoppinglistshared;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Start screen of the app.
 */
public class SplashScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
