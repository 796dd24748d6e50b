/*
 * Shows the signed-in user's subscription plans in a grid, then fills in each plan's lowest
 * monthly price from Google Play Billing. onCreate builds the subscription service and the billing
 * client, and asks the service for plans with this activity as listener. The answer comes back
 * through onResult, which checks the access token, stores the list in plans and passes it to
 * showPlans to build the adapter. queryProducts then asks the billing client for the product
 * details behind every plan tag, and applyProductDetails records prices in each plan's ratings map
 * and refreshes the rows. The plans list and plansAdapter are shared by all these steps, so the
 * adapter must exist before prices are applied.
 */
package com.dalrirex.shoppinglistshared.subscriptions;

import Z5.AppUtils;
import Z5.SpacingItemDecoration;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.dalrirex.shoppinglistshared.BaseActivity;
import com.dalrirex.shoppinglistshared.MainActivity;
import com.dalrirex.shoppinglistshared.R;

import listeners.PlansRefreshListener;
import listeners.AccessTokenCallback;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Map;

import adapters.PlansAdapter;
import app.model2.AppCatalog;
import subscription.api.SubscriptionService;
import databinding.ActivityShowPlansBinding;

public class ShowPlansSubscriptionsActivity extends BaseActivity implements PlansAdapter.OnPlanClickListener, PlansRefreshListener {

    /**
     * Runtime simple class name, used as the tag for every log call in this activity.
     */
    private final String logTag = this.getClass().getSimpleName();

    private ActivityShowPlansBinding binding;

    /**
     * Width handed to AppUtils.calculateSpanCount to derive the grid's column count; onCreate and
     * onConfigurationChanged both use it, so a rotation recomputes the columns with the same rule.
     */
    private final int spanWidth = 300;
    /**
     * Starts empty so queryProducts' size check works before any result; onResult replaces it
     * wholesale, and applyProductDetails changes its items in place (ratings, category, author).
     */
    private ArrayList<AppCatalog> plans = new ArrayList<>();
    /**
     * Holds the view returned by showEmptyView so hasPlans can remove it before adding another
     * one, or once plans arrive; null until the first empty result.
     */
    private View emptyView;

    private SubscriptionService plansPresenter;
    /**
     * Set in registerResultLauncher; its callback reads the result code and data and acts on
     * neither.
     */
    private ActivityResultLauncher resultLauncher;

    private PlansAdapter plansAdapter;
    /**
     * Latest product details list from the billing query, written on the billing callback thread
     * and then posted to the main thread.
     */
    private List products;

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the layout manager is replaced here; the item decoration added in onCreate stays,
        // so rotating does not stack decorations.
        int spanCount = AppUtils.calculateSpanCount(this.getApplicationContext(), spanWidth);
        GridLayoutManager gridLayoutManager =
                new GridLayoutManager(this, spanCount);

        binding.recyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityShowPlansBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // With no current user the activity closes; the return keeps the service, billing and grid
        // setup from running.
        if (getCurrentUser() == null) {
            this.finish();
            return;
        }

        plansPresenter = new SubscriptionService(this, backgroundExecutor, mainThreadExecutor);
        // Connects billing up front so it has a chance to be ready when the plans arrive;
        // queryProducts retries once if it is not.
        setupBillingClient(null);

        // AndroidX requires registerForActivityResult before the activity is started, which is why
        // it happens during onCreate.
        registerResultLauncher();

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView shopText = toolbar.findViewById(R.id.shop_name);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        shopText.setText(getString(R.string.my_plans_text));
        getSupportActionBar().setTitle("");

        // Guests get a login prompt and return early, so no layout manager is set and no plans are
        // requested.
        if(userLogged.isGuest())
        {
            showLoginRequired(binding.contentLayout, getString(R.string.listofplans), MainActivity.class);
            return;
        }

        int spanCount = AppUtils.calculateSpanCount(this.getApplicationContext(), spanWidth);
        GridLayoutManager gridLayoutManager =
                new GridLayoutManager(this, spanCount);

        binding.recyclerView.setLayoutManager(gridLayoutManager);
        // Decoration is added only here, once per creation, unlike the layout manager.
        binding.recyclerView.addItemDecoration(new SpacingItemDecoration(AppUtils.dpToPx(0)));
        binding.recyclerView.setHasFixedSize(true);

