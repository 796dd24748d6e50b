/*
 * Shows the subscription plans for the catalog passed in the intent and starts a Google Play
 * Billing purchase for the chosen plan. onStart reconnects the inherited billing client and then
 * asks SubscriptionService for the plans, which come back through onResult. setupSubscriptionsList
 * fills the grid, selects the first plan and queries Play for product details, and
 * applyProductDetail copies their prices and trial periods onto the matching AppDetails items.
 * Item clicks move the selection and relabel the buy button, while the buy button re-queries the
 * selected product and launches the billing flow. Completed purchases arrive in
 * onPurchasesUpdated, are validated by the server, refresh the stored user and reopen
 * MainActivity.
 */
package com.dalrirex.shoppinglistshared.subscriptions;

import Z5.AppUtils;
import Z5.ResourceUtils;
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
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.google.android.material.snackbar.Snackbar;

import com.dalrirex.shoppinglistshared.BaseActivity;
import com.dalrirex.shoppinglistshared.MainActivity;
import com.dalrirex.shoppinglistshared.R;

import listener.CurrentUserListener;
import listeners.AccessTokenCallback;
import listeners.PlansRefreshListener;
import listeners.PurchaseCallback;
import listeners.SnackbarActionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.model.User;
import app.model2.AppCatalog;
import app.model2.AppDetails;
import adapters.SubscriptionsAdapter;
import network.NetworkUtil;
import subscription.api.SubscriptionService;

/**
 * Acts both as the SubscriptionsAdapter click listener and as the PlansRefreshListener handed to
 * SubscriptionService, so item taps and plan results both land on methods of this activity.
 */
public class ShowSubscriptionsActivity extends BaseActivity implements SubscriptionsAdapter.OnItemClickListener, PlansRefreshListener {
    private final String logTag = this.getClass().getSimpleName();
    private RecyclerView subscriptionsRecycler;
    private SubscriptionsAdapter subscriptionsAdapter;
    private AppCatalog extraParams;
    private SubscriptionService subscriptionsManager;
    private Snackbar noConnectionSnackbar;
    private List<ProductDetails> productDetailsList;
    /**
     * Static, so this flag is shared by every instance of this activity; showNoConnectionSnackbar
     * sets it to true.
     */
    private static boolean subscriptionsRefreshPending = false;
    /**
     * Holds the plans from the last onResult, or an empty list after a failed load.
     * queryProductDetails, applyProductDetail and onItemClick all read this field, and its
     * positions are the ones passed to notifyItemChanged.
     */
    private ArrayList<AppDetails> subscriptions = new ArrayList<>();
    /**
     * Passed to AppUtils.calculateSpanCount both at creation and on configuration change, so the
     * grid's column count is derived the same way each time.
     */
    private final int columnWidth = 150;

    /**
     * Registered in onCreate before the activity starts, and used to open the Wi-Fi settings from
     * the offline snackbar.
     */
    private ActivityResultLauncher<Intent> resultLauncher;
    /**
     * The plan the buy button purchases: the first plan after each load, then whichever item was
     * clicked last.
     */
    private AppDetails selectedSubscription;

    private Button buyButton;
    private ViewGroup contentContainer;
    private View emptyView;

    /**
     * Returns true only when plans has at least one item. On null or empty it replaces any previous
     * empty view, so repeated calls never stack two of them, and disables the buy button.
     */
    public boolean showEmptyViewIfNeeded(ArrayList<AppDetails> plans) {
        if (plans == null || plans.size() == 0) {
            if (emptyView != null) {
                contentContainer.removeView(emptyView);
            }
            emptyView = showEmptyView(contentContainer, this.getString(R.string.not_items), this.getString(R.string.try_again));
            emptyView.setBackgroundColor(ContextCompat.getColor(this, R.color.md_grey_100));
            ((TextView) emptyView.findViewById(R.id.textNoData)).setTextColor(ContextCompat.getColor(this, R.color.cd_device_viral_button_icon));
            buyButton.setEnabled(false);
            return false;
        }
        // A non-empty list also removes any empty view left over from an earlier failed load, so
        // the grid becomes visible again.
        if (emptyView != null) {
            contentContainer.removeView(emptyView);
        }
        buyButton.setEnabled(true);
        return true;
    }

