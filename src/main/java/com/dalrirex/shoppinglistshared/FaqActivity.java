package com.dalrirex.shoppinglistshared;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import app.shopping.api.ShoppingService;
import com.dalrirex.libs.faq.FaqView;

/**
 * Shows the frequently asked questions that the server holds, loaded and drawn by FaqView.
 */
public class FaqActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FaqView faqView = findViewById(R.id.faq_view);
        faqView.setUrlToDownload(ShoppingService.faqListUrl);
        faqView.loadFaqs();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