        reloadPlans();
    }

    /**
     * Registers a StartActivityForResult launcher whose callback only reads the result.
     */
    private void registerResultLauncher() {

        resultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        int resultCode = result.getResultCode();
                        Intent data = result.getData();
                    }
                });
    }

    //region Reload Data
    /*
    * Carga inicial de los planes
     */
    public void reloadPlans() {
        // Blocks clicks on the whole screen until onResult re-enables them; the access token
        // callback in onResult also calls this method to retry.
        disableClicks(binding.getRoot(), null, true);

        loadPlans();
    }

    //endregion

    //region Planes

    /**
     * Lanza la actividad para abrir el plan
     */
    private void openPlanDetails(AppCatalog plan) {
        // A null plan is ignored, so no activity is started.
        if (plan == null)
            return;

        Intent intent = new Intent(this, ShowSubscriptionsActivity.class);
        // ShowSubscriptionsActivity must read the plan under this same key; putExtra accepts it
        // only because AppCatalog is Serializable or Parcelable.
        intent.putExtra("object_aditional", plan);
        startActivity(intent);
    }

    /**
     * Evento para abrir el plan seleccionado
     *
     * @param v Vista
     * @param item Plan seleccionado
     */

    @Override
    public void onButtonClick(View v, AppCatalog item, int position) {
        AppUtils.log(logTag, "Pulsado el boton " + item.getLink());

        openPlanDetails(item);

    }

    /**
     * Evento para abrir el plan seleccionado
     *
     * @param v Vista
     * @param item Plan seleccionado
     */
    public void onItemClick(View v, AppCatalog item, int position) {

        AppUtils.log(logTag, "Pulsado el item " + item.getLink());
        openPlanDetails(item);
    }
    //endregion

    //region Querys

    public void loadPlans() {
        // This activity is passed as the PlansRefreshListener, so the answer arrives in onResult.
        plansPresenter.getPlansAsync(this);
    }

    /**
     * Callback from SubscriptionService; operationId tells which request answered.
     */
    @Override
    public void onResult(Object data, int operationId) {
        // Clicks are re-enabled first, so the screen unlocks even when the token check stops the
        // method below.
        enabledClicks(binding.getRoot(), true);

        // When the token has been refreshed and a user is still set, plans are reloaded; otherwise
        // the result is only logged.
        AccessTokenCallback accessTokenCallback = new AccessTokenCallback() {
            @Override
            public void onResult(boolean result) {
                if (result && userLogged != null){
                    AppUtils.log(logTag, "Hemos generado un nuevo AccessToken y volvemos a descargar los amigos");
                    reloadPlans();
                }
                else
                    AppUtils.log(logTag, "ACCESSTOKEN Resultado: " + result);
            }
        };

        // A false return stops here; any reload is left to accessTokenCallback.
        if (!checkAccessToken(operationId, true, binding.getRoot(), accessTokenCallback)){
            AppUtils.log(logTag, "El Access Token ha caducado.");
            return;
        }

        // Only operation 1 with non-null data is taken as the plan list; any other id or null data
        // becomes an empty list, which shows the empty view.
        if (operationId == 1 && data != null)
            plans = (ArrayList) data;
        else
            plans = new ArrayList();

        showPlans(plans);
    }

    //endregion

    //region Show Data

    /**
     * Comprueba si hay planes y muestra o no el panel no hay datos
     *
     * @param plansList Listado de planes
     * @return Indica si hay planes
     */
    public boolean hasPlans(ArrayList plansList) {

        // On null or empty input the old empty view is removed before a new one is added, so
        // repeated empty results never stack two panels.
        if(plansList == null || plansList.size() == 0) {
            if(emptyView != null)
                binding.getRoot().removeView(emptyView);

            emptyView = this.showEmptyView(binding.getRoot(), getString(R.string.nosubscriptions), getString(R.string.nosubscriptionsinfo));
            return false;
        }

        // With plans present, any empty panel left over from an earlier result is removed.
        if(emptyView != null)
            binding.getRoot().removeView(emptyView);

        return true;
    }

    /**
     * Muestra los planes
     * @param plansList Planes a mostrar
     */
    public void showPlans(ArrayList plansList) {
        if(!hasPlans(plansList))
            return;

        // A fresh adapter is built on each call; prices are not loaded yet and are pushed later by
        // applyProductDetails.
        plansAdapter = new PlansAdapter(this, plansList, false);
        binding.recyclerView.setAdapter(plansAdapter);

        //Seleccionar un evento interno
        plansAdapter.setOnPlanClickListener(this);
        // First attempt; a false isRetry lets one delayed retry happen if billing is not ready.
        queryProducts(false);
    }

    /**
     * Reads the plans field rather than a parameter, so it must run after onResult has stored the
     * list.
     */
    private void queryProducts(boolean isRetry) {

        if (plans == null || plans.size() == 0)
            return;

        // If billing is unavailable, an error is shown and the activity finishes after 1500 ms. If
        // it is available but not ready, the first attempt locks the screen and tries again after
        // 2000 ms. The retry itself does not schedule another one.
        if (billingClient == null || !billingClient.isReady()){
            AppUtils.log(logTag, "Billing client not ready");

            if (!billingAvailable){
                showError(binding.getRoot(), getString(R.string.BILL_ERROR_COFIG));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1500);
            }
            else if (!isRetry){
                //Bloqueamos la pantalla mientras reintentamos
                lockScreen(null);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        queryProducts(true);
                    }
                }, 2000);
            }

            return;
        }

        List<QueryProductDetailsParams.Product> productsPro;

        //Creamos la lista con las suscripciones
        //Creamos el query para Subscripciones
        productsPro = new ArrayList<>();

        // One SUBS product per tag of every plan; a tag shared by two plans is added twice.
        for (AppCatalog catalogo : plans) {
            for (String sku : catalogo.getTags())
            {
                productsPro.add(QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType(BillingClient.ProductType.SUBS).build());
                AppUtils.log(logTag, "Añadimos el SKU: " + sku);
            }
        }

        // With no tags at all nothing is queried, so prices are never applied.
        if (!productsPro.isEmpty()) {

            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(productsPro)
                            .build();

            // The listener may run off the main thread, so applyProductDetails, which touches the
            // adapter, is posted to mainThreadExecutor.
            billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                    new ProductDetailsResponseListener() {
                        public void onProductDetailsResponse(@NonNull BillingResult billingResult,
                                                                     @NonNull QueryProductDetailsResult productDetailsList) {
                            // products is overwritten even when the response code is not OK; in
                            // that case only a log follows.
                            products = productDetailsList.getProductDetailsList();
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                            {
                                AppUtils.log(logTag, "Tamaño SKU: " + products.size());

                                mainThreadExecutor.execute(new Runnable() {
                                    public void run() {
                                        //Mostrar las subscripciones con sus productos
                                        applyProductDetails(products);
                                    }
                                });
                            }
                            else
                                AppUtils.log(logTag, "Ha ocurrido un error al obtener los datos de las suscripciones");
                        }
                    }
            );
        }
    }

    private void applyProductDetails(List productDetails) {

        if (productDetails == null || productDetails.size() == 0)
            return;

        AppUtils.log(logTag, "Product Details count: " + productDetails.size());

        // A single flag for all plans: true as soon as any offer of any product starts with a free
        // phase.
        boolean trialAviable = false;

        //Recorremos cada producto
        for (ProductDetails productDetail : (List<ProductDetails>) productDetails){
            AppUtils.log(logTag, "Comenzamos comprobando: " + productDetail.getProductId());



            //ES EL PERIODO DE PRUEBA GRATUITO A NIVEL DE SUBSCRIPCIONES
            //Comprobamos si tiene el trial period disponible.
            if (productDetail.getSubscriptionOfferDetails() != null)
            {
                for (ProductDetails.SubscriptionOfferDetails offerDetail : (List<ProductDetails.SubscriptionOfferDetails>) productDetail.getSubscriptionOfferDetails()){

                    List<ProductDetails.PricingPhase> pricingPhases =
                            offerDetail.getPricingPhases().getPricingPhaseList();

                    // Only the first phase of each offer is checked; an offer whose phases are a
                    // free P1W then a paid P1M counts as a trial.
                    ProductDetails.PricingPhase billingPhase = (ProductDetails.PricingPhase) pricingPhases.get(0);

                    AppUtils.log(logTag, "Está habilitado el periodo de prueba: " + billingPhase.getPriceAmountMicros() + " => " + billingPhase.getBillingPeriod());

                    if (billingPhase.getPriceAmountMicros() == 0){
                        trialAviable = true;
                        break;
                    }
                }
            }

            // Reset for each product so a price from the previous product is never carried over.
            double pricePerMonth = -1;

            //Comprobamos los productos existentes
            if (productDetail.getSubscriptionOfferDetails() != null)
            {
                for (ProductDetails.SubscriptionOfferDetails offerDetail : (List<ProductDetails.SubscriptionOfferDetails>) productDetail.getSubscriptionOfferDetails()){
                    AppUtils.log(logTag, "Comprobamos la OFERTA =========================================================== " + productDetail.getSubscriptionOfferDetails().size());

                    // Every paid phase of every offer is checked; free phases are skipped here.
                    for (ProductDetails.PricingPhase billingPhase : (List<ProductDetails.PricingPhase>) offerDetail.getPricingPhases().getPricingPhaseList()) {
                        //Get the billing period
                        if (billingPhase.getPriceAmountMicros() != 0){
                            AppUtils.log(logTag, "COmprobamos el periodo de la fase: " + productDetail.getProductId() + " => " + billingPhase.getFormattedPrice() + " => " + billingPhase.getBillingCycleCount() + " => " + billingPhase.getBillingPeriod());
                            // Converts micros to a monthly price: a P1M phase of 4990000 micros
                            // gives 4.99, and a P1Y phase of 47990000 micros gives 47.99 / 12 =
                            // 3.999…, passed to AppUtils.round with 2; any other period such as
                            // P3M gives -1 and is not recorded.
                            switch (billingPhase.getBillingPeriod()){
                                case "P1M":
                                    pricePerMonth = billingPhase.getPriceAmountMicros() / 1E06;
                                    break;
                                case "P1Y":
                                    pricePerMonth = AppUtils.round(billingPhase.getPriceAmountMicros() / 1E06 / 12.0, 2);
                                    break;
                                default:
                                    pricePerMonth = -1;
                                    break;
                            }

                            //Vamos Ahora a comprobar si podemos indicarlo en el precio
                            if (pricePerMonth >= 0){
                                // Only the first plan whose tags contain this product is updated,
                                // because of the break below; a product tagged in two plans prices
                                // just the first.
                                for (int i = 0; i < plans.size(); i++){
                                    if (((AppCatalog)plans.get(i)).getTags().contains(productDetail.getProductId())){

                                        double value;
                                        // Key is productId---period, e.g. "sku---P1M". A missing
                                        // key is read as -1, the first price is stored, and later
                                        // offers replace it only when cheaper.
                                        if (((AppCatalog)plans.get(i)).getRatings().containsKey(productDetail.getProductId() + "---" + billingPhase.getBillingPeriod()))
                                            value = (double) ((AppCatalog)plans.get(i)).getRatings().get(productDetail.getProductId() + "---" + billingPhase.getBillingPeriod());
                                        else
                                            value = -1;

                                        if (value == -1) {
                                            ((AppCatalog)plans.get(i)).getRatings().put(productDetail.getProductId() + "---" + billingPhase.getBillingPeriod(), pricePerMonth);
                                        } else {
                                            //Vamos a coger el más barato
                                            if (pricePerMonth < value){
                                                ((AppCatalog)plans.get(i)).getRatings().put(productDetail.getProductId() + "---" + billingPhase.getBillingPeriod(), pricePerMonth);
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }


        // Both flags are set only after every product has been processed.
        this.plansAdapter.setTrialAvailable(trialAviable);
        this.plansAdapter.setPricesLoaded(true);
        for (int i = 0; i < plans.size(); i++){
            ((AppCatalog)plans.get(i)).sortRatings();
            // The first entry after sortRatings is taken as the cheapest. Each plan's ratings must
            // hold at least one entry by now, or next() throws NoSuchElementException.
            Map.Entry<String, Double> entry = (Map.Entry<String, Double>) ((AppCatalog)plans.get(i)).getRatings().entrySet().iterator().next();

            // Recovers the product id from the key, e.g. "sku---P1Y" gives "sku".
            String productId = entry.getKey().split("---")[0];
            Double itemValue = entry.getValue();

            AppUtils.log(logTag, "El item más barato es: " + productId + " => " + itemValue);

            //RECORREMOS TODAS LAS SUSCRIPCIONES A VER CUAL ES LA QUE COTIZA
            ProductDetails selectedProductDetails = null;
                // Product ids are matched ignoring case.
                for (ProductDetails productDetail : (List<ProductDetails>) productDetails){
                    if (productDetail.getProductId().equalsIgnoreCase(productId)){
                        selectedProductDetails = productDetail;
                        break;
                    }
                }

            if (selectedProductDetails != null)
            {
                // Defaults to USD when the product has no offers; otherwise it is taken from the
                // first phase of the first offer, and Currency.getInstance throws
                // IllegalArgumentException for a code it does not know.
                String currencyCode = "USD";
                if (selectedProductDetails.getSubscriptionOfferDetails() != null && !selectedProductDetails.getSubscriptionOfferDetails().isEmpty()){
                    ProductDetails.SubscriptionOfferDetails offer = (ProductDetails.SubscriptionOfferDetails) selectedProductDetails.getSubscriptionOfferDetails().get(0);
                    List<ProductDetails.PricingPhase> pricingPhases =
                            offer.getPricingPhases().getPricingPhaseList();

                    ProductDetails.PricingPhase billingPhase = (ProductDetails.PricingPhase) pricingPhases.get(0);
                    currencyCode = billingPhase.getPriceCurrencyCode();
                }

                ((AppCatalog)plans.get(i)).setCategory(getString(R.string.startingfrom));
                ((AppCatalog)plans.get(i)).setAuthor(AppUtils.formatPrice(itemValue, this) + " " + Currency.getInstance(currencyCode).getSymbol());

                // Only this row is redrawn to show the new category and author text.
                this.plansAdapter.notifyItemChanged(i);
            }
        }
    }

    //endregion

    // The lock while the billing client is retried.

    public void lockScreen(String message) {
        // The message may be null, as in the billing retry path; nothing in this activity unlocks
        // the screen after the retry.
        disableClicks(binding.getRoot(), message, true);
    }
}