    /**
     * Fetches the plans for the intent's catalog asynchronously; the answer comes back through
     * onResult, not as a return value.
     */
    public void requestSubscriptions() {
        subscriptionsManager.getSubscriptionItemsAsync(extraParams, this);
    }

    /**
     * Blocks clicks first, and onResult re-enables them when the answer arrives, so the screen
     * stays locked for the whole reload.
     */
    public void reloadSubscriptions() {
        disableClicks(contentLayout, null, true);
        requestSubscriptions();
    }

    /**
     * With a null or empty list only the empty view is shown. Otherwise the first plan is marked
     * required, which is the selected state, and becomes the purchase target before any click; the
     * product query then fills in prices. queryProductDetails reads the subscriptions field rather
     * than this argument, and both callers here pass that field.
     */
    public void setupSubscriptionsList(ArrayList<AppDetails> suscriptions) {
        if (showEmptyViewIfNeeded(suscriptions)) {
            suscriptions.get(0).setRequired(true);
            selectedSubscription = suscriptions.get(0);
            subscriptionsAdapter = new SubscriptionsAdapter(this, suscriptions);
            subscriptionsRecycler.setAdapter(subscriptionsAdapter);
            subscriptionsAdapter.setOnItemClickListener(this);

            queryProductDetails(false);
        }
    }

