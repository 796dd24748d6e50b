package com.dalrirex.readerandgeneratorqr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.pdf417.PDF417Writer;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.dalrirex.readerandgeneratorqr.interfaces.OnIntroducedManuallyListener;
import com.dalrirex.readerandgeneratorqr.qr.encoder.QRCodeEncoder;
import com.dalrirex.checkstatusapp.Util.Utils;

/**
 * Entry point that starts the QR screen, builds QR and PDF417 bitmaps, and starts the scanner with
 * the configured extras.
 */
public class ReaderAndGenerator {

    private final String TAG = getClass().getSimpleName();

    private Activity activity = null;
    private String titleOfActivity = "";
    private boolean enableIntroducedManually = false;
    /**
     * Static so the scan screen can reach it through alertToListenerIntroducedManually; setting a
     * new listener on any instance replaces the one before it for all instances.
     */
    private static OnIntroducedManuallyListener listenerManually;
    private String description = "";


    public ReaderAndGenerator(Activity activity, String title) {
        this.activity = activity;
        this.titleOfActivity = title;
    }

    public void setEnableIntroducedManually(boolean enableIntroducedManually) {
        this.enableIntroducedManually = enableIntroducedManually;
    }

    public void setOnIntroducedManuallyListener(OnIntroducedManuallyListener listener) {
        listenerManually = listener;
    }
    /***
     *
     * Method to generate de code or content QR
     *
     * @param code
     *            the content QR code shows
     * @param showCode
     *            to show the code under image QR
     * @param contentDescription
     *            a description under the title of activity QR code
     */
    public void generateCode(String code, boolean showCode, String contentDescription) throws Exception {

        // Both checks run before the intent is built, so nothing is started when either one fails.
        if (activity == null) {
            throw new Exception("The Activity can´t be null");
        }
        if (code == null) {
            throw new Exception("The Code can´t be null");
        }

        Intent intent = new Intent(activity, GenerateQRCodeActivity.class);
        // These extra keys must match the ones GenerateQRCodeActivity reads; renaming one side
        // loses the value silently.
        intent.putExtra("title", titleOfActivity);
        intent.putExtra("code_to_generate", code);
        intent.putExtra("description", contentDescription);
        intent.putExtra("show_code", showCode);

        activity.startActivity(intent);
    }

    /***
     *
     * Method needed to generate a QR Code without the GenerateQRCodeActivity,
     * it will calculate the measures automatically and it will return a Bitmap
     *
     * @param context
     *            the content used to generate qr code
     * @param code
     *            the content to show in QR
     */
    public Bitmap generateCode(Context context, String code) throws Exception {

        if (code == null) {
            throw new Exception("The Code can´t be null");
        }
        // Size comes from the default display: seven eighths of the shorter side, as in
        // GeneratorQRView.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;
        int smallerDimension = width < height ? width : height;
        smallerDimension = smallerDimension * 7/8;

        QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(context, smallerDimension);
        qrCodeEncoder.encodeQR(code, "TEXT_TYPE");
        Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();

        // A null bitmap is logged and returned as null, so callers must check the result.
        if (bitmap == null) {
            Log.e(TAG, "Could not encode barcode");
            bitmap = null;
        }
        return bitmap;
    }

    /***
     *
     * Method needed to generate a QR Code without the GenerateQRCodeActivity,
     * it will return a Bitmap
     *
     * @param context
     *            the content used to generate qr code
     * @param code
     *            the content to show in QR
     * @param smallerDimension
     *            dimension to resize the Bitmap generated
     */
    public Bitmap generateCode(Context context, String code, int smallerDimension) throws Exception {

        if (code == null) {
            throw new Exception("The Code can´t be null");
        }

        // The caller chooses the size here; no screen measurement is made.
        QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(context, smallerDimension);
        qrCodeEncoder.encodeQR(code, "TEXT_TYPE");
        Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();

        if (bitmap == null) {
            Log.e(TAG, "Could not encode barcode");
            bitmap = null;
        }
        return bitmap;
    }

    /***
     *
     * Method to generate a PDF417 barCode
     *
     * @param code
     *            the content to show in barcode
     * @param width
     *            the width of the barcode
     * @param height
     *            the height of the barcode
     */
    public Bitmap generatePDF417(String code, int width, int height) throws Exception {

        if (code == null) {
            throw new Exception("The Code can´t be null");
        }
        PDF417Writer writer = new PDF417Writer();
        // Width and height are passed straight to the writer, which builds the bit matrix at that
        // size.
        BitMatrix result = writer.encode(code, BarcodeFormat.PDF_417, width, height);
        BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
        Bitmap bitmap = barcodeEncoder.createBitmap(result);

        if (bitmap == null) {
            Log.e(TAG, "Could not encode barcode");
            bitmap = null;
        }
        return bitmap;

    }

    /***
     *
     * Method that alerts the registered OnIntroducedManuallyListener, if any
     *
     * @param code
     *            the content to artificially introduce
     */
    public static void alertToListenerIntroducedManually(String code) {
        if (null != listenerManually) {
            listenerManually.onIntroducedManually (code);
        }
    }

    //***********************************************//
    //***************SCAN-ACTIVITY*******************//
    //***********************************************//

    /***
     *
     * Method to scan the code
     *
     * @param showBackArrow
     *            to show or not the back arrow in toolbar
     */
    public void scanQRCode(Boolean showBackArrow) {

        // Turns null and the empty-like values recognised by Utils.isStringNullOrEmpty into an
        // empty string before it is put in the intent.
        if (Utils.isStringNullOrEmpty(description))
            description = "";

        IntentIntegrator integrator = new IntentIntegrator(activity);
        integrator
                .addExtra("title", titleOfActivity)
                .addExtra("description", description)
                .addExtra("show_back_arrow", showBackArrow)
                .addExtra("enable_scan_manually", enableIntroducedManually)
                .setOrientationLocked(false)
                .setCaptureActivity(ScanActivity.class)
                .initiateScan();
    }

    public void setDescription(String description){
        this.description = description;
    }
}
