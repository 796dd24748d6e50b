/*
 * Shows a QR image for a code string passed in the launching Intent, with an optional title,
 * description and the code text itself. onCreate reads the extras and fills or hides the text
 * views, and onResume draws the image with QRCodeEncoder each time the activity comes to the
 * foreground. If encoding throws or yields no bitmap, the error is logged, the encoder reference
 * is dropped and the image view keeps whatever it showed before.
 */
package com.dalrirex.readerandgeneratorqr;

import com.google.zxing.WriterException;

import com.dalrirex.readerandgeneratorqr.qr.encoder.QRCodeEncoder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrirex.customfonts.RobotoTextView;

public class GenerateQRCodeActivity extends AppCompatActivity{

    /**
     * Read in onCreate and used in onResume, which the lifecycle always runs after onCreate.
     */
    private String codeToGenerate;
    private final String logTag = GenerateQRCodeActivity.class.getSimpleName();
    ImageView qrImageView;
    private QRCodeEncoder barcodeEncoder;

    /**
     * Defaults to false, so the code text stays hidden unless the caller passes show_code as true.
     */
    private boolean showCode = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView(R.layout.activity_generate_qr_code);

        // The title is cleared first so that a missing or empty title extra leaves a blank action
        // bar instead of the default label.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        String title = getIntent().getStringExtra("title");
        codeToGenerate = getIntent().getStringExtra("code_to_generate");
        String description = getIntent().getStringExtra("description");
        showCode = getIntent().getBooleanExtra("show_code", false);

        if (!TextUtils.isEmpty(title)) {
            getSupportActionBar().setTitle(title);
        }

        qrImageView = findViewById(R.id.qr_image);
        RobotoTextView yourCodeTextView = findViewById(R.id.code_text);
        RobotoTextView generateQrTextDescription = findViewById(R.id.description_text);
        // The text is set even when the view is about to be hidden; only its visibility depends on
        // showCode.
        yourCodeTextView.setText(codeToGenerate);
        if (!showCode) {
            yourCodeTextView.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty treats both a missing extra (null) and a zero-length string as no
        // description.
        if (TextUtils.isEmpty(description)) {
            generateQrTextDescription.setVisibility(View.GONE);
        } else {
            generateQrTextDescription.setText(description);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up arrow takes the same path as the system back button.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();

        //Get screen width
        final WindowManager manager = (WindowManager) getSystemService( Context.WINDOW_SERVICE);
        final Display display = manager.getDefaultDisplay();
        final Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;
        int smallerDimension = width < height ? width : height;
        // Integer arithmetic multiplies before dividing, e.g. a 1080x1920 screen gives 1080 * 7 =
        // 7560, then 7560 / 8 = 945 pixels.
        smallerDimension = smallerDimension * 7/8;
        //End Get Screen Width


        Intent intent = getIntent();

        if (intent == null) {
            return;
        }

        try {

            // A new encoder is built on every resume, so the image size follows the current screen
            // size, for example after a rotation.
            barcodeEncoder = new QRCodeEncoder(this, smallerDimension);
            barcodeEncoder.encodeQR(codeToGenerate, "TEXT_TYPE");
            Bitmap bitmap = barcodeEncoder.encodeAsBitmap();

            // A null bitmap is handled like a WriterException: it is logged and the encoder is
            // discarded.
            if (bitmap == null) {
                Log.e(logTag, "Could not encode barcode");
                barcodeEncoder = null;
            } else {
                qrImageView.setImageBitmap(bitmap);
            }

        } catch (WriterException e) {
            Log.e(logTag, "Could not encode barcode", e);
            barcodeEncoder = null;
        }
    }

}