    /**
     * Builds one subscription-type product entry per plan, using each plan's description as the
     * Play product id, and sends them all in one query. If the client is not ready, a first call
     * sets billing up again and retries once after 2000 ms with fromTimer set to true. That retry
     * does nothing more if the client is still not ready, so each call makes at most two attempts.
     */
    private void queryProductDetails(boolean fromTimer) {
        // With no plans there is nothing to price, so no query is sent.
        if (subscriptions == null || subscriptions.size() == 0) {
            return;
        }

        if (billingClient.isReady()) {
            List<QueryProductDetailsParams.Product> list = new ArrayList<>();

            for (AppDetails catalogItem : subscriptions) {
                list.add(QueryProductDetailsParams.Product.newBuilder().setProductId(catalogItem.getDescription()).setProductType("subs").build());
                AppUtils.log(logTag, "Añadimos el SKU: " + catalogItem.getDescription());
            }

            if (!list.isEmpty()) {
                QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                        .setProductList(list)
                        .build();

                billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult productDetailsList) {
                        // Stored before the response code is checked, so a failed query still
                        // replaces the cached list.
                        ShowSubscriptionsActivity.this.productDetailsList = productDetailsList.getProductDetailsList();

                        int response = billingResult.getResponseCode();
                        if (response == BillingClient.BillingResponseCode.OK) {
                            AppUtils.log(logTag, "Tamaño SKU: " + ShowSubscriptionsActivity.this.productDetailsList.size());

                            // Each product is applied in its own task on the main-thread executor,
                            // because applyProductDetail changes views and adapter items.
                            for (final ProductDetails productDetail : ShowSubscriptionsActivity.this.productDetailsList) {
                                mainThreadExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        applyProductDetail(productDetail);
                                    }
                                });
                            }
                        } else {
                            AppUtils.log(logTag, "Ha ocurrido un error al obtener los datos de las suscripciones");
                        }
                    }
                });
            }
        } else {
            AppUtils.log(logTag, "Billing client not ready");
            if (!fromTimer) {
                //Si es el primer intento volvemos a configurar el cliente de facturación y reintentamos más tarde
                setupBillingClient(null);

                // Handler() binds to the looper of the current thread, so the retry runs on the
                // thread that made this call.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        queryProductDetails(true);
                    }
                }, 2000);
            }
        }
    }

    /**
     * Matches the product to plans by comparing each plan's description with the product id,
     * ignoring case, then writes trial, price and offer data onto the matching plan and refreshes
     * its cell. Example: a product whose only offer has one phase of 4,990,000 micros billed P1M
     * gives no trial, the google_inc developer string, a changelog set to the formatted price and
     * no release date.
     */
    private void applyProductDetail(ProductDetails productDetail) {
        if (productDetail != null && subscriptions != null && subscriptions.size() != 0) {
            // Any received product makes the buy button visible, even one that matches no plan.
            buyButton.setVisibility(View.VISIBLE);

            for (int i = 0; i < subscriptions.size(); i++) {
                if (subscriptions.get(i).getDescription().equalsIgnoreCase(productDetail.getProductId())) {
                    String offerToken = null;
                    boolean showingTrial = false;

                    // First pass: only the first phase of each offer is checked. A first phase
                    // costing zero micros marks a free trial, and its billing period, such as P7D,
                    // is stored as the plan's free trial period. The break keeps the first such
                    // offer found.
                    if (productDetail.getSubscriptionOfferDetails() != null) {
                        for (ProductDetails.SubscriptionOfferDetails offerDetail : productDetail.getSubscriptionOfferDetails()) {
                            List<ProductDetails.PricingPhase> pricingPhases = offerDetail.getPricingPhases().getPricingPhaseList();
                            ProductDetails.PricingPhase pricingPhase = pricingPhases.get(0);
                            AppUtils.log(logTag, "Está habilitado el periodo de prueba: " + pricingPhase.getPriceAmountMicros() + " => " + pricingPhase.getBillingPeriod());
                            if (pricingPhase.getPriceAmountMicros() == 0) {
                                showingTrial = true;
                                offerToken = pricingPhase.getBillingPeriod();
                                break;
                            }
                        }
                    }

                    // Null when no offer starts free, and onItemClick then labels the button as a
                    // plain confirm.
                    subscriptions.get(i).setFreeTrialPeriod(offerToken);

                    // Only the first plan sets the button label here, matching the plan that
                    // setupSubscriptionsList selects.
                    if (i == 0) {
                        if (showingTrial) {
                            buyButton.setText(getString(R.string.title_subscription_free_trial_btn));
                        } else {
                            buyButton.setText(getString(R.string.title_suscription_confirm));
                        }
                    }

                    // Second pass: every non-free phase of every offer is visited. When several
                    // exist, the last one visited decides the developer, the changelog and the
                    // other fields set below.
                    if (productDetail.getSubscriptionOfferDetails() != null) {
                        for (ProductDetails.SubscriptionOfferDetails offerDetail : productDetail.getSubscriptionOfferDetails()) {
                            List<ProductDetails.PricingPhase> pricingPhases = offerDetail.getPricingPhases().getPricingPhaseList();
                            for (ProductDetails.PricingPhase pricingPhase : pricingPhases) {
                                if (pricingPhase.getPriceAmountMicros() != 0) {
                                    AppUtils.log(logTag, "COmprobamos el periodo de la fase: " + productDetail.getProductId() + " => " + pricingPhase.getFormattedPrice() + " => " + pricingPhase.getBillingCycleCount() + " => " + pricingPhase.getBillingPeriod());
                                    String developer = getString(R.string.google_inc);
                                    double pricePerMonth = -1;
                                    double pricePerYear = -1;

                                    // Billing periods are ISO 8601 durations. Example: P1Y at
                                    // 23,990,000 micros gives pricePerYear 23.99 and pricePerMonth
                                    // 23.99 / 12 ≈ 1.9992, which is passed to AppUtils.round with
                                    // 2. Periods other than P1M and P1Y keep both prices at -1 and
                                    // the default developer string.
                                    switch (pricingPhase.getBillingPeriod()) {
                                        case "P1M":
                                            developer = getString(R.string.google_inc);
                                            pricePerMonth = pricingPhase.getPriceAmountMicros() / 1_000_000.0;
                                            break;
                                        case "P1Y":
                                            developer = getString(R.string.google_one);
                                            pricePerYear = pricingPhase.getPriceAmountMicros() / 1_000_000.0;
                                            pricePerMonth = AppUtils.round(pricePerYear / 12, 2);

                                            break;
                                    }

                                    String currencyCode = pricingPhase.getPriceCurrencyCode();
                                    // A non-zero cycle count marks a phase that ends after that
                                    // many billing cycles, as an introductory price does. For
                                    // example, 3 cycles store 3 as the min version and the phase's
                                    // formatted price as the file URL.
                                    if (pricingPhase.getBillingCycleCount() != 0) {
                                        AppUtils.log(logTag, "Oferta disponible ");
                                        subscriptions.get(i).setDownloadFromServer(true);
                                        subscriptions.get(i).setMinVersion(pricingPhase.getBillingCycleCount());
                                        subscriptions.get(i).setFileUrl(pricingPhase.getFormattedPrice());
                                        // Currency.getInstance throws IllegalArgumentException for
                                        // a currency code it does not recognise.
                                        subscriptions.get(i).setDateVersion(AppUtils.formatPrice(pricePerMonth, this) + " " + Currency.getInstance(currencyCode).getSymbol());
                                    }

                                    subscriptions.get(i).setDeveloper(developer);
                                    subscriptions.get(i).setChangelog(pricingPhase.getFormattedPrice());

                                    // The monthly equivalent is only shown for yearly plans
                                    if (pricePerYear >= 0) {
                                        subscriptions.get(i).setReleaseDate(AppUtils.formatPrice(pricePerMonth, this) + " " + Currency.getInstance(currencyCode).getSymbol());
                                    }
                                }
                            }
                        }
                    }

                    // Refreshes only the matched cell, at position i.
                    subscriptionsAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * The action opens the system Wi-Fi settings through resultLauncher, so registerResultLauncher
     * must have run first, as onCreate arranges before its connectivity check.
     */
    public void showNoConnectionSnackbar() {
        noConnectionSnackbar = setTextErrorWithButton(contentLayout, getString(R.string.connectBBDD), getString(R.string.turn_on_internet), new SnackbarActionListener() {
            @Override
            public void onAction() {
                resultLauncher.launch(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });

        subscriptionsRefreshPending = true;
    }

    /**
     * registerForActivityResult has to be called before the activity reaches the started state,
     * which is why onCreate calls this method.
     */
    private void registerResultLauncher() {
        resultLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult activityResult) {
                activityResult.getResultCode();
                activityResult.getData();
            }
        });
    }

    @Override
    public void onItemClick(View view, AppDetails obj, int position) {
        AppUtils.log(logTag, "Pulsado el item " + obj.getName());
        int oldSelected = -1;
        //Ponemos a false todas las seleccionadas actualmente
        for (int i = 0; i < subscriptions.size(); i++) {
            if (subscriptions.get(i).isRequired()) {
                oldSelected = i;
            }

            //quitamos el seleccionado
            subscriptions.get(i).setRequired(false);
        }

        //Marcamos el nuevo seleccionado
        subscriptions.get(position).setRequired(true);

        subscriptionsAdapter.notifyItemChanged(oldSelected);
        subscriptionsAdapter.notifyItemChanged(position);

        selectedSubscription = obj;

        if (!AppUtils.isNullOrEmpty(obj.getFreeTrialPeriod())) {
            // Takes the first single digit of the trial period. For example, P7D yields 7 and gets
            // the free-trial label, while a period with no digit gets the confirm label.
            Pattern p = Pattern.compile("\\d{1}");
            Matcher m = p.matcher(obj.getFreeTrialPeriod());
            String freeDays = "";
            if (m.find()) {
                freeDays = m.group();
            }

            if (!AppUtils.isNullOrEmpty(freeDays)) {
                buyButton.setText(getString(R.string.title_subscription_free_trial_btn));
            } else {
                buyButton.setText(getString(R.string.title_suscription_confirm));
            }

        } else {
            buyButton.setText(getString(R.string.title_suscription_confirm));
        }
    }

    @Override
    public void onResult(Object obj, int responseCode) {
        enabledClicks(contentLayout, true);

        AccessTokenCallback accessTokenCallback = new AccessTokenCallback() {
            @Override
            public void onResult(boolean generated) {
                if (generated && userLogged != null) {
                    AppUtils.log(logTag, "Hemos generado un nuevo AccessToken y volvemos a descargar");
                    reloadSubscriptions();
                } else {
                    AppUtils.log(logTag, "ACCESSTOKEN Resultado: " + generated);
                }
            }
        };

        // When the token check fails, the callback reloads the plans once a new token is generated
        // and a user is logged in. Otherwise it only logs the result, and the list is left as it
        // was.
        if (!checkAccessToken(responseCode, true, contentLayout, accessTokenCallback)) {
            AppUtils.log(logTag, "El Access Token ha caducado.");
            return;
        }

        // Only response code 1 with a non-null object counts as success. Any other answer becomes
        // an empty list, which shows the empty view and disables the buy button.
        if (responseCode != 1 || obj == null) {
            subscriptions = new ArrayList<>();
        } else {
            subscriptions = (ArrayList) obj;
        }

        setupSubscriptionsList(subscriptions);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Recalculates the number of grid columns for the new screen width
        int spanCount = AppUtils.calculateSpanCount(getApplicationContext(), columnWidth);
        GridLayoutManager gl = new GridLayoutManager(this, spanCount);
        subscriptionsRecycler.setLayoutManager(gl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setStatusBarColor(ContextCompat.getColor(this, com.dalrirex.mylibrary.R.color.md_light_blue_600));
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vistaDatos = inflater.inflate(R.layout.fragment_subscriptions, null, false);
        // Index 0 places the inflated view before any children contentLayout already has.
        contentLayout.addView(vistaDatos, 0);

        Intent intent = getIntent();
        extraParams = (AppCatalog) intent.getSerializableExtra("object_aditional");

        if (getCurrentUser() == null || extraParams == null) {
            finish();
            return;
        }

        subscriptionsManager = new SubscriptionService(this, backgroundExecutor, mainThreadExecutor);

        registerResultLauncher();

        Toolbar toolbar = this.findViewById(R.id.toolbar);
        TextView txtTitleToolbar = this.findViewById(R.id.toolbar_title);
        TextView txtSubTitleToolbar = this.findViewById(R.id.toolbar_subtitle);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        txtSubTitleToolbar.setText(getString(R.string.title_suscription));

        // The toolbar title keeps its layout text when the catalog has no title.
        if (!AppUtils.isNullOrEmpty(extraParams.getTitle())) {
            txtTitleToolbar.setText(extraParams.getTitle());
        }

        // Clears the action bar's own title so that only the custom toolbar text views show.
        this.getSupportActionBar().setTitle("");

        contentContainer = findViewById(R.id.dinamic_view);
        subscriptionsRecycler = findViewById(R.id.recyclerview);
        buyButton = findViewById(R.id.buyBtn);

        int spanCount = AppUtils.calculateSpanCount(getApplicationContext(), columnWidth);
        GridLayoutManager gl = new GridLayoutManager(this, spanCount);
        subscriptionsRecycler.setLayoutManager(gl);
        // Zero dp of spacing, so the grid cells sit edge to edge.
        int spacingInPixels = AppUtils.dpToPx(0);
        subscriptionsRecycler.addItemDecoration(new SpacingItemDecoration(spacingInPixels));
        subscriptionsRecycler.setHasFixedSize(true);

        // Shows an error instead of purchasing when no plan is selected.
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedSubscription == null) {
                    showError(contentLayout, getString(R.string.error_select_subscription));
                    return;
                }

                startPurchaseFlow();
            }
        });

        if (NetworkUtil.getConnectivityStatus(this) == NetworkUtil.TYPE_NOT_CONNECTED) {
            showNoConnectionSnackbar();
        }
    }

    @Override
    protected void onResume() {
        AppUtils.log(logTag, "Buy in app: ------- On Resume Show SubscriptionsActivity");
        if (billingClient == null) {
            setupBillingClient(null);
            AppUtils.log(logTag, "Buy in app: ------- On Resume Show SubscriptionsActivity setupBillingClient");
        }

        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }

        AppUtils.log(logTag, "Buy in app: ------- onStart de la clase " + this.getClass().getSimpleName());

        disableClicks(contentLayout, null, true);

        setupBillingClient(new AccessTokenCallback() {
            @Override
            public void onResult(boolean generated) {
                if (generated) {
                    requestSubscriptions();
                } else {
                    enabledClicks(contentLayout, true);
                    subscriptions = new ArrayList<>();
                    setupSubscriptionsList(subscriptions);
                }
            }
        });
    }

    /**
     * Re-queries only the selected SKU to confirm it is reachable; the ProductDetails used for the
     * flow comes from that fresh answer.
     */
    private void startPurchaseFlow() {

        if (selectedSubscription == null) {
            return;
        }

        if (userLogged == null) {
            showError(contentLayout, getString(R.string.API_user_not_found));
            return;
        }

        //Bloqueamos la pantalla mientras se carga
        disableClicks(contentLayout, null, true);

        // When the client is not ready, clicks are unlocked again and no purchase starts; pressing
        // the button again makes a new attempt.
        if (billingClient.isReady()) {
            final ArrayList<String> skuList = new ArrayList<>();
            skuList.add(selectedSubscription.getDescription());

            List<QueryProductDetailsParams.Product> list = new ArrayList<>();
            list.add(QueryProductDetailsParams.Product.newBuilder().setProductId(selectedSubscription.getDescription()).setProductType("subs").build());

            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(list)
                    .build();

            billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult productDetailsList) {

                    // All handling runs on the main-thread executor because it touches views and
                    // launches the billing UI. Clicks are unlocked first, so every outcome,
                    // including the early returns, leaves the screen usable.
                    mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            enabledClicks(contentLayout, true);
                            int response = billingResult.getResponseCode();
                            if (response == BillingClient.BillingResponseCode.OK) {

                                ProductDetails productDetail = null;
                                for (ProductDetails skuDetail : productDetailsList.getProductDetailsList()) {
                                    AppUtils.log(logTag, "Detalles de cada producto " + skuDetail.getProductId());
                                    // An exact, case-sensitive match, unlike the case-insensitive
                                    // match in applyProductDetail.
                                    if (skuDetail.getProductId().equals(selectedSubscription.getDescription())) {
                                        productDetail = skuDetail;
                                        break;
                                    }
                                }

                                if (productDetail == null) {
                                    AppUtils.log(logTag, "La suscripcion no está creada en PlayStore o es inacesible");
                                    return;
                                }

                                String offerToken = null;
                                if (productDetail.getSubscriptionOfferDetails() != null) {
                                    // Only the first offer's token is used, whichever offer that
                                    // is.
                                    for (ProductDetails.SubscriptionOfferDetails offerDetail : productDetail.getSubscriptionOfferDetails()) {
                                        offerToken = offerDetail.getOfferToken();
                                        break;
                                    }
                                }

                                if (AppUtils.isNullOrEmpty(offerToken)) {
                                    AppUtils.log(logTag, "Oferta no válida");
                                    return;
                                }

                                List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                                        Arrays.asList(
                                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                                        .setProductDetails(productDetail)
                                                        .setOfferToken(offerToken)
                                                        .build()
                                        );

                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                        .setProductDetailsParamsList(productDetailsParamsList)
                                        .setObfuscatedAccountId(userLogged.getId())
                                        .build();

                                // The purchase outcome is not known here: a non-OK result only
                                // means the flow could not be shown, and the outcome of the
                                // purchase arrives in onPurchasesUpdated.
                                BillingResult e = billingClient.launchBillingFlow(ShowSubscriptionsActivity.this, billingFlowParams);
                                int resp = e.getResponseCode();

                                AppUtils.log(logTag, "Código de respuesta " + resp);
                                if (resp != BillingClient.BillingResponseCode.OK) {
                                    showError(contentLayout, getString(R.string.Error_BillingResponseCode_Subscription));
                                }

                            } else {
                                AppUtils.log(logTag, "Ha ocurrido un error al obtener los productos a comprar");
                            }
                        }
                    });
                }
            });
        } else {
            enabledClicks(contentLayout, true);
            AppUtils.log(logTag, "Inténtalo de nuevo más tarde. El cliente no está conectado aún");
        }
    }

    /**
     * A subscription bought here is validated and recorded by the server; the lists screen then
     * welcomes the user to premium. A purchase the server can't verify shows the purchase error.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Failed or canceled updates, and updates without a purchase list, are ignored.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null)
            return;
        for (Purchase purchase : purchases) {
            // Each purchase is validated using only its first product id and its purchase token.
            subscriptionsManager.validateAndMakePurchase(userLogged, purchase.getProducts().get(0), purchase.getPurchaseToken(), new PurchaseCallback() {
                @Override
                public void onPurchaseResult(boolean result, Boolean isFamily, Integer status) {
                    if (!result) {
                        showError(contentLayout, getString(R.string.Error_BillingResponseCode_Subscription));
                        return;
                    }
                    // The stored user takes the server's HideAds before the lists screen reads it.
                    shoppingService.getCurrentUserAsync(userLogged, ResourceUtils.accessToken, new CurrentUserListener() {
                        @Override
                        public void onResult(User user, Integer status) {
                            if (user != null) {
                                // The stored user is replaced inside a write transaction on realm;
                                // a null user leaves the stored copy unchanged.
                                realm.beginTransaction();
                                realm.insertOrUpdate(user);
                                realm.commitTransaction();
                            }
                            // Opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP, so any activities
                            // above an existing MainActivity in the task are removed. This happens
                            // whether or not a user came back, and the family flag is false when
                            // isFamily is null.
                            startActivity(new Intent(ShowSubscriptionsActivity.this, MainActivity.class)
                                    .putExtra("welcome_to_premium", true)
                                    .putExtra("welcome_to_premium_familiar", Boolean.TRUE.equals(isFamily))
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }
                    });
                }
            });
        }
    }
}
