/*
 * Runs a camera barcode scan through a CaptureManager bound to a DecoratedBarcodeView, once the
 * CAMERA permission is held. onCreate reads its title, description, colours and flags from the
 * Intent, then either starts scanning or asks for the permission with request code 3. The
 * permission result either starts scanning or shows a rationale dialog that can ask again or close
 * the activity. Resume, pause, destroy and state saving are all forwarded to the CaptureManager.
 * When manual entry is enabled, a dialog passes the typed code to ReaderAndGenerator and then
 * closes the activity.
 */
package com.dalrirex.readerandgeneratorqr;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.dalrirex.customfonts.RobotoTextView;

import ui.dialog.ConfirmationDialog;
import ui.dialog.DialogActionListener;
import ui.dialog.PrimaryClickListener;

import com.dalrirex.checkstatusapp.Util.Utils;

/**
 * Scans barcodes with the camera through CaptureManager. When enabled, it also offers manual code
 * entry, and the result goes to ReaderAndGenerator's listener.
 */
public class ScanActivity extends AppCompatActivity implements View.OnClickListener{

    private final String logTag = ScanActivity.class.getSimpleName();

    //Cam variables
    private DecoratedBarcodeView barcodeView;
    /**
     * Created in onCreate before any lifecycle callback forwards to it; every later callback
     * assumes it is non-null.
     */
    private CaptureManager barcodeCapture;
    /**
     * Kept because startScanning may run later, from the permission callback or the dialog, when
     * onCreate's bundle is no longer in scope.
     */
    private Bundle savedState;

    //Defaults
    private int dialogTextColor;
    /**
     * Both colours are read as int extras and passed straight to setTextColor, so callers must
     * send resolved colour values, not resource ids.
     */
    private int descriptionColor;

    //Widgets
    private RobotoTextView descriptionView;
    private Button manualButton;

