package com.dalrirex.readerandgeneratorqr.qr.encoder;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;

/**
 * Builds a square QR bitmap of the given dimension for the contents set with encodeQR.
 */
public class QRCodeEncoder {

    private int dimension;
    private String contents;

    public QRCodeEncoder(Context context, int dimension) {
        this.dimension = dimension;
    }

    public void encodeQR(String data, String type) {
        this.contents = data;
    }

    public Bitmap encodeAsBitmap() throws WriterException {
        return new BarcodeEncoder().encodeBitmap(contents, BarcodeFormat.QR_CODE, dimension, dimension);
    }
}
