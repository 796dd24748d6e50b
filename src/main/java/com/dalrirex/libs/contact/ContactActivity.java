/*
 * Shows a contact form whose header texts, API URL and field list come from Intent extras, builds
 * one EditText per CustomEditText spec, and validates and submits them when the send button is
 * pressed. onCreate reads the extras, binds the views and then calls buildFields, which fills
 * editTexts in the same order as fieldSpecs so that submit can pair them by index. submit either
 * hands the filled specs to Contact's listener or, when Contact.DEFAULT_EDIT_TEXT is set, posts
 * the first three values through ContactSender. During that post a progress overlay stays up until
 * the callback reports success or failure. init must run before the activity is created, because
 * onCreate refuses to start without the static executors.
 */
package com.dalrirex.libs.contact;

import executor.BackgroundExecutor;
import executor.MainThreadExecutor;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.material.snackbar.Snackbar;
import com.dalrirex.customfonts.RobotoTextView;

import com.dalrirex.libs.contact.objects.CustomEditText;
import com.dalrirex.libs.contact.objects.ObjectContactDefault;
import utils.Utils;

import java.util.ArrayList;

public class ContactActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shared by every instance and created only by init; onCreate throws if either is still null,
     * and submit hands both to each new ContactSender.
     */
    public static BackgroundExecutor executor;
    public static MainThreadExecutor mainThread;
    private ScrollView scrollView;
    private LinearLayout animatedContainer;
    private LinearLayout fieldsContainer;
    private Button submitButton;
    private RelativeLayout rootLayout;

    private RobotoTextView titleView;
    private RobotoTextView descriptionView;
    private RobotoTextView subtitleView;

    /**
     * One EditText per built field, in fieldSpecs order; filled by buildFields and read by submit
     * and clearFields.
     */
    private ArrayList<EditText> editTexts;
    /**
     * Raw list of parcelled specs from the "array_edit_text" extra; each element is cast to
     * CustomEditText, and the list is null when the extra is absent.
     */
    private ArrayList fieldSpecs;

    /**
     * Gives code in this package access to the private root layout.
     */
    static RelativeLayout getRootLayout(ContactActivity activity)
    {
        return activity.rootLayout;
    }

    /**
     * Static entry point that empties every field of the given activity; the send callback uses it
     * after a successful post.
     */
    static void resetForm(ContactActivity activity)
    {
        activity.clearFields();
    }

    private String toolbarTitle;
    private String pageTitle;
    private String pageDescription;
    private String pageSubtitle;
    private String apiUrl;

    /**
     * Must be called before any ContactActivity is created; calling it again replaces both
     * executors for later sends.
     */
    public static void init(Context context) {
        executor = new BackgroundExecutor();
        mainThread = new MainThreadExecutor();
    }

    public ContactActivity() {
        super();
        // Created here rather than in onCreate, so clearFields and submit always see a list, which
        // stays empty until buildFields runs.
        editTexts = new ArrayList<>();
    }

    private void clearFields()
    {
        if(editTexts == null || editTexts.size() == 0){
            return;
        }
        for (EditText editText:editTexts)
        {
            editText.setText("");
        }
    }

    /**
     * Walks the tree depth-first and sets the flag on every descendant but not on root itself; a
     * root holding one layout with two buttons changes three views.
     */
    public static void setEnabledRecursive(ViewGroup root, boolean enabled)
    {
        int childCount = root.getChildCount();
        for(int i = 0;i<childCount;i++)
        {
            View child = root.getChildAt(i);
            child.setEnabled(enabled);
            if(child instanceof ViewGroup){
                setEnabledRecursive((ViewGroup)child,enabled);
            }
        }
    }

    private void submit()
    {
        // Hides the keyboard before the early returns, so it closes even when there is nothing to
        // send.
        Utils.hideKeyboard(this);
        if(editTexts == null || editTexts.size() == 0){
            return;
        }

        if(fieldSpecs == null || fieldSpecs.size() == 0){
            return;
        }


        ArrayList<CustomEditText> fields = new ArrayList<>();
        int index = 0;
        for(EditText editText: editTexts)
        {
            // Pairs each EditText with the spec at the same position, relying on buildFields
            // having added them in fieldSpecs order; a null spec ends collection early.
            CustomEditText field = (CustomEditText)fieldSpecs.get(index);
            if(field == null){
                break;
            }
            String text = editText.getText().toString();
            // Validation stops at the first failing required field, which shows its error, and
            // nothing is sent. Required email-type fields must pass isValidEmail, other required
            // fields only need non-empty text, and optional fields are taken as typed.
            if(field.isRequired())
            {
                if(field.getTypeEditText() == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                {

                    if(!Utils.isValidEmail(text)) {
                        editText.setError(getString(R.string.invalid_email));
                        return;
                    }
                }else{

                    if(Utils.isEmpty(text)) {
                        editText.setError(getString(R.string.required_field));
                        return;
                    }
                }
            }
            // Writes the text into the spec object itself, so the list passed on holds the same
            // spec instances with their values filled in.
            field.setValue(text);
            fields.add(field);
            index++;
        }

        // Without the default fields, sending is left to the registered listener, and no network
        // request or progress overlay is used.
        if(!Contact.DEFAULT_EDIT_TEXT){
            Contact.alertToContactInsertedListener(fields);
            return;
        }



        // Takes the first three collected values in order, so the default form needs at least
        // three fields; fewer makes get throw IndexOutOfBoundsException.
        ObjectContactDefault items = new ObjectContactDefault(fields.get(0).getValue(),fields.get(1).getValue(),fields.get(2).getValue());
        // The overlay disables every view under rootLayout until hideProgress in the callback
        // enables them again.
        showProgress(rootLayout, null, true);
        new ContactSender(executor,mainThread).sendAsync(apiUrl, items, new ContactSender.ContactCallback() {
            @Override
            public void onResult(Boolean result) {
                hideProgress(rootLayout,true);
                if (result != null && result) {
                    showSuccess(rootLayout,getString(R.string.contact_sent));
                    resetForm(ContactActivity.this);
                } else {
                    showError(rootLayout,getString(R.string.contact_error));
                }
            }
        });
    }

    /**
     * Inflates one item_edit_text row per spec into fieldsContainer and records its EditText,
     * tagged with its position, so submit can match it to the spec at the same index.
     */
    private void buildFields() {
        if(fieldSpecs == null || fieldSpecs.size() == 0) return;

        // Inflate the view layout
        LayoutInflater inflater = LayoutInflater.from(this);

        int index = 0;
        for (Object fieldSpec : fieldSpecs) {

            CustomEditText spec = (CustomEditText) fieldSpec;
            View row = inflater.inflate(R.layout.item_edit_text, null, false);

            // text-field
            EditText editTextField = (EditText) row.findViewById(R.id.edit_text);
            editTextField.setHint(spec.getHintEditText());
            editTextField.setTag(index);
            // The spec's type is OR-ed onto the text class, so the email variation 0x20 becomes
            // 0x21, which is TYPE_CLASS_TEXT plus the email variation.
            int type = InputType.TYPE_CLASS_TEXT;
            type |= spec.getTypeEditText();
            editTextField.setInputType(type);

            // Only a spec whose type is exactly the multi-line flag gets this treatment: six
            // lines, a Done action, and a raw input type that adds sentence caps and IME
            // multi-line.
            if (spec.getTypeEditText() == InputType.TYPE_TEXT_FLAG_MULTI_LINE) {
                editTextField.setLines(6);
                editTextField.setImeOptions(EditorInfo.IME_ACTION_DONE);
                editTextField.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
            }

            fieldsContainer.addView(row);
            editTexts.add(editTextField);

            index++;
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.send_button) {
            submit();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        // Checked before the layout is set, so a missing init fails at once with a message that
        // names the init method.
        if(executor == null || mainThread == null)
        {
            throw new IllegalArgumentException("Error! First call to " + getClass().getSimpleName()
                    +".init(Context) method from " + "MyApplication");
        }
        setContentView(R.layout.activity_contact);

        // Each extra is an optional string, and a missing one yields null.
        toolbarTitle = getIntent().getStringExtra("title_toolbar");
        pageTitle = getIntent().getStringExtra("title_page");
        pageDescription = getIntent().getStringExtra("desctiption_page");
        pageSubtitle = getIntent().getStringExtra("subtitle_page");
        apiUrl = getIntent().getStringExtra("url_api");

        // Creating and catching the exception here only prints a stack trace; the activity still
        // starts, and the missing URL is later passed to ContactSender.
        if(Contact.DEFAULT_EDIT_TEXT && Utils.isEmpty(apiUrl))
        {
            try {
                throw new Exception("The URL of API can´t be null if you want to use automatic contact");
            }catch (Exception e){
                e.printStackTrace();
            }

        }



        // Only logs. Without an action bar its set-up is skipped.
        if(getSupportActionBar() == null)
        {
            try {
                throw new Exception("The theme of App have to have a toolbar");
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        else
        {
            // Up navigation is handled in onOptionsItemSelected, which finishes the activity.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // Falls back to the contact_title string when no toolbar title extra was given.
            if(Utils.isEmpty(toolbarTitle)){
                getSupportActionBar().setTitle(R.string.contact_title);
            }else {
                getSupportActionBar().setTitle(toolbarTitle);
            }
        }





        titleView = (RobotoTextView) findViewById(R.id.title_text);
        descriptionView = (RobotoTextView) findViewById(R.id.description_text);
        subtitleView = (RobotoTextView) findViewById(R.id.subtitle_text);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        animatedContainer = (LinearLayout) findViewById(R.id.content_layout);
        fieldsContainer = (LinearLayout)findViewById(R.id.fields_container);
        submitButton  = (Button)findViewById(R.id.send_button);
        // The activity handles clicks itself, and onClick reacts only to send_button.
        submitButton.setOnClickListener(this);

        fieldSpecs = getIntent().getParcelableArrayListExtra("array_edit_text");

        // Like the checks above, this only logs; buildFields then adds no rows, and submit returns
        // without sending.
        if(fieldSpecs == null || fieldSpecs.size() == 0)
        {
            try {
                throw new Exception("Array text can´t be Null or Empty");
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        // Each header text is hidden when its extra is empty and filled in otherwise.
        if(Utils.isEmpty(pageTitle)){
            titleView.setVisibility(View.GONE);

        }else{
            titleView.setText(pageTitle);
        }


        if(Utils.isEmpty(pageDescription)){
            descriptionView.setVisibility(View.GONE);
        }else{
            descriptionView.setText(pageDescription);
        }

        if(Utils.isEmpty(pageSubtitle)){
            subtitleView.setVisibility(View.GONE);
        }else{
            subtitleView.setText(pageSubtitle);
        }


        // Runs last because it adds rows to fieldsContainer, which is bound above.
        buildFields();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity; super is still called, and its result is returned for every
        // item.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the slide-in replays each time the activity comes back to the
        // foreground.
        animateIn(animatedContainer);

    }



    /**
     * Slides the container horizontally from one of its own widths to the right into place, with
     * no vertical movement; the slide begins 300 ms after starting and lasts 400 ms.
     */
    public void animateIn(ViewGroup animatedView) {
        AnimationSet animSet = new AnimationSet(true);
        final TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -0.0f,
                Animation.RELATIVE_TO_SELF, -0.0f);
        translateAnimation.setStartOffset(300);
        translateAnimation.setDuration(400);

        animSet.addAnimation(translateAnimation);

        animatedView.startAnimation(animSet);
    }

    /**
     * Disables all views under rootLayout. With showIndicator it also shows the loading_layout
     * overlay and spins the progress view, and it replaces the loading text only when message is
     * non-null.
     */
    public void showProgress(ViewGroup rootLayout, final String message, boolean showIndicator) {
        setEnabledRecursive(rootLayout, false);

        if (showIndicator) {

            RelativeLayout contentLayer = (RelativeLayout)rootLayout.findViewById(R.id.loading_layout);
            CircularProgressView progressView = (CircularProgressView) rootLayout.findViewById(R.id.progress_view);
            TextView loadingMessage = (TextView) rootLayout.findViewById(R.id.loading_text);

            if (message != null) {
                loadingMessage.setText(message);
            }

            contentLayer.setVisibility(View.VISIBLE);
            progressView.startAnimation();
        }
    }

    /**
     * Enables every view under rootLayout again and, with showIndicator, hides the overlay and
     * stops the spinner; callers pass the same showIndicator they gave showProgress.
     */
    public void hideProgress(ViewGroup rootLayout, boolean showIndicator) {
        setEnabledRecursive(rootLayout, true);

        if (showIndicator) {
            RelativeLayout contentLayer = (RelativeLayout)rootLayout.findViewById(R.id.loading_layout);
            CircularProgressView progressView = (CircularProgressView) rootLayout.findViewById(R.id.progress_view);

            progressView.setVisibility(View.VISIBLE);
            contentLayer.setVisibility(View.GONE);

            progressView.stopAnimation();
        }
    }

    /**
     * Shows a long Snackbar on rootLayout with the error colour as its background and its message
     * text at size 14; showSuccess differs only in the colour.
     */
    public void showError(ViewGroup rootLayout, String error) {
        Snackbar snackbar = Snackbar.make(rootLayout, error, Snackbar.LENGTH_LONG);

        View sbView = snackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_error));

        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextSize(14);

        snackbar.show();
    }

    public void showSuccess(ViewGroup rootLayout, String message) {
        Snackbar snackbar = Snackbar.make(rootLayout, message, Snackbar.LENGTH_LONG);

        View sbView = snackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_success));

        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextSize(14);

        snackbar.show();
    }

}
