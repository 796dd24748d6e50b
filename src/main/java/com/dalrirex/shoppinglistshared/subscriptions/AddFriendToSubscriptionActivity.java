/*
 * Manages the members of the family subscription plan. loadUsers asks SubscriptionService for the
 * plan's members, and onResult stores them in familyUsers and then fetches the logged user's
 * friends. showUsers rebuilds the list from both: members first, then friends who are not yet
 * members, each row with a remove or invite button. An add or remove leads to onUsersChanged,
 * which on status 1 sets RESULT_OK and reloads both lists. The progress indicator shows from each
 * request until its answer is handled.
 */
package com.dalrirex.shoppinglistshared.subscriptions;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrirex.shoppinglistshared.BaseActivity;
import com.dalrirex.shoppinglistshared.R;

import java.util.ArrayList;

import Z5.AppUtils;
import app.model.User;
import listener.ListCallback;
import listeners.AccessTokenCallback;
import listeners.PlansRefreshListener;
import subscription.api.SubscriptionService;

/**
 * The users of the owner's family plan: the plan's members, each with a button that removes it,
 * then the owner's friends outside the plan, each with a button that adds it. Every change goes
 * through SubscriptionService and sets RESULT_OK, so that the settings screen reads the
 * subscription again.
 */
public class AddFriendToSubscriptionActivity extends BaseActivity implements PlansRefreshListener {

    private final String logTag = this.getClass().getSimpleName();

    private SubscriptionService subscriptionService;
    private LinearLayout usersLayout;
    /**
     * Members from the last answer. Each row uses this list to decide between add and remove, so
     * it must be filled before showUsers runs.
     */
    private ArrayList<User> familyUsers = new ArrayList<>();
    /**
     * The empty view currently shown, kept so the next rebuild can remove it again.
     */
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View viewContent = getLayoutInflater().inflate(R.layout.activity_add_friend_subscription, null, false);
        contentLayout.addView(viewContent, 0);

        getSupportActionBar().setTitle(getString(R.string.strInviteFriend));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Without a logged user the screen closes before any service is created or any request is
        // sent.
        if (getCurrentUser() == null) {
            finish();
            return;
        }

        subscriptionService = new SubscriptionService(this, backgroundExecutor, mainThreadExecutor);
        usersLayout = findViewById(R.id.family_users);

        loadUsers();
    }

    public void loadUsers() {
        showProgress(true);
        // This activity is the listener, so the answer arrives in onResult below.
        subscriptionService.getFamilyUsersAsync(this);
    }

    /**
     * The plan's members; the owner's friends are asked for next.
     */
    @Override
    public void onResult(Object data, int status) {
        // When the access token is renewed successfully, the whole load runs again from the
        // members step.
        AccessTokenCallback accessTokenCallback = new AccessTokenCallback() {
            @Override
            public void onResult(boolean result) {
                if (result)
                    loadUsers();
            }
        };

        // When checkAccessToken answers false the load stops here; the callback above reruns
        // loadUsers if it later reports success.
        if (!checkAccessToken(status, true, contentLayout, accessTokenCallback)) {
            hideProgress(true);
            return;
        }

        // A null answer counts as no members. The cast expects the service to deliver a list of
        // User.
        familyUsers = data != null ? (ArrayList<User>) data : new ArrayList<User>();

        // Progress stays visible through this second request and hides only when the friends
        // arrive.
        shoppingService.getFriendsAsync(userLogged.getId(), new ListCallback() {
            @Override
            public void onResult(ArrayList list, int status) {
                hideProgress(true);
                // A null friend list is treated as empty, so members alone are still shown.
                showUsers(list != null ? list : new ArrayList());
            }
        });
    }

    private void showUsers(ArrayList<User> friends) {
        // Rows are rebuilt from scratch on each answer; old rows and the empty view are removed
        // first so reloads don't pile up.
        usersLayout.removeAllViews();
        if (emptyView != null)
            contentLayout.removeView(emptyView);

        // A copy, so adding friends does not grow familyUsers. For example, members A, B and
        // friends B, C give rows A and B to remove and C to invite.
        ArrayList<User> users = new ArrayList<>(familyUsers);
        for (User friend : friends) {
            if (!isFamilyUser(friend.getId()))
                users.add(friend);
        }

        if (users.isEmpty()) {
            emptyView = showEmptyView(contentLayout, getString(R.string.family_users_empty), null);
            return;
        }

        for (final User user : users) {
            // Worked out once per row and captured, so the button keeps its action until the next
            // rebuild.
            final boolean member = isFamilyUser(user.getId());
            View row = getLayoutInflater().inflate(R.layout.item_family_user, usersLayout, false);
            ((TextView) row.findViewById(R.id.family_user_name)).setText(AppUtils.isNullOrEmpty(user.getName()) ? user.getEmail() : user.getName());
            Button button = row.findViewById(R.id.family_user_button);
            button.setText(member ? R.string.family_user_remove : R.string.strInvite);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (member)
                        removeUser(user.getId());
                    else
                        addUser(user.getId());
                }
            });
            usersLayout.addView(row);
        }
    }

    private boolean isFamilyUser(String id) {
        // Linear scan by id, so building n rows against m members takes about n×m comparisons.
        for (User user : familyUsers) {
            if (user.getId().equals(id))
                return true;
        }
        return false;
    }

    private void addUser(String id) {
        showProgress(true);
        // The add call takes a list, so the single id is wrapped in one.
        ArrayList<String> ids = new ArrayList<>();
        ids.add(id);
        subscriptionService.addFamilyUsersAsync(ids, new PlansRefreshListener() {
            @Override
            public void onResult(Object data, int status) {
                onUsersChanged(status);
            }
        });
    }

    private void removeUser(String id) {
        showProgress(true);
        subscriptionService.deleteFamilyUserAsync(id, new PlansRefreshListener() {
            @Override
            public void onResult(Object data, int status) {
                onUsersChanged(status);
            }
        });
    }

    private void onUsersChanged(int status) {
        hideProgress(true);
        AppUtils.log(logTag, "Usuarios del plan familiar, respuesta: " + status);
        // Only status 1 counts as success. A failure shows an error and leaves the list as it is,
        // while a RESULT_OK set by an earlier success stays in place.
        if (status == 1) {
            setResult(Activity.RESULT_OK);
            loadUsers();
        } else {
            showError(contentLayout, getString(R.string.family_users_error));
        }
    }
}
