package com.dalrirex.shoppinglistshared;

import Z5.AppUtils;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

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
 * Adds a loyalty card: the user ticks countries, picks one of the base cards served for them (the
 * custom one is named first) and scans the card's code, or types it where the scan screen allows.
 * The saved card goes back to LoyaltyCardsActivity under "object_aditional".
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
    // The name typed for the custom card (the base card with key "-1"); empty for the others.
    private String customName = "";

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
        customName = "";
        if (item.isNone()) {
            askCustomName();
            return;
        }
        scanCode(item);
    }

    // The custom card is named before its code is scanned; an empty name is refused.
    private void askCustomName() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_manual_code);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(R.string.name);
        ((TextView) dialog.findViewById(R.id.dialog_description)).setText(R.string.custom_card_name_description);
        final EditText editText = dialog.findViewById(R.id.code_text);
        dialog.findViewById(R.id.dialog_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = editText.getText().toString().trim();
                if (name.isEmpty()) {
                    editText.setError(getString(R.string.name_cant_empty));
                    return;
                }
                dialog.dismiss();
                customName = name;
                scanCode(selectedCard);
            }
        });
        dialog.show();
    }

    private void scanCode(SelectableOption item) {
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
    // summary and image in color, hint and content, as the cards list reads them; a custom card
    // carries its name in text and, as its title, in color, and is enabled (CustomCard).
    private void createCard(String code, String codeType) {
        QrCodeSettings card = new QrCodeSettings();
        card.setMode(selectedCard.getKey());
        card.setFooter(code);
        card.setCodeType(codeType);
        card.setColor(selectedCard.getParentKey());
        card.setHint(selectedCard.getSortOrder());
        card.setContent(selectedCard.getLabel());
        card.setText(customName);
        if (selectedCard.isNone()) {
            card.setColor(customName);
            card.setEnabled(true);
        }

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
