package com.dalrirex.shoppinglistshared;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationBarView;


/**
 * Base of the four tab screens (lists, friends, loyalty cards, settings): the bottom navigation
 * between them, the add button and the messages shown over the content.
 */
public class BottomNavActivity extends BaseActivity {
    private static final int[] ITEMS = {R.id.itemListShopping, R.id.action_friends, R.id.itemLoyaltyCards, R.id.itemHome};
    // By name, so that each tab screen builds on its own.
    private static final String[] SCREENS = {"MainActivity", "FriendsActivity", "LoyaltyCardsActivity", "SettingsActivity"};

    protected BottomNavigationView bottomNav;
    protected FloatingActionButton fab;
    private int selectedItem = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_nav);
        contentAllPages = findViewById(R.id.content_all_pages);
        contentLayout = contentAllPages;
        bottomNav = findViewById(R.id.bottom_nav);
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAddListClick();
            }
        });
        bottomNav.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                for (int i = 0; i < ITEMS.length; i++) {
                    if (ITEMS[i] == item.getItemId() && i != selectedItem) {
                        startActivity(new Intent().setClassName(BottomNavActivity.this, getPackageName() + "." + SCREENS[i])
                                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                        overridePendingTransition(0, 0);
                    }
                }
                return true;
            }
        });
    }

    /** Marks the tab of this screen as selected without opening it again. */
    public void selectBottomNavItem(int index) {
        selectedItem = index;
        bottomNav.getMenu().getItem(index).setChecked(true);
    }

    /** Puts the screen's own layout into the content, under the loading card. */
    public void setActivityContent(View view) {
        contentLayout.addView(view, 0);
    }

    public void setCartBadgeCount(int count) {
        if (count > 0)
            bottomNav.getOrCreateBadge(R.id.itemListShopping).setNumber(count);
        else
            bottomNav.removeBadge(R.id.itemListShopping);
    }

    protected void onAddListClick() {
    }

    protected void onPushNotificationReceived(Intent intent) {
    }

    public void showErrorSnackbar(String message) {
        showError(contentLayout, message);
    }

    public void showInfoSnackbar(String message) {
        showMessage(contentLayout, message);
    }

    /**
     * Returns true when a user is logged in; otherwise the view is replaced by the message with a
     * button to log in, after which the log-in screen goes on to the given screen.
     */
    public boolean checkLoginRequired(View view, String message, Class<?> target) {
        if (getCurrentUser() != null)
            return true;
        contentLayout.removeView(view);
        showLoginRequired(contentLayout, message, target);
        return false;
    }

}
