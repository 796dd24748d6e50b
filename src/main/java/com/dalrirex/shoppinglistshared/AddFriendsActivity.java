/*
 * Lets the current user pick friends from a downloaded list and adds the chosen ones to a shopping
 * list whose id arrives in the launching intent. onCreate inflates the layout into contentLayout,
 * reads the extras, blocks clicks and requests the friends. The list comes back in
 * onResult(ArrayList, int), which either retries after a token refresh or passes the list to
 * showFriends. Tapping or long-pressing a row opens a contextual action mode that counts the
 * selections, and its select action sends the chosen ids through addUsersToListAsync. The outcome
 * arrives in onResult(Integer); success returns RESULT_OK after one second, while back and up
 * return RESULT_CANCELED.
 */
package com.dalrirex.shoppinglistshared;

import Z5.AppUtils;
import Z5.DividerItemDecoration;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.model.User;
import app.ui.list.FlipSelectionAdapter;
import listeners.AccessTokenCallback;
import listener.ListCallback;
import listener.StatusCallback;
import com.dalrirex.shoppinglistshared.stats.Stats;
import com.dalrirex.shoppinglistshared.stats.TypeStats;

import java.util.ArrayList;

public class AddFriendsActivity extends BaseActivity implements FlipSelectionAdapter.ItemActionListener, ListCallback, StatusCallback {

    private static final String TAG = "AddFriendsActivity";
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Friends already on the list, read from the "array_friends_added" extra and handed to the
     * adapter together with the downloaded friends.
     */
    private ArrayList addedFriends;
    private User user;
    /**
     * The placeholder currently shown for an empty list, kept so it can be removed before a new
     * one is added or when data arrives.
     */
    private View emptyView;
    private String shoppingListId;

    private ActionModeCallback actionModeCallback;
    /**
     * Non-null only while the contextual bar is open; cleared in onDestroyActionMode so the next
     * selection opens a fresh one.
     */
    private ActionMode mActionMode;

    /**
     * Built only in showFriends when there is data, so it stays null until a non-empty friends
     * list has arrived.
     */
    private FlipSelectionAdapter adapter;

    @Override
    public void onItemClick(int position) {
        // Whatever the current selection count, a tap goes to handleItemSelection, so a plain tap
        // starts or extends selection just like a long press.
        if (adapter.getSelectedCount() > 0) {
            handleItemSelection(position);
        } else {
            handleItemSelection(position);
        }
    }

    // Se actualiza el titulo de la Toolbar de contextos
    private void updateActionMode(int position) {
        // Toggles first, then counts: with two rows selected, tapping one gives 1 and the title
        // shows it; tapping the other gives 0, and finishing the mode triggers
        // onDestroyActionMode.
        adapter.toggleSelection(position);
        int count = adapter.getSelectedCount();
        if (count == 0) {
            mActionMode.finish();
        } else {
            // The count is turned into a String to serve as the format argument.
            mActionMode.setTitle(getString(R.string.selected_count, count + ""));
            mActionMode.invalidate();
        }
    }

