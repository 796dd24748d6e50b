/*
 * Custom layout that draws a code image, and optionally the code text and a description, from
 * values set beforehand. A caller must call initiateParams, and setFormat if needed, before
 * onResume. onResume then sizes the image to the screen, asks QRCodeEncoder for a bitmap and fills
 * the three inflated views. The stored fields are the only link between these calls, and
 * executedGenerateCode records that initiateParams has run.
 */
package com.dalrirex.readerandgeneratorqr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.zxing.WriterException;
import com.dalrirex.customfonts.RobotoTextView;
import com.dalrirex.readerandgeneratorqr.qr.encoder.QRCodeEncoder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GeneratorQRView extends RelativeLayout{

    private final String TAG = getClass().getSimpleName();

    private ImageView qrImage;
    private QRCodeEncoder qrCodeEncoder;
    private RobotoTextView textViewCode, textViewDescription;
    private Context context;

    private String codeQR;
    private String contentDescription;
    private String format;
    private boolean showCode = false;
    /**
     * Set only by initiateParams; onResume throws while it is false.
     */
    private boolean executedGenerateCode=false;

    public GeneratorQRView(Context context) {
        super(context);
        this.context=context;
        init();
    }

    public GeneratorQRView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init();
    }

    public GeneratorQRView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        init();
    }

    /**
     * Called from every constructor, so the child views exist before any other method uses them.
     */
    protected void init(){
        inflate(getContext(), R.layout.activity_generate_qrcode, this);

        qrImage = (ImageView) findViewById(R.id.qr_image);
        textViewCode = (RobotoTextView) findViewById(R.id.code);
        textViewDescription =(RobotoTextView)findViewById(R.id.description);
    }

    /**
     * Can run more than once. Each call builds a new encoder and bitmap from the current fields,
     * so changes made through initiateParams or setFormat show up on the next call.
     */
    public void onResume() {
        if(!executedGenerateCode)
            throw new RuntimeException("First call to method initiateParams in your OnCreate");

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;
        // Uses seven eighths of the shorter screen side, multiplying before dividing in int
        // arithmetic. For example, a 1080 by 1920 screen gives 1080 * 7 / 8 = 945 pixels.
        int smallerDimension = width < height ? width : height;
        smallerDimension = smallerDimension * 7/8;

        try {
            qrCodeEncoder = new QRCodeEncoder(context, smallerDimension);
            qrCodeEncoder.encodeQR(codeQR, "TEXT_TYPE");
            qrCodeEncoder.setFormat(format);
            Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();

            // A null bitmap returns at once and leaves the text views untouched. An encoding
            // exception, caught below, still falls through and sets them.
            if (bitmap == null) {
                Log.e(TAG, "Could not encode barcode");
                qrCodeEncoder = null;
                return;
            }
            qrImage.setImageBitmap(bitmap);
        } catch (WriterException e) {
            Log.e(TAG, "Could not encode barcode", e);
            qrCodeEncoder = null;
        }

        textViewCode.setText(codeQR);
        // The code view follows the latest showCode.
        textViewCode.setVisibility(showCode ? VISIBLE : GONE);

        // TextUtils.isEmpty hides the description for both null and "".
        if (TextUtils.isEmpty(contentDescription)) {
            textViewDescription.setVisibility(GONE);
        } else {
            textViewDescription.setText(contentDescription);
            textViewDescription.setVisibility(VISIBLE);
        }
    }

    /***
     *
     * Initiate params to generate the QR Code
     *
     * @param code
     *            is the content to show in QR
     * @param showCode
     *            to show the code under QR image
     * @param contentDescription
     *            a title or description of QR code
     */
    public void initiateParams(String code, boolean showCode, String contentDescription) {

        // Only the code is checked here; a null description simply hides the description view in
        // onResume.
        if (code == null) {
            throw new RuntimeException("The Code can´t be null");
        }
        this.codeQR=code;
        this.showCode= showCode;
        this.contentDescription= contentDescription;
        executedGenerateCode=true;
    }

    /** The zxing format name to draw the code in (e.g. EAN_13); without one it is a QR code. */
    public void setFormat(String format) {
        this.format = format;
    }




    public boolean isValidEmail(String email){
        String regex = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * True for null or for text that is blank after trimming.
     */
    public boolean isStringNullOrEmpty(String string){
        return string == null || "".equals(string.trim()) || " ".equals(string.trim());
    }
}
