/*
 * Base activity that gathers shared UI and string helpers for activities that extend it. These
 * cover slide-in animations, hex-encoded hashing, hiding the soft keyboard, a red error Snackbar,
 * and blocking input while a loading overlay shows. disableClicks and enabledClicks mirror each
 * other. Both walk the view tree through enableDisableViewGroup and look up the overlay by fixed
 * ids inside the given group. The validators at the end are stateless checks on input strings.
 */
package com.dalrirex.login;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.material.snackbar.Snackbar;
import com.dalrirex.customfonts.RobotoTextView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public class ParentClass extends AppCompatActivity {

    /**
     * Plays a two-phase entrance. First the view slides in from one own width to the right over
     * 800 ms. Then, starting at 800 ms, it slides in from one own height below over 500 ms, ending
     * at 1300 ms.
     */
    public void animateLayoutRightToLeftAndBottomToUp(ViewGroup view){
        AnimationSet animGroupR = new AnimationSet(true);
        TranslateAnimation animTranslateR = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -0.0f,
                Animation.RELATIVE_TO_SELF, -0.0f);
        animTranslateR.setDuration(800);
        animGroupR.addAnimation(animTranslateR);
        TranslateAnimation animTranslateUp = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f,Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF,
                0.0f);
        animTranslateUp.setDuration(500);
        animTranslateUp.setStartOffset(800);
        animGroupR.addAnimation(animTranslateUp);
        view.startAnimation(animGroupR);
    }

    /**
     * Waits 300 ms, then slides the view in from one own width to the right over 400 ms, finishing
     * at 700 ms.
     */
    public void animateLayoutRightToLeft(ViewGroup view){
        AnimationSet animGroupR = new AnimationSet(true);
        TranslateAnimation animTranslateR = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -0.0f,
                Animation.RELATIVE_TO_SELF, -0.0f);
        animTranslateR.setStartOffset(300);
        animTranslateR.setDuration(400);
        animGroupR.addAnimation(animTranslateR);
        view.startAnimation(animGroupR);
    }


    /**
     * Hashes the text's bytes, encoded in the platform default charset, with the named
     * MessageDigest algorithm. It returns lowercase hex with two characters per byte: 32 for MD5
     * and 40 for SHA1. An unknown algorithm name surfaces as an unchecked RuntimeException.
     */
    private String getCifrado(String textoACifrar, String cryptMethod){
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance(cryptMethod);

            byte[] textoEnBytes = textoACifrar.getBytes();
            md.update(textoEnBytes);
            byte[] resumen = md.digest();

            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < resumen.length; i++) {
                // The & binds before the |, so the byte is masked to 0 to 255 and then OR-ing in
                // 0x100 forces three hex digits. Dropping the first digit keeps any leading zero:
                // byte 0x0A becomes 0x10A, then "10a", then "0a".
                hexString.append(Integer.toHexString(0xFF & resumen[i] | 0x100).substring(1,3));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public String getMD5(String textToMD5){
        return getCifrado(textToMD5, "MD5");
    }

    public String getSHA1(String textToSHA1){
        return getCifrado(textToSHA1, "SHA1");
    }

    public void hideKeyboard(){
        // Does nothing when no view in the window has focus, because there is then no window token
        // to hide the keyboard from.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * Shows textToShow in a long-duration Snackbar anchored to view, with a red background and 14
     * sp message text.
     */
    public void setTextError(ViewGroup view, String textToShow){
        Snackbar snackbar = Snackbar.make(view, textToShow, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.material_red_700));
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextSize(14);
        snackbar.show();
    }

    /**
     * Disables every descendant of view. When runAnimation is set, it also shows the
     * contentLoading overlay and starts the progress_view spinner, which must then exist inside
     * view. A null textLoading keeps the label's current text.
     */
    public void disableClicks(ViewGroup view, String textLoading, boolean runAnimation){
        enableDisableViewGroup(view, false);

        if (runAnimation){
            RelativeLayout layoutLoading = view.findViewById(R.id.contentLoading);
            CircularProgressView load = view.findViewById(R.id.progress_view);
            RobotoTextView textLoad = view.findViewById(R.id.textLoading);

            if (textLoading != null)
                textLoad.setText(textLoading);

            layoutLoading.setVisibility(View.VISIBLE);
            load.startAnimation();
        }
    }

    /**
     * Reverses disableClicks: it re-enables the descendants and, with runAnimation, hides the
     * overlay and stops the spinner.
     */
    public void enabledClicks(ViewGroup view, boolean runAnimation){
        enableDisableViewGroup(view, true);

        if (runAnimation){
            RelativeLayout layoutLoading = view.findViewById(R.id.contentLoading);
            CircularProgressView load = view.findViewById(R.id.progress_view);
            load.setVisibility(View.VISIBLE);
            layoutLoading.setVisibility(View.GONE);
            load.stopAnimation();
        }
    }

    /**
     * Recurses depth-first through nested groups and sets every descendant, but viewGroup itself
     * keeps its own enabled state.
     */
    public static void enableDisableViewGroup(ViewGroup viewGroup, boolean enabled) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = viewGroup.getChildAt(i);
            view.setEnabled(enabled);
            if (view instanceof ViewGroup) {
                enableDisableViewGroup((ViewGroup) view, enabled);
            }
        }
    }

    public boolean isValidEmail(String email) {
        Pattern pattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
        return pattern.matcher(email).matches();
    }

    public boolean isStringNullOrEmpty(String s) {
        // Treats null and whitespace-only input as empty; for example, "   " gives true because
        // trim leaves an empty string.
        return (s == null) || ("".equals(s.trim())) || (" ".equals(s.trim()));
    }
}
