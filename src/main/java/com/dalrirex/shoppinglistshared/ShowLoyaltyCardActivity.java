package com.dalrirex.shoppinglistshared;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.model.QrCodeSettings;

import com.dalrirex.readerandgeneratorqr.GeneratorQRView;

import listeners.PlansRefreshListener;

/**
 * Shows one loyalty card as a code to show at the till, in the format it was scanned in, and
 * deletes it. The result always carries "from_create" back; a deleted card also goes back under
 * "object_aditional" with RESULT_OK.
 */
public class ShowLoyaltyCardActivity extends BaseActivity {

    private QrCodeSettings card;
    private boolean fromCreate;
    private GeneratorQRView qrView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View activityView = getLayoutInflater().inflate(R.layout.activity_show_loyalty_card, null, false);
        contentLayout.addView(activityView, 0);

        card = (QrCodeSettings) getIntent().getSerializableExtra("object_aditional");
        fromCreate = getIntent().getBooleanExtra("from_create", false);
        // Set a cancelled result first, so leaving by back or up still returns from_create to the
        // caller.
        setResult(RESULT_CANCELED, new Intent().putExtra("from_create", fromCreate));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(card.getColor());

        // The card number is kept in footer, the base card's summary in hint (read by y()) and the
        // format it was scanned in in codeType.
        qrView = findViewById(R.id.qr_view);
        qrView.initiateParams(card.getFooter(), true, card.realmGet$hint());
        qrView.setFormat(card.getCodeType());

        findViewById(R.id.delete_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteCard();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        qrView.onResume();
    }

    private void deleteCard() {
        showProgress(true);
        // The card is deleted by the logged user's id and the card's title.
        shoppingService.deleteLoyaltyCardAsync(userLogged.getUserId(), card.getTitle(), new PlansRefreshListener() {
            @Override
            public void onResult(Object data, int status) {
                hideProgress(true);
                // Anything but Boolean.TRUE, null included, counts as failure: the screen stays
                // open and the result stays RESULT_CANCELED.
                if (!Boolean.TRUE.equals(data)) {
                    showError(contentLayout, getString(R.string.error_card_not_deleted));
                    return;
                }

                Intent intent = new Intent();
                // The deleted card goes back with from_create, so the caller knows which card is
                // gone.
                intent.putExtra("object_aditional", card);
                intent.putExtra("from_create", fromCreate);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
