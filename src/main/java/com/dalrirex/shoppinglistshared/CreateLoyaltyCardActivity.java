package com.dalrirex.shoppinglistshared;

import Z5.AppUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.DialogMessage;
import app.model.QrCodeSettings;
import app.model.SelectableOption;
import app.ui.list.CheckboxAdapter;
import app.ui.list.ProductAdapter;

import com.dalrirex.readerandgeneratorqr.ReaderAndGenerator;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import listeners.PlansRefreshListener;

import java.util.ArrayList;

/**
 * Adds a loyalty card: the user ticks countries, picks one of the base cards served for them and
 * scans the card's code, or types it where the scan screen allows. The saved card goes back to
 * LoyaltyCardsActivity under "object_aditional".
 */
public class CreateLoyaltyCardActivity extends BaseActivity
    implements CheckboxAdapter.CheckChangeListener, ProductAdapter.OnProductClickListener {

    private final String tag = getClass().getSimpleName();
    private final int columnWidthDp = 150;

    private ArrayList<DialogMessage> countries = new ArrayList<>();
    private ArrayList<SelectableOption> baseCards = new ArrayList<>();
    private CheckboxAdapter countriesAdapter;
    private ProductAdapter baseCardsAdapter;

    // The base card picked before the scan screen opens; the code that comes back belongs to it.
    private SelectableOption selectedCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View activityView = getLayoutInflater().inflate(R.layout.activity_create_loyalty_card, null, false);
        contentLayout.addView(activityView, 0);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title_new_loyalty_card));

        RecyclerView countriesList = findViewById(R.id.countries_list);
        countriesList.setLayoutManager(new LinearLayoutManager(this));
        countriesAdapter = new CheckboxAdapter(this, countries);
        countriesAdapter.setListener(this);
        countriesList.setAdapter(countriesAdapter);

        RecyclerView baseCardsList = findViewById(R.id.base_cards_list);
        int columns = AppUtils.calculateSpanCount(getApplicationContext(), columnWidthDp);
        baseCardsList.setLayoutManager(new GridLayoutManager(this, columns));
        baseCardsAdapter = new ProductAdapter(this, baseCards);
        baseCardsAdapter.setListener(this);
        baseCardsList.setAdapter(baseCardsAdapter);

        showProgress(true);
        shoppingService.getCountriesAsync(new PlansRefreshListener() {
            @Override
            public void onResult(Object data, int status) {
                if (data != null) {
                    countries.addAll((ArrayList<DialogMessage>) data);
                    countriesAdapter.notifyDataSetChanged();
                }
                loadBaseCards();
            }
        });
    }

    // The base cards of the ticked countries; with none ticked the list is asked for no country.
    private void loadBaseCards() {
        ArrayList<DialogMessage> selected = new ArrayList<>();
        for (DialogMessage country : countries) {
            if (country.isVisible()) {
                selected.add(country);
            }
        }

        showProgress(true);
        shoppingService.getLoyaltyBaseCardsAsync(selected, new PlansRefreshListener() {
            @Override
            public void onResult(Object data, int status) {
                hideProgress(true);
                if (data == null) {
                    showError(contentLayout, getString(R.string.errorOnServerResponse));
                    return;
                }
                baseCards.clear();
                baseCards.addAll((ArrayList<SelectableOption>) data);
                baseCardsAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onCheckedChanged(View view, DialogMessage item, int position, boolean checked) {
        item.setVisible(checked);
        loadBaseCards();
    }

    @Override
    public void onItemClick(View view, DialogMessage item, int position) {
        item.setVisible(!item.isVisible());
        countriesAdapter.notifyItemChanged(position);
        loadBaseCards();
    }

    @Override
    public void onProductClick(View view, SelectableOption item, int position) {
        selectedCard = item;

        ReaderAndGenerator readerAndGenerator = new ReaderAndGenerator(this, item.getParentKey());
        readerAndGenerator.setEnableIntroducedManually(true);
        readerAndGenerator.setOnIntroducedManuallyListener(code -> createCard(code, "QR_CODE"));
        readerAndGenerator.scanQRCode(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // A cancelled scan, or one closed after a code typed by hand, brings no contents.
        if (result != null && result.getContents() != null) {
            createCard(result.getContents(), result.getFormatName());
        }
    }

    // The card carries the base card in mode, the code in footer and the base card's title,
    // summary and image in color, hint and content, as the cards list reads them.
    private void createCard(String code, String codeType) {
        QrCodeSettings card = new QrCodeSettings();
        card.setMode(selectedCard.getKey());
        card.setFooter(code);
        card.setCodeType(codeType);
        card.setColor(selectedCard.getParentKey());
        card.setHint(selectedCard.getSortOrder());
        card.setContent(selectedCard.getLabel());

        AppUtils.log(tag, "Creamos la tarjeta " + card.getColor());
        showProgress(true);
        shoppingService.createLoyaltyCardAsync(userLogged.getUserId(), card, new PlansRefreshListener() {
            @Override
            public void onResult(Object data, int status) {
                hideProgress(true);
                if (data == null) {
                    showError(contentLayout, getString(R.string.error_card_not_saved));
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("object_aditional", (QrCodeSettings) data);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
