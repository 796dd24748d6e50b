/*
 * Shows the signed-in user's loyalty cards in a grid, kept in step between a remote service and a
 * local Realm store. On create it shows the cards already stored on the device, then asks the
 * shopping service for the user's cards when the Play Services check passes. The results arrive in
 * onResult and are merged into Realm by syncCards, which then reloads the shared cards list the
 * adapter shows. Creating a card and opening a card both go through activity-result launchers that
 * change the same list and store. Ads load only for users who are not premium and do not have the
 * hide_ads flag, and an interstitial may follow closing a newly created card.
 */
package com.dalrirex.shoppinglistshared;

import Z5.AppUtils;
import Z5.SpacingItemDecoration;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManagerView;
import app.model.QrCodeSettings;
import app.ui.list.LoyaltyCardAdapter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdExtendedListener;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.snackbar.Snackbar;
import com.dalrirex.adswappsstudio.AdViewWapps;

import listeners.AccessTokenCallback;
import listeners.SnackbarActionListener;

import io.realm.Realm;
import io.realm.Sort;

import services.PlayServices;

import java.util.ArrayList;

/**
 * Acts as the listener for its own ads, for card taps and for the async card load, so all of these
 * callbacks come back to this one instance.
 */
public class LoyaltyCardsActivity extends BottomNavActivity
    implements
    listeners.InterstitialCallback,
    listeners.PlansRefreshListener,
    LoyaltyCardAdapter.OnCardClickListener,
    InterstitialAdExtendedListener {

    private final String tag = getClass().getSimpleName();
    private RecyclerView recyclerView;
    /**
     * Created in the constructor and never swapped for a new list, because the adapter keeps this
     * same list and syncCards only clears and refills it.
     */
    private ArrayList<QrCodeSettings> cards;
    private LoyaltyCardAdapter adapter;
    /**
     * Target column width in dp, passed to AppUtils.calculateSpanCount in both onCreate and
     * onConfigurationChanged.
     */
    private final int columnWidthDp = 150;

    /**
     * Holds the placeholder view while the list is empty and null otherwise, so it can be removed
     * before a new one is added.
     */
    private View emptyView;
    private AdManagerView adManager;

    private AdViewWapps adView;

    private ViewGroup listContainer;

    /**
     * The static flag outlives this activity instance; it stays true after the first snackbar for
     * the rest of the process.
     */
    private static boolean wifiDialogShown = false;
    /**
     * Kept from setTextErrorWithButton in showWifiSnackbar.
     */
    private Snackbar wifiSnackbar;

    /**
     * Starts CreateLoyaltyCardActivity; its result handler adds the new card and opens it through
     * showCardLauncher.
     */
    private ActivityResultLauncher<Intent> createCardLauncher;

    private ActivityResultLauncher<Intent> showCardLauncher;

    public LoyaltyCardsActivity() {
        cards = new ArrayList<>();
    }

    /**
     * Returns true when there is data to show and false when the empty placeholder was shown. On
     * empty data any earlier placeholder is removed first, so repeated calls never leave two
     * placeholders in the container.
     */
    private boolean updateEmptyView(ArrayList<?> data) {
        if (data == null || data.size() == 0) {
            AppUtils.log(tag, "Añadimos la vista");
            if (emptyView != null) {
                listContainer.removeView(emptyView);
            }
            emptyView = showEmptyView(
                listContainer,
                getString(R.string.add_your_first_list),
                getString(R.string.lists_description)
            );
            return false;
        } else {
            if (emptyView != null) {
                listContainer.removeView(emptyView);
                listContainer.setVisibility(View.GONE);
            }
            emptyView = null;
            return true;
        }
    }

    /**
     * Returns the first card in cards whose title equals card's title, ignoring case, so "Gym" and
     * "GYM" count as the same card. Returns null on a null or empty list or when nothing matches.
     */
    private QrCodeSettings findCard(ArrayList<QrCodeSettings> cards, QrCodeSettings card) {
        if (cards == null || cards.size() == 0) {
            return null;
        } else {
            for (QrCodeSettings cardsSave : cards) {
                if (cardsSave.getTitle().equalsIgnoreCase(card.getTitle())) {
                    return cardsSave;
                }
            }
        }

        return null;
    }

    /**
     * Uses the same case-insensitive title match as findCard but gives the position, which the
     * remove path in showCardLauncher needs. Returns -1 when the list is null or empty or nothing
     * matches.
     */
    private int indexOfCard(ArrayList<QrCodeSettings> cards, QrCodeSettings card) {
        if (cards == null || cards.size() == 0) {
            return -1;
        } else {
            for (int i = 0; i < cards.size(); i++) {
                if (cards.get(i).getTitle().equalsIgnoreCase(card.getTitle())) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Called from onCreate, before the activity is started, because registerForActivityResult must
     * be set up that early. Both launchers must exist before onAddListClick or onCardClick can
     * launch them.
     */
    private void registerLaunchers() {
        createCardLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    handleResult(result);
                }

                public void handleResult(ActivityResult result) {
                    Intent resultIntent = result.getData();
                    // A cancelled create or a reply without data leaves the list and the store
                    // untouched.
                    if (result.getResultCode() != RESULT_OK || resultIntent == null) {
                        return;
                    }

                    QrCodeSettings cardInfo = (QrCodeSettings) resultIntent.getSerializableExtra(
                        "object_aditional"
                    );

                    // The card is added to the list, and syncCards writes the list to Realm and
                    // reloads it from there. That reload replaces the list with a sorted copy, so
                    // notifyDataSetChanged has to follow syncCards.
                    if (cardInfo != null) {
                        AppUtils.log(tag, "Añadido: " + cardInfo.getTitle());
                        cards.add(cardInfo);
                        syncCards(cards);
                        adapter.notifyDataSetChanged();
                        updateEmptyView(cards);

                        // Opens the new card at once and sets from_create, so that closing it can
                        // trigger the interstitial in the showCardLauncher handler.
                        Intent intent = new Intent(
                            LoyaltyCardsActivity.this,
                            ShowLoyaltyCardActivity.class
                        );
                        intent.putExtra("object_aditional", cardInfo);
                        intent.putExtra("from_create", true);

                        showCardLauncher.launch(intent);
                    }
                }
            }
        );

        showCardLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    handleResult(result);
                }

                public void handleResult(ActivityResult result) {
                    Intent resultIntent = result.getData();
                    // A RESULT_OK reply that carries a card means that card is removed. It is
                    // found by title, then removed from the list, synced to Realm and redrawn. If
                    // no title matches, nothing changes.
                    if (result.getResultCode() == RESULT_OK && resultIntent != null) {
                        QrCodeSettings cardInfo = (QrCodeSettings) resultIntent.getSerializableExtra(
                            "object_aditional"
                        );

                        if (cardInfo != null) {
                            int index = indexOfCard(cards, cardInfo);
                            if (index >= 0) {
                                cards.remove(index);
                                syncCards(cards);
                                adapter.notifyDataSetChanged();
                                updateEmptyView(cards);
                            }
                        }
                    }

                    // from_create is read from any reply with data, whatever the result code, so
                    // an interstitial can follow even a cancelled view of a new card.
                    if (resultIntent != null) {
                        boolean fromCreate = resultIntent.getBooleanExtra(
                            "from_create",
                            false
                        );
                        AppUtils.log(tag, "Recibido from create: " + fromCreate);
                        if (
                            fromCreate &&
                            !userLogged.isPremium() &&
                            !isFlagEnabled("hide_ads")
                        ) {
                            // Shows the interstitial half a second later instead of straight away.
                            new Handler().postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        adManager.showInterstitial(
                                            remoteConfig.getString("BusinessAds"),
                                            LoyaltyCardsActivity.this
                                        );
                                    }
                                },
                                500
                            );
                        }
                    }
                }
            }
        );
    }

    /**
     * The spinner is only shown when nothing is on screen yet; a refresh over cards already listed
     * keeps them visible. Results arrive in onResult.
     */
    private void loadCards() {
        if (cards == null || cards.size() == 0) {
            showProgress(true);
        }
        shoppingService.getLoyaltyCardsAsync(userLogged.getUserId(), this);
    }

    // Sincroniza las tarjetas recibidas con la BD local de Realm y recarga la lista
    private void syncCards(ArrayList<?> newItems) {
        // A null argument only reloads the list from Realm, sorted by id, with no merge. onCreate
        // uses this to show the stored cards before the network load.
        if (newItems == null) {
            ArrayList<QrCodeSettings> tempCards = new ArrayList<QrCodeSettings>(
                realm.copyFromRealm(realm.where(QrCodeSettings.class).sort("id", Sort.ASCENDING).findAll())
            );

            this.cards.clear();
            this.cards.addAll(tempCards);
            return;
        }
        // First pass: each card already stored is checked against the received list by title.
        ArrayList<?> items = new ArrayList<>(realm.where(QrCodeSettings.class).findAll());

        if (items.size() > 0) {
            for (Object object : items) { //recorremos las listas en nuestro movil
                QrCodeSettings storedCard = (QrCodeSettings) object;
                // A stored card that is not in the received list is deleted locally, in its own
                // transaction.
                if (findCard((ArrayList<QrCodeSettings>) newItems, storedCard) == null) { //si la lista no existe en la BD externa
                    //significa que ha sido eliminada
                    realm.beginTransaction();
                    AppUtils.log(tag, "Eliminamos la lista " + storedCard.getColor());
                    realm
                        .where(QrCodeSettings.class)
                        .equalTo("id", storedCard.getTitle())
                        .findFirst()
                        .deleteFromRealm();
                    realm.commitTransaction();
                } else {
                    // A stored card that is also in the received list is overwritten with the
                    // received version through copyToRealmOrUpdate.
                    realm.beginTransaction();

                    QrCodeSettings card = findCard((ArrayList<QrCodeSettings>) newItems, storedCard);
                    if (card != null) {
                        AppUtils.log(tag, "Editamos la lista " + storedCard.getColor());
                        realm.copyToRealmOrUpdate(card);
                    }

                    realm.commitTransaction();
                }
            }
        }

        // Second pass: received cards not yet in Realm are inserted. index follows the loop
        // position, so newItems.get(index) is the same card as object.
        if (newItems.size() > 0) {
            int index = 0;
            for (Object object : newItems) { //recorremos las tarjetas recibidas

                //vemos si esta tarjeta está guardada en REALM
                QrCodeSettings cardsSaved = realm
                    .where(QrCodeSettings.class)
                    .equalTo("id", ((QrCodeSettings) object).getTitle())
                    .findFirst();

                if (cardsSaved == null) {
                    AppUtils.log(
                        tag,
                        "Añadimos " + ((QrCodeSettings) object).getColor() + " a la BD del movil "
                    );
                    realm.beginTransaction();

                    QrCodeSettings tempCard = (QrCodeSettings) newItems.get(index);
                    realm.copyToRealmOrUpdate(tempCard);
                    realm.commitTransaction();
                }
                index++;
            }
        }
        // The final reload makes detached copies with copyFromRealm, sorted by id ascending. They
        // are collected before cards is cleared, so passing this.cards in as newItems is fine.
        // Example: received A and B, stored B and C: C is deleted, B is updated, A is inserted,
        // and cards ends up holding A and B.
        ArrayList<QrCodeSettings> tempCards = new ArrayList<QrCodeSettings>(
            realm.copyFromRealm(realm.where(QrCodeSettings.class).sort("id", Sort.ASCENDING).findAll())
        );

        AppUtils.log(tag, "Tamaño desde la BD del movil: " + tempCards.size());

        this.cards.clear();
        this.cards.addAll(tempCards);
    }

    /**
     * Builds a new adapter over the shared cards list each time it is called, which is once in
     * onCreate and once after every load that passes the token check.
     */
    private void setupAdapter() {
        adapter = new LoyaltyCardAdapter(this, cards);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        updateEmptyView(cards);
    }

    @Override
    protected void onAddListClick() {
        super.onAddListClick();

        // Guests get an error snackbar and cannot create cards.
        if (getCurrentUser() == null) {
            showErrorSnackbar(getString(R.string.error_guest_action));
            return;
        }

        // Sets up the banner and the interstitial before the create screen opens, so an
        // interstitial can be ready when the new card is closed.
        adManager.initAds(
            this,
            remoteConfig.getString("BusinessAds"),
            getString(R.string.admob_banner),
            this,
            getString(R.string.admob_interstitial),
            this
        );

        Intent intent = new Intent(this, CreateLoyaltyCardActivity.class);
        createCardLauncher.launch(intent);
    }

    @Override
    public void onCardClick(View view, QrCodeSettings card, int position) {
        // A null card is ignored. Otherwise the card opens without from_create, so closing it
        // never triggers the interstitial.
        if (card == null) return;

        Intent intent = new Intent(this, ShowLoyaltyCardActivity.class);
        intent.putExtra("object_aditional", card);
        showCardLauncher.launch(intent);
    }

    @Override
    public void onAdShown() {}

    @Override
    public void onAdFailed(String message) {
        AppUtils.log(tag, "AdFailedError " + message);
    }

    @Override
    public void onAdClosed() {
        if (adManager == null) return;
        adManager.loadAdmobInterstitial(getString(R.string.admob_interstitial), this);
    }

    /**
     * status is handed to checkAccessToken. When that fails, the callback may fetch again
     * through loadCards once a new token exists, and this load is dropped without touching the
     * list.
     */
    @Override
    public void onResult(Object data, int status) {
        // The spinner is hidden before the token check, so an expired token does not leave it
        // spinning.
        hideProgress(true);

        AccessTokenCallback accessTokenCallback = new AccessTokenCallback() {
            @Override
            public void onResult(boolean result) {
                if (result && userLogged != null) {
                    AppUtils.log(
                        tag,
                        "Hemos generado un nuevo AccessToken y volvemos a descargar los amigos"
                    );
                    loadCards();
                } else {
                    AppUtils.log(tag, "ACCESSTOKEN Resultado: " + result);
                }
            }
        };

        if (!checkAccessToken(status, true, contentLayout, accessTokenCallback)) {
            AppUtils.log(tag, "El Access Token ha caducado.");
            return;
        }

        // When data is null the merge is skipped, but the adapter is still rebuilt over the cards
        // already in the list.
        if (data != null) {
            syncCards((ArrayList<?>) data);
        }

        setupAdapter();
    }

    @Override
    public void onBackPressed() {
        // Back switches to the friends tab instead of closing this screen.
        bottomNav.setSelectedItemId(R.id.action_friends);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The column count is worked out again after a rotation or size change, because the grid
        // depends on the available width.
        int columns = AppUtils.calculateSpanCount(getApplicationContext(), columnWidthDp);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, columns);
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View activityView = inflater.inflate(R.layout.fragment_recycler_list, null, false);
        // Placed at index 0 of contentLayout, ahead of anything the base activity has already
        // added.
        contentLayout.addView(activityView, 0);

        getSupportActionBar().setTitle(getString(R.string.title_loyalty_cards));

        // When login is needed, or the user is a guest, onCreate stops here with the fab hidden.
        // listContainer, the launchers, adManager and recyclerView then stay null.
        if (!checkLoginRequired(activityView, getString(R.string.error_guest_action), LoyaltyCardsActivity.class)) {
            fab.hide();
            return;
        }

        if (userLogged.isGuest()) {
            showLoginRequired(
                contentLayout,
                getString(R.string.error_guest_action),
                FriendsActivity.class
            );
            fab.hide();
            return;
        }

        listContainer = (ViewGroup) findViewById(R.id.list_container);

        registerLaunchers();

        adManager = new AdManagerView(this);

        adView = findViewById(R.id.ads_view);

        // Banner ads are set up only for users who are not premium and do not have the hide_ads
        // flag. Everyone else has both ad views hidden.
        if (!userLogged.isPremium() && !isFlagEnabled("hide_ads")) {
            adView.setDebugMode(false);
            adManager.setDebugMode(false);

            adView.setActivity(this);
            adView.createAdView(getString(R.string.adspwapps_token), null, true);
            adView.requestAd(false, false);

            adManager.setAdUnitId("YOUR_AD_UNIT_ID");

            // Sets the app volume for ads to 0.02 on a 0 to 1 scale.
            MobileAds.setAppVolume(0.02f);
        } else {
            adManager.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
        }

        recyclerView = (RecyclerView) findViewById(R.id.custom_list);

        int columns = AppUtils.calculateSpanCount(getApplicationContext(), columnWidthDp);
        GridLayoutManager layoutManager = new GridLayoutManager(this, columns);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(
            new SpacingItemDecoration(AppUtils.dpToPx(1))
        );
        // Tells the RecyclerView that item changes will not change its own size.
        recyclerView.setHasFixedSize(true);

        // The stored cards are shown first, and the network load that follows replaces them.
        syncCards(null);
        setupAdapter();

        // loadCards runs when the check result is SUCCESS; otherwise the wifi snackbar is shown
        // and no fetch starts here.
        int googlePlayServicesCheckResult = PlayServices.checkAvailability(this);
        if (googlePlayServicesCheckResult == PlayServices.SUCCESS) {
            loadCards();
        } else {
            showWifiSnackbar();
        }
    }

    /**
     * The snackbar button opens the system Wi-Fi settings.
     */
    private void showWifiSnackbar() {
        wifiSnackbar = setTextErrorWithButton(
            contentLayout,
            getString(R.string.title_access_wifi),
            getString(R.string.action_open_wifi),
            new SnackbarActionListener() {
                @Override
                public void onAction() {
                    startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 0);
                }
            }
        );
        wifiDialogShown = true;
    }

    /**
     * These ad callbacks do nothing here. Only onError and onAdFailed log anything.
     */
    @Override
    public void onAdClicked(Ad ad) {}

    @Override
    public void onLoggingImpression(Ad ad) {}

    @Override
    public void onInterstitialDisplayed(Ad ad) {}

    @Override
    public void onInterstitialDismissed(Ad ad) {}

    @Override
    public void onError(Ad ad, AdError adError) {
        AppUtils.log(
            tag,
            "Error al acargar el interstitial: " +
            adError.getErrorCode() +
            ": " +
            adError.getErrorMessage()
        );
    }

    @Override
    public void onAdLoaded(Ad ad) {}

    @Override
    public void onRewardedAdCompleted() {}

    @Override
    public void onRewardedAdServerSucceeded() {}

    @Override
    public void onRewardedAdServerFailed() {}

    @Override
    public void onInterstitialActivityDestroyed() {}

    @Override
    public void onDestroy() {
        if (adManager != null) adManager.destroy();
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pauses ads before the base class pauses, using the same null guards as onDestroy.
        if (adManager != null) adManager.pause();
        if (adView != null) adView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Resumes ads before super.onResume, using the same null guards.
        if (adManager != null) adManager.resume();
        if (adView != null) adView.resume();
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Marks item 2 as selected in the bottom navigation every time this screen becomes
        // visible.
        selectBottomNavItem(2);
    }
}