    // Contenedor para ActionMode
    private class ActionModeCallback implements ActionMode.Callback {

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clears the adapter's selection and drops the mode reference, so the next tap or long
            // press starts a new action mode.
            adapter.endSelection();
            mActionMode = null;
            // startSelection is posted to the main thread's queue, so it runs after this destroy
            // callback has returned rather than inside it.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.startSelection();
                }
            });
        }

        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            actionMode.getMenuInflater().inflate(R.menu.menu_select_single, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            int idMenu = item.getItemId();
            switch (idMenu) {
                // After adding, finishing the mode clears the selection through
                // onDestroyActionMode; other items return false so they are handled elsewhere.
                case R.id.menuItemSelect:
                    addSelectedFriends();
                    mode.finish();
                    return true;
            }
            return false;
        }

    }

    private void addSelectedFriends() {
        adapter.getSelectedPositions();
        // The ids of the selected rows are what the server call receives, with one statistic sent
        // per id.
        ArrayList<String> selectedIds = (ArrayList<String>) adapter.getSelectedIds();
        for (String id : selectedIds) {
            AppUtils.log(TAG, "IDs: " + id + " ID Shopping: " + shoppingListId);
            // One statistic is sent per selected id, so three friends give three sends.
            new Stats().addNewStat(TypeStats.NEW_FRIEND_ADDED);
        }
        // Clicks stay blocked while the request is in flight and are re-enabled in
        // onResult(Integer).
        disableClicks(contentLayout, null, true);
        // The result arrives in onResult(Integer) because this activity is the listener.
        shoppingService.addUsersToListAsync(shoppingListId, selectedIds, this);
    }

    // Recibe el resultado al intentar añadir a un usuario a una ShoppingList
    @Override
    public void onResult(Integer response) {
        // Clicks are re-enabled before anything else, so the screen is usable whatever the
        // response.
        enabledClicks(contentLayout, true);
        // With a null listener no retry is made; when the check fails an error is shown, and the
        // switch below still runs.
        if (checkAccessToken(response, true, contentLayout, null) == false) {
            AppUtils.log(TAG, "El Access Token ha caducado.");
            showError(contentLayout, getString(R.string.text_error_server));
        }
        // 1 shows success and closes; 0 shows a server error; any other code adds no message here.
        switch (response) {
            case 1:
                showMessage(contentLayout, getString(R.string.generic_successfully_correct));
                // The one-second delay keeps the success message visible before the activity
                // closes.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        setResult(RESULT_OK);
                        finish();
                    }
                }, 1000);
                break;
            case 0:
                showError(contentLayout, getString(R.string.text_error_server));
                break;
        }
    }

    // ---- Inicializacion de la activity
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewContent = inflater.inflate(R.layout.activity_add_friends_new, null, false);
        // Index 0 places the inflated content before any children contentLayout already has.
        contentLayout.addView(viewContent, 0);

        // -- Toolbar
        getSupportActionBar().setTitle(getString(R.string.text_add_new_friends));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        user = this.getCurrentUser();
        // Without a current user the activity closes before reading extras or making any request.
        if (user == null) {
            finish();
            return;
        }

        // Desactivar el boton negativo
        View btnNegative = this.findViewById(R.id.btnNegative);
        btnNegative.setVisibility(View.GONE);

        // getParcelableArrayListExtra gives null when the extra is absent, and that null is what
        // the adapter receives.
        addedFriends = getIntent().getParcelableArrayListExtra("array_friends_added");
        shoppingListId = getIntent().getStringExtra("id_shopping_list");
        AppUtils.log(TAG, "Shopping List ID 2: " + shoppingListId);
        //------------FIN de la configuración------------

        recyclerView = (RecyclerView) findViewById(R.id.messageRecyclerView);
        actionModeCallback = new ActionModeCallback();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));

        // --- PULL TO REFRESH LIST
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // Pull to refresh reuses onResult(ArrayList, int), which stops the spinner.
                shoppingService.getFriendsAsync(user.getId(), AddFriendsActivity.this);
            }
        });
        // Configura los colores del SwipeRefreshLayout con recursos de colores.
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        //Llamada al servidor para obtener mis Amigos
        disableClicks(contentLayout, null, true);

        // The reply arrives in onResult(ArrayList, int), the same method that pull to refresh
        // uses.
        shoppingService.getFriendsAsync(user.getId(), this);
    }

    // --- ITEM MENU ---
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked
                setResult(RESULT_CANCELED);
                finish();
                return false;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void handleItemSelection(int position) {
        // The action mode is opened lazily on the first selection and reused for later toggles.
        if (mActionMode == null) {
            mActionMode = startSupportActionMode(actionModeCallback);
        }
        updateActionMode(position);
    }

    // ----- Recibo de los Amigos
    @Override
    public void onResult(ArrayList mListFriends, int status) {
        // Stops the spinner and re-enables clicks on every path: the first load, pull to refresh,
        // and a retry after a token refresh.
        swipeRefreshLayout.setRefreshing(false);
        enabledClicks(contentLayout, true);

        // Called once a token refresh has been attempted; on success it requests the friends
        // again, which comes back into this method.
        AccessTokenCallback listener = new AccessTokenCallback() {
            @Override
            public void onResult(boolean result) {
                if (result && user != null) {
                    AppUtils.log(TAG, "Hemos generado un nuevo AccessToken y volvemos a descargar los amigos");

                    disableClicks(contentLayout, null, true);
                    shoppingService.getFriendsAsync(user.getId(), AddFriendsActivity.this);
                } else {
                    AppUtils.log(TAG, "ACCESSTOKEN Resultado: " + result);
                }
            }
        };

        // When the token check fails the list is not shown; the listener above may trigger a
        // retry.
        if (checkAccessToken(status, true, contentLayout, listener) == false) {
            AppUtils.log(TAG, "El Access Token ha caducado.");
            return;
        }

        showFriends(mListFriends);
    }

    public boolean updateEmptyView(ArrayList dataset) {
        // Any old placeholder is removed in both branches, so at most one is ever attached; null
        // or size 0 adds a no-friends placeholder and returns false.
        if (dataset == null || dataset.size() == 0) {
            if (emptyView != null) {
                contentLayout.removeView(emptyView);
            }
            emptyView = showEmptyView(contentLayout, getString(R.string.text_no_friends_to_add), getString(R.string.text_button_accept));
            return false;
        } else {
            if (emptyView != null) {
                contentLayout.removeView(emptyView);
            }
            return true;
        }
    }

    public void showFriends(ArrayList mListFriends) {
        if (updateEmptyView(mListFriends) == false) {
            // Detaching the adapter removes rows left over from an earlier non-empty result.
            recyclerView.setAdapter(null);
            return;
        }

        // A new adapter is created on every load, so any earlier selection state is discarded.
        adapter = new FlipSelectionAdapter(this, mListFriends, addedFriends, this, true, false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onIconClick(int position) {

    }

    @Override
    public void onItemLongClick(int position) {
        // Same path as a tap: open the action mode if needed, then toggle the row.
        if (mActionMode == null) {
            mActionMode = startSupportActionMode(actionModeCallback);
        }
        updateActionMode(position);
    }

    @Override
    public void onCheckClick(int position) {

    }
}
