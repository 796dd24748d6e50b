package com.dalrirex.readerandgeneratorqr.qr.encoder;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

/**
 * Builds a square bitmap of the given dimension for the contents set with encodeQR, as a QR code
 * unless setFormat names another zxing format (EAN_13, CODE_128...).
 */
public class QRCodeEncoder {

    private int dimension;
    private String contents;
    private BarcodeFormat format = BarcodeFormat.QR_CODE;

    /**
     * The context is not kept.
     */
    public QRCodeEncoder(Context context, int dimension) {
        this.dimension = dimension;
    }

    /**
     * Only stores the data; the bitmap is built by encodeAsBitmap.
     */
    public void encodeQR(String data, String type) {
        this.contents = data;
    }

    // A null or empty name keeps the QR code.
    public void setFormat(String formatName) {
        if (formatName != null && !formatName.isEmpty())
            format = BarcodeFormat.valueOf(formatName);
    }

    public Bitmap encodeAsBitmap() throws WriterException {
        // zxing writes ISO-8859-1 unless told otherwise, so "€" or Cyrillic would read back as "?".
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // Call encodeQR first; null contents throw here.
        if (!StandardCharsets.ISO_8859_1.newEncoder().canEncode(contents))
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new BarcodeEncoder().encodeBitmap(contents, format, dimension, dimension, hints);
        } catch (IllegalArgumentException e) {
            // Formats zxing reads but cannot write (RSS_14, MAXICODE...), or contents that the
            // format refuses, are shown as a QR code.
            return new BarcodeEncoder().encodeBitmap(contents, BarcodeFormat.QR_CODE, dimension, dimension, hints);
        }
    }
}
