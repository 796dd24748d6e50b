/*
 * Tests both flows of ReaderAndGenerator through the activities it starts. Scanning with manual
 * entry enabled opens ScanActivity. Its manual dialog must refuse an empty code and pass a typed
 * one to the listener. Generating opens GenerateQRCodeActivity, and the bitmap it shows is decoded
 * with ZXing to prove the text comes back unchanged, including a character outside Latin-1.
 */
package com.dalrirex.readerandgeneratorqr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReaderAndGeneratorTest {

    @Test
    public void manualEntryRefusesAnEmptyCodeAndHandsATypedOneToTheListener() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReaderAndGenerator reader = new ReaderAndGenerator(host, "Scan");
        List<String> codes = new ArrayList<>();
        // Each accepted code is appended, so an empty list proves the listener never ran.
        reader.setOnIntroducedManuallyListener(codes::add);
        reader.setEnableIntroducedManually(true);
        reader.scanQRCode(true);
        // The scan intent recorded on the host is what ScanActivity is built from, carrying the
        // settings made above.
        Intent scan = shadowOf(host).getNextStartedActivity();

        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class, scan).setup().get();
        activity.findViewById(R.id.button_manual_scan).performClick();
        // ShadowDialog gives the most recently shown dialog, which is the one the manual-entry
        // button just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText code = dialog.findViewById(R.id.code_text);

        // Accepting with nothing typed sets an error on the field and leaves the scan screen open.
        dialog.findViewById(R.id.dialog_accept).performClick();
        assertNotNull(code.getError());
        assertTrue(codes.isEmpty());
        assertFalse(activity.isFinishing());

        // A typed code reaches the listener unchanged and closes the screen.
        code.setText("8412345678905");
        dialog.findViewById(R.id.dialog_accept).performClick();
        assertEquals(List.of("8412345678905"), codes);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void generatedQrImageReadsBackAsTheCodeBeyondLatin1() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The euro sign is not in Latin-1, so reading it back intact shows that it was written in
        // an encoding able to hold it.
        new ReaderAndGenerator(host, "Card").generateCode("Prix 5 €", true, "Show it at the till");
        Intent generate = shadowOf(host).getNextStartedActivity();

        GenerateQRCodeActivity activity = Robolectric.buildActivity(GenerateQRCodeActivity.class, generate).setup().get();
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.qr_image)).getDrawable()).getBitmap();
        // The pixels are copied out as ARGB ints for RGBLuminanceSource. HybridBinarizer turns
        // them into the black and white bitmap that QRCodeReader decodes.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        assertEquals("Prix 5 €", new QRCodeReader().decode(image).getText());
    }
}