    /**
     * The same array is used for both the check and the request, so the two always cover the same
     * permissions.
     */
    private String[] cameraPermissions = {Manifest.permission.CAMERA};

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_scan);

        String title = getIntent().getStringExtra("title");
        String description = getIntent().getStringExtra("description");
        boolean manual = getIntent().getBooleanExtra("enable_scan_manually", false);
        boolean backArrow = getIntent().getBooleanExtra("show_back_arrow", true);
        descriptionColor = getIntent().getIntExtra("text_color_dialog_desc", ContextCompat.getColor(this, R.color.default_text_color));
        dialogTextColor = getIntent().getIntExtra("text_color_dialog_", ContextCompat.getColor(this, R.color.default_text_color));

        // The Up arrow is shown by default and hidden only when show_back_arrow is false.
        if (backArrow) {
           getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        getSupportActionBar().setTitle("");

        if (!TextUtils.isEmpty(title)) {
            getSupportActionBar().setTitle(title);
        }

        manualButton = findViewById(R.id.button_manual_scan);
        descriptionView = findViewById(R.id.description_text);

        // Only a missing extra hides the description; an empty string still leaves an empty view
        // visible, unlike the title, which uses isEmpty.
        if (description != null) {
            descriptionView.setText(description);
        } else {
            descriptionView.setVisibility(View.GONE);
        }


        if (manual) {
            manualButton.setVisibility(View.VISIBLE);
            manualButton.setText(getString(R.string.manual_scan_button));
            manualButton.setOnClickListener(this);
        } else {
            manualButton.setVisibility(View.GONE);
        }

        barcodeView = (DecoratedBarcodeView) findViewById(R.id.barcode_scanner);
        barcodeCapture = new CaptureManager(this, barcodeView);
        savedState = savedInstanceState;

        // The request code 3 must match the check in onRequestPermissionsResult, or the result is
        // ignored.
        if (!hasPermissions(this, cameraPermissions)) {
            ActivityCompat.requestPermissions(this, cameraPermissions, 3);
        } else {
            startScanning();
        }

    }

    /**
     * Returns true for a null context or array and for an empty array, because the loop never
     * runs; it returns false at the first permission that is not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context == null || permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        barcodeCapture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeCapture.onPause();
    }


    /**
     * Gives CaptureManager the launching Intent and any saved state, then starts decoding. It is
     * reached from onCreate, from the permission result and from the rationale dialog.
     */
    private void startScanning() {
        barcodeCapture.initializeFromIntent(getIntent(), savedState);
        barcodeCapture.decode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        barcodeCapture.onDestroy();
    }


    /**
     * Shown after a denial. The secondary action tries again, and the primary action closes the
     * activity because scanning cannot work without the camera.
     */
    private void showPermissionRationale() {
        ConfirmationDialog confirmationDialog = new ConfirmationDialog(this, getSupportFragmentManager(), getString(R.string.permission_title), getString(R.string.permission_message), R.color.dialog_color);
        confirmationDialog.setSecondaryText(getString(R.string.accept));
        confirmationDialog.setSecondaryListener(new DialogActionListener(){
            @Override
            public void onConfirm() {
                // Asks again only if the permission is still missing; after a grant from elsewhere
                // scanning starts.
                if (!hasPermissions(ScanActivity.this, cameraPermissions)) {
                    ActivityCompat.requestPermissions(ScanActivity.this, cameraPermissions, 3);
                } else {
                    startScanning();
                }
            }
        });
        confirmationDialog.setPrimaryListener(new PrimaryClickListener(){
            @Override
            public void onPrimaryClick() {
                //No hay camara no hay nada.
               finish();
            }
        });
        confirmationDialog.show();
    }


    @Override
    public void onRequestPermissionsResult( int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults ) {
         super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request made with code 3 is handled; results for any other code are passed to
        // super alone.
        if (requestCode == 3) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0) {
                Log.e(logTag, "OnRequest permission tamaño: " + permissions.length + " " + grantResults.length);
                for (String s : permissions) {
                    Log.e(logTag, "Permiso: " + s);
                }

                boolean permissionGranted = true;
                // Every result must be granted; a single denial among several marks the whole
                // request as denied.
                for (int permission: grantResults) {
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        // Permission not granted
                        permissionGranted = false;
                    }
                }

                if (permissionGranted) {
                    startScanning();
                } else {
                    // permission denied.
                    showPermissionRationale();
                }
            }
        }

    }

    @Override
    protected void onSaveInstanceState( Bundle outState ) {
        super.onSaveInstanceState(outState);
        // CaptureManager writes its state into the same bundle, which comes back as
        // savedInstanceState in onCreate and reaches it again through savedState.
        barcodeCapture.onSaveInstanceState(outState);
    }

    @Override
    public void onClick( View v ) {

        if (v.getId() == R.id.button_manual_scan) {

            showManualInputDialog();

        }

    }

    /**
     * A new dialog is built on each click, so no input from an earlier attempt is kept.
     */
    private void showManualInputDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //Remove title bar
        dialog.setContentView(R.layout.dialog_manual_code);

        TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
        TextView description = (TextView) dialog.findViewById(R.id.dialog_description);
        TextView accept = (TextView) dialog.findViewById(R.id.dialog_accept);

        description.setTextColor(descriptionColor);
        accept.setTextColor(dialogTextColor);

        final EditText editText = dialog.findViewById(R.id.code_text);

        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                String valueInput = editText.getText().toString();
                // Input that Utils.isStringNullOrEmpty rejects keeps the dialog open and shows an
                // error on the field.
                if (Utils.isStringNullOrEmpty(valueInput)) {
                    editText.setError(getString(R.string.empty_code_error));
                } else {
                    dialog.dismiss();
                    // The listener is notified before the activity finishes, and the dialog is
                    // dismissed first so it does not outlive its activity.
                    ReaderAndGenerator.alertToListenerIntroducedManually(valueInput);
                    ScanActivity.super.finish();
                }
            }
        });

        dialog.show();

    }
}
