/*
 * Provides a login screen as a RelativeLayout: it inflates a layout, shows social, email and
 * register buttons, and sends each tap through required-checkbox checks to a login flow. Facebook
 * and Google sign-in run in place behind a gray loading overlay until their callbacks hand the
 * profile to the listeners. Email login and register open other activities through an
 * ActivityResultLauncher, whose callback shows the form again. Static listeners and static notify
 * methods let those activities report results without a reference to this view. The setup methods
 * bind listeners to the current views, so they must run after construction and again after
 * reinflate.
 */
package com.dalrirex.login;

import com.dalrirex.login.interfaces.OnFacebookLoginListener;
import com.dalrirex.login.interfaces.OnForgotPassListener;
import com.dalrirex.login.interfaces.OnGoogleLoginListener;
import com.dalrirex.login.interfaces.OnLoginInsertListener;
import com.dalrirex.login.interfaces.OnRegisterInsertListener;
import com.dalrirex.login.interfaces.OnTextBottomClickListener;

import com.dalrirex.login.objects.CustomCheckBox;
import com.dalrirex.login.objects.CustomEditText;

import app.net.DebugFlags;
import utils.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import org.json.JSONObject;

public class LoginView extends RelativeLayout implements View.OnClickListener{

    /**
     * Layout resource that initViews inflates. The XML constructor sets view_login, and reinflate
     * replaces it.
     */
    private int layoutId = -1;

    private Context context;
    private Activity hostActivity;

    private CallbackManager callbackManager;
    private GoogleSignInClient googleSignInClient;

    private boolean hasDefaultCredentials = false;
    private String defaultEmail;
    private String defaultPassword;
    private boolean fullScreen = true;
    private boolean showTitleInToolbar = true;
    private boolean showAnimations = true;
    /**
     * -1 is passed on to the launched screens as "no custom layout"; LoginEmailActivity then falls
     * back to its built-in layout.
     */
    private int loginLayoutId = -1;
    private int registerLayoutId = -1;
    private int registerEditTextLayoutId = -1;
    /**
     * Color resource id applied to the toolbars of launched screens; -1 leaves them untinted.
     */
    private int toolbarColor = -1;
    private int checkBoxLayoutId = -1;

    /**
     * activityLauncher is created in setupRegisterButtons and shared by email login and both
     * register screens. googleLauncher comes from the caller through setupGoogleLogin.
     */
    private ActivityResultLauncher<Intent> activityLauncher;
    private ActivityResultLauncher<Intent> googleLauncher;

    // Listeners
    private OnFacebookLoginListener facebookListener;
    private OnGoogleLoginListener googleListener;
    // Static
    private static OnLoginInsertListener loginListener;
    /**
     * Static, so the notify methods can reach these listeners. A setter call on any LoginView
     * replaces them for every instance.
     */
    private static OnForgotPassListener forgotPassListener;
    private static OnRegisterInsertListener registerListener;
    private OnTextBottomClickListener textBottomListener;

    // Views
    private RelativeLayout rootLayout;
    private VideoView backgroundVideo;
    private ImageView logoImage;
    private TextView textBottom;
    private TextView registerBusinessText;
    private TextView forgotPassText;
    private ViewGroup checkBoxContainer;
    private ViewGroup buttonsContainer;
    private ViewGroup mainContainer;
    private LinearLayout facebookButton;
    private LinearLayout googleButton;
    private LinearLayout businessButton;
    private ViewGroup emailLayout;
    private ViewGroup registerLayout;

    // Listas y datos modificables
    private ArrayList facebookPermissions;
    private ArrayList registerFields;
    private ArrayList businessRegisterFields;
    private ArrayList checkBoxItems;
    /**
     * Holds the inflated CheckBox views in the same order as checkBoxItems, so validateCheckBoxes
     * can pair each item with its box by index.
     */
    private ArrayList checkBoxes = new ArrayList();

    // Constructor default, por XML.
    public LoginView(Context context, AttributeSet attrs){
        // Fixes the default layouts before initViews, because initViews inflates whatever layoutId
        // holds at that moment.
        super(context, attrs);
        layoutId = R.layout.view_login;
        checkBoxLayoutId = R.layout.item_check_box;
        initViews(context);
    }

    // Para que las vistas se puedan modificar programaticamente.
    protected void initViews(Context context){
        // Kept for setupGoogleLogin, which builds the Google client from this context rather than
        // from getContext().
        this.context = context;

        // Inflamos el layout
        inflate(getContext(), layoutId, this);

        // Layout principal
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);

        // Video
        backgroundVideo = (VideoView) findViewById(R.id.background_video);

        // Logo
        logoImage = (ImageView) findViewById(R.id.logo_image);

        // Texto bottom
        textBottom = (TextView) findViewById(R.id.text_bottom);

        // Checkboxes container
        checkBoxContainer = (ViewGroup) findViewById(R.id.check_box_container);

        // Contenedor de botones
        buttonsContainer = (ViewGroup) findViewById(R.id.buttons_container);

        // Main container
        mainContainer = (ViewGroup) findViewById(R.id.main_container);

        // Boton de facebook
        facebookButton = (LinearLayout) findViewById(R.id.facebook_button);

        // Boton de google
        googleButton = (LinearLayout) findViewById(R.id.google_button);

        // Boton de registro business
        businessButton = (LinearLayout) findViewById(R.id.business_button);

        // Texto de olvidé contraseña
        forgotPassText = (TextView) findViewById(R.id.forgot_pass_text);

        // Layout Email
        emailLayout = (ViewGroup) findViewById(R.id.email_layout);

        // Layout Register
        registerLayout = (ViewGroup) findViewById(R.id.register_layout);

        // Texto de Register Business
        registerBusinessText = (TextView) findViewById(R.id.register_business_text);

        // Set Form visibility
        if(!LoginView.shouldRestoreView)
            setFormVisible(false);
    }

    // Debe ser interno.
    private void loginWithFacebook(ArrayList facebookPermissionsOrig){
        // Mostramos el indicador de carga
        showLoading(rootLayout, getContext().getString(R.string.loading), true);

        // "email" is always requested first and the caller's permissions are appended in order.
        // For example, ["public_profile"] gives ["email", "public_profile"]. Each element must be
        // a String for the cast below.
        ArrayList facebookPermissions = new ArrayList<>();
        facebookPermissions.add("email");

        // The outcome arrives in the callback registered by setupFacebookLogin, through the host
        // forwarding to onActivityResult. Until then, the overlay shown above stays up.
        if(facebookPermissionsOrig != null) {
            for (Object permission : facebookPermissionsOrig) {
                facebookPermissions.add((String) permission);
            }
        }

        // Iniciamos el flujo.
        LoginManager
                .getInstance()
                .logInWithReadPermissions(hostActivity, facebookPermissions);
    }

    // Debe ser interno.
    private void loginWithGoogle(){
        // Mostramos el indicador de carga
        showLoading(rootLayout, getContext().getString(R.string.loading), true);

        // The client exists only after setupGoogleLogin ran with Google active. The result goes to
        // the caller's launcher, and handleGoogleResult then takes the task and removes the
        // overlay.
        Intent signInIntent = googleSignInClient.getSignInIntent();

        if(googleLauncher != null)
            googleLauncher.launch(signInIntent);
        else
            throw new RuntimeException("ActivityResultLauncher of Google can't be null");
    }

    // Debe ser interno.
    private void openEmailLogin(){
        Utils.log("LoginView", "Abrimos el intent");
        // The form is hidden before the screen opens. The activityLauncher callback shows it again
        // when that screen returns.
        setFormVisible(false);
        Intent startLogin = new Intent(hostActivity, LoginEmailActivity.class);
        // LoginEmailActivity applies these defaults only when both are non-empty.
        if(hasDefaultCredentials) {
            startLogin.putExtra("email_default", defaultEmail);
            startLogin.putExtra("pass_default", defaultPassword);
        }
        startLogin.putExtra("show_animations", showAnimations);
        startLogin.putExtra("layout_id_email", loginLayoutId);
        startLogin.putExtra("full_screen", fullScreen);
        startLogin.putExtra("show_text_in_toolbar", showTitleInToolbar);
        startLogin.putExtra("color_toolbar", toolbarColor);
        // The launcher exists only after setupRegisterButtons was called with email or register
        // active; otherwise this throws.
        if(activityLauncher != null)
            activityLauncher.launch(startLogin);
        else
            throw new RuntimeException("ActivityResultLauncher can't be null");
    }

    // Debe ser interno.
    private void openRegister(){
        setFormVisible(false);
        Intent registerIntent = new Intent(hostActivity, RegisterActivity.class);
        // registerFields is either the caller's list or the five defaults, as chosen in
        // setupRegisterButtons.
        registerIntent.putParcelableArrayListExtra("array_text_views", registerFields);
        registerIntent.putExtra("show_animations", showAnimations);
        registerIntent.putExtra("layout_id_register", registerLayoutId);
        registerIntent.putExtra("color_toolbar", toolbarColor);
        // The extra is added only when a custom row layout was set, so the register screen sees it
        // as absent otherwise.
        if(registerEditTextLayoutId != -1)
            registerIntent.putExtra("layout_id_edit_text", registerEditTextLayoutId);
        registerIntent.putExtra("full_screen", fullScreen);
        registerIntent.putExtra("show_text_in_toolbar", showTitleInToolbar);

        if(activityLauncher != null)
            activityLauncher.launch(registerIntent);
        else
            throw new RuntimeException("ActivityResultLauncher can't be null");
    }

    // Debe ser interno.
    private void openRegisterBusiness(){
        setFormVisible(false);
        Intent registerIntent = new Intent(hostActivity, RegisterActivity.class);
        // Differs from openRegister only in the field list and the from_register_business flag.
        registerIntent.putParcelableArrayListExtra("array_text_views", businessRegisterFields);
        registerIntent.putExtra("show_animations", showAnimations);
        registerIntent.putExtra("layout_id_register", registerLayoutId);
        registerIntent.putExtra("color_toolbar", toolbarColor);
        if(registerEditTextLayoutId != -1)
            registerIntent.putExtra("layout_id_edit_text", registerEditTextLayoutId);
        registerIntent.putExtra("full_screen", fullScreen);
        registerIntent.putExtra("show_text_in_toolbar", showTitleInToolbar);
        registerIntent.putExtra("from_register_business", true);

        if(activityLauncher != null)
            activityLauncher.launch(registerIntent);
        else
            throw new RuntimeException("ActivityResultLauncher can't be null");
    }

    // Debe ser interno.
    private void onForgotPassClicked(){
    }

    // Debe ser interno.
    private Bitmap scaleBitmap(Bitmap bm, int desiredWidth) {
        if(bm == null) return null;
        // Keeps the aspect ratio by scaling both sides by desiredWidth / width. For example, an
        // 800x400 bitmap with desiredWidth 300 gives a ratio of 0.375 and a 300x150 result. The
        // int casts round the sides down.
        float ratio = (float) desiredWidth / (float) bm.getWidth();
        int newWidth = (int) (bm.getWidth() * ratio);
        int newHeight = (int) (bm.getHeight() * ratio);
        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
    }

    // Debe ser interno.
    private ArrayList defaultRegisterFields(){
        // Five fields in display order: first name, last name, email, password and confirmation.
        // The boolean arguments differ only for the two password fields.
        ArrayList<CustomEditText> defaultFields = new ArrayList<>();
        CustomEditText fieldNombre = new CustomEditText(getContext().getString(R.string.hint_first_name), InputType.TYPE_TEXT_FLAG_CAP_WORDS, true, false, false, true);
        CustomEditText fieldApellido = new CustomEditText(getContext().getString(R.string.hint_last_name), InputType.TYPE_TEXT_FLAG_CAP_WORDS, true, false, false, true);
        CustomEditText fieldEmail = new CustomEditText(getContext().getString(R.string.hint_email), InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, true, false, false, true);
        CustomEditText fieldPassword = new CustomEditText(getContext().getString(R.string.hint_password), InputType.TYPE_TEXT_VARIATION_PASSWORD, true, true, false, true);
        CustomEditText fieldConfirmPassword = new CustomEditText(getContext().getString(R.string.hint_confirm_password), InputType.TYPE_TEXT_VARIATION_PASSWORD, true, false, true, true);

        defaultFields.add(fieldNombre);
        defaultFields.add(fieldApellido);
        defaultFields.add(fieldEmail);
        defaultFields.add(fieldPassword);
        defaultFields.add(fieldConfirmPassword);

        return defaultFields;
    }

    /**
     * Depth-first: every descendant is enabled or disabled, but the root itself is left as it is.
     * showLoading and hideLoading use this to block taps while the overlay is up.
     */
    public static void setEnabledRecursive(ViewGroup root, boolean enabled) {

        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            child.setEnabled(enabled);
            if (child instanceof ViewGroup) {
                setEnabledRecursive((ViewGroup) child, enabled);
            }
        }
    }

    // ======================================================================
    // ======== NO LAYOUT RELATED FUNCTIONS ========
    // ======================================================================

    public static void notifyLoginInserted(String email, String password){
        // The notify methods are static so launched activities can report back; each one calls
        // whichever listener was last set by any LoginView.
        loginListener.onLogedListener(email, password);
    }

    public static void notifyForgotPassword(String email){
        forgotPassListener.onEmailIntroducedListener(email);
    }

    public static void notifyRegisterAsBusiness(ArrayList fields){
        registerListener.onRegisterAsBusinessListener(fields);
    }

    public static void notifyRegister(ArrayList fields){
        registerListener.onRegisterListener(fields);
    }

    /**
     * position is the row's index in checkBoxItems, taken from the counter in inflateCheckBoxes.
     */
    public static void onCheckBoxLinkClicked(int position){
        registerListener.onCheckBoxClicked(position);
    }

    /**
     * Used by setCheckBoxToAccept when the caller passes a null or empty list; it yields one
     * checkbox built from string resources.
     */
    private ArrayList defaultCheckBoxes(){
        ArrayList defaultBoxes = new ArrayList();
        CustomCheckBox defaultRegistro = new CustomCheckBox(
                getContext().getString(R.string.default_check_box_text),
                getContext().getString(R.string.default_check_box_name),
                true,
                true
        );
        defaultBoxes.add(defaultRegistro);
        return defaultBoxes;
    }

    public static Spanned fromHtml(String html){
        // Lets checkbox texts carry HTML markup, such as links, which is turned into styled text.
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    private void inflateCheckBoxes(){

        // The boxes of an earlier call are dropped first. Nothing is inflated for a null or empty
        // list.
        checkBoxContainer.removeAllViews();
        checkBoxes.clear();
        if(checkBoxItems == null || checkBoxItems.size() == 0) return;
        // Recorremos los checkboxes y los ponemos en el contenedor.
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Each row's position. For example, the third item gets 2, copied into a final local so
        // the click listener keeps its own value.
        int itemCounter = 0;
        for(Object item : checkBoxItems){
            CustomCheckBox checkItem = (CustomCheckBox) item;
            // checkBoxLayoutId must contain the views R.id.check_box and R.id.check_box_text.
            View checkBoxRow = inflater.inflate(checkBoxLayoutId, null, false);

            CheckBox box = (CheckBox) checkBoxRow.findViewById(R.id.check_box);
            TextView text = (TextView) checkBoxRow.findViewById(R.id.check_box_text);
            // An empty text leaves whatever text the row layout already has.
            if(!Utils.isEmpty(checkItem.getTextToShow())) {
                text.setText(fromHtml(checkItem.getTextToShow()));
            }

            // Only clickable items get a listener, and it sits on the text rather than the box.
            if(checkItem.isClickable()){
                final int itemId = itemCounter;
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCheckBoxLinkClicked(itemId);
                    }
                });
            }

            // Tag para saber la posición.
            box.setTag(itemCounter);

            // Lo ponemos en el contenedor.
            checkBoxContainer.addView(checkBoxRow);
            checkBoxes.add(box);
            itemCounter++;
        }
    }

    /**
     * Walks the boxes in step with checkBoxItems and stops at the first required, unchecked one.
     * It then shows a toast with that item's title and returns false, so only one message appears
     * per tap.
     */
    private boolean validateCheckBoxes(){
        // No hay checkeditems.
        if(checkBoxItems == null || checkBoxItems.size() == 0) return true;

        // Recorremos y validamos los checkboxes.
        for(int i = 0; i < checkBoxes.size(); i++){
            CustomCheckBox item = (CustomCheckBox) checkBoxItems.get(i);
            CheckBox itemBox = (CheckBox) checkBoxes.get(i);
            if(item.isRequired() && !itemBox.isChecked()){ // Debe ser marcado sí o sí y no está marcado.
                Toast.makeText(getContext(), getContext().getString(R.string.must_accept_format, item.getTitleToShowInError()), Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return true;
    }

    private void logOutGoogle(){
        // Clears the cached Google account once it has been handed over. The outcome is only
        // logged.
        googleSignInClient.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                Utils.log("LoginView", "Log Out Google "+task.isSuccessful());
            }
        });
    }

    /**
     * The overlay is hidden first, so the view is enabled again on both success and failure.
     * getResult throws ApiException on a failed sign-in, which shows a snackbar and logs the
     * status code. On success the listener gets the account, and then Google is signed out.
     */
    public void handleGoogleResult(Task<GoogleSignInAccount> completedTask){
        hideLoading(rootLayout, true);
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            googleListener.onLoginListener(account);

            logOutGoogle();
        }
        catch (ApiException e) {
            // Signed in failed.
            showSnackbar(rootLayout, getContext().getString(R.string.error_google));

            // LOG ERROR
            Utils.log("LoginView", "Error Google. Failed Code: " + e.getStatusCode());
            e.printStackTrace();
        }
    }

    /**
     * The host must call this from its own onActivityResult; the Facebook callback registered in
     * setupFacebookLogin is reached only through it. It is ignored before setupFacebookLogin has
     * run.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if(callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    // ======================================================================
    // =========== PUBLIC FUNCTIONS FOR INTEGRATIONS ===========
    // ======================================================================

    public void reinflate(Context context, int layoutId){
        // Listeners set by the setup methods belonged to the old views, so the setup methods must
        // be called again after this. The checkboxes already set are inflated again.
        this.layoutId = layoutId;
        // Vaciar el contenedor de la vista
        removeAllViews();
        // Re-inicializar
        initViews(context);
        // New CheckBox views are created, so checked states from the old rows are lost.
        inflateCheckBoxes();
    }

    /**
     * The launcher is registered through registerForActivityResult, which AndroidX allows only
     * before the activity is started. If both flags are false, the method returns early: the
     * launcher stays null and the email and register layouts keep their XML visibility.
     */
    public void setupRegisterButtons(boolean isEmailActive, boolean isRegisterActive, ArrayList customRegisterFields, AppCompatActivity callerActivity){
        // No hay ni email ni register para actuar.
        if(!isEmailActive && !isRegisterActive){
            // Ocultamos el popup de business
            businessButton.setVisibility(GONE);
            return;
        }

        activityLauncher = callerActivity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // The callback runs for any result, including a cancel. It sets this flag so that
                // a rebuilt view keeps the form visible, and LoginEmailActivity clears it again
                // when it opens.
                shouldRestoreView = true;
                setFormVisible(true);
            }
        });

        if(!isEmailActive){
            emailLayout.setVisibility(GONE);
        }

        if(!isRegisterActive){
            registerLayout.setVisibility(GONE);
        }

        hostActivity = callerActivity;

        // A null or empty list falls back to the five default fields.
        if(customRegisterFields == null || customRegisterFields.size() <= 0)
            registerFields = defaultRegisterFields();
        else
            registerFields = customRegisterFields;

        if(isEmailActive) {
            emailLayout.setOnClickListener(this);
        }

        if(isRegisterActive) {
            registerLayout.setOnClickListener(this);
        }
    }

    public void setupFacebookLogin(boolean isFacebookActive, Activity callerActivity, String scope, ArrayList permissions){
        // Protocolo de redirección necesario
        if(Utils.isEmpty(callerActivity.getString(R.string.fb_login_protocol_scheme))) throw new RuntimeException("fb_login_protocol_scheme in strings can't be null");

        facebookPermissions = permissions;

        // Inicializamos el callbackManager de Facebook
        callbackManager = CallbackManager.Factory.create();

        // Si el Facebook Login no está activo ocultamos el botón.
        if(!isFacebookActive){
            facebookButton.setVisibility(GONE);
            return;
        }

        hostActivity = callerActivity;

        facebookButton.setOnClickListener(this);

        // Registramos el callback de Facebook
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Hacemos request al grafico para obtener los datos.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        Utils.log("LoginView", "Facebook response: " + response.toString());
                        // Ocultamos el loading
                        hideLoading(rootLayout, true);
                        // Respuesta a la librería
                        facebookListener.onLoginListener(object);
                        // Log out
                        LoginManager.getInstance().logOut();
                    }
                });

                Bundle parameters = new Bundle();
                // The four base fields are always asked for, plus the scope if given. For example,
                // scope "birthday" gives "id,first_name,last_name,email,birthday".
                String FIELDS = "id,first_name,last_name,email";
                if(scope != null) {
                    FIELDS += "," + scope;
                }
                Utils.log("LoginView", "Campos: " + FIELDS);
                parameters.putString("fields", FIELDS);
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                // Ocultamos el indicador de carga
                Utils.log("Facebook Cancel", "Cancel");
                hideLoading(rootLayout, true);
            }

            @Override
            public void onError(FacebookException error) {
                // Ocultamos el indicador de carga
                Utils.log("Facebook Error", "" + error);

                hideLoading(rootLayout, true);
                showSnackbar(rootLayout, getContext().getString(R.string.error_facebook));
            }
        });
    }

    /**
     * When active, the client requests the email on top of the default sign-in. It is built from
     * the context saved in initViews.
     */
    public void setupGoogleLogin(boolean isGoogleActive, ActivityResultLauncher<Intent> signInLauncher){
        // Si el google login no está activo ocultamos el botón.
        if(!isGoogleActive) {
            googleButton.setVisibility(View.GONE);
            return;
        }

        googleButton.setOnClickListener(this);

        googleLauncher = signInLauncher;

        // Configuración inicial de Google
        GoogleSignInOptions googleOptions = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // Cliente de Google
        googleSignInClient = GoogleSignIn.getClient(context, googleOptions);
    }

    public void hideBottomText(){
        textBottom.setVisibility(View.GONE);
    }

    public void showSnackbar(ViewGroup root, String message){
        // Shown for the long duration with colors from resources. setTextSize(14) uses sp units.
        Snackbar snackbar = Snackbar.make(root, message, Snackbar.LENGTH_LONG);
        View snackView = snackbar.getView();
        snackView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.snackbar_background));
        TextView textView = (TextView) snackView.findViewById(R.id.snackbar_text);
        // The text view is found by R.id.snackbar_text inside the snackbar's own view.
        textView.setTextColor(ContextCompat.getColor(context, R.color.snackbar_text));
        textView.setTextSize(14);
        snackbar.show();
    }

    /**
     * Only these two containers change; other views in the layout keep their visibility.
     */
    public void setFormVisible(boolean visibility){
        if(visibility){
            mainContainer.setVisibility(View.VISIBLE);
            buttonsContainer.setVisibility(View.VISIBLE);
        }
        else{
            mainContainer.setVisibility(View.GONE);
            buttonsContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch checks the checkboxes first, so an unchecked required box blocks every
        // action and shows its toast instead.
        int idView = v.getId();
        if(idView == R.id.facebook_button){ // Facebook button
            if(validateCheckBoxes())
                loginWithFacebook(facebookPermissions);
        }
        if(idView == R.id.google_button){ // Google button
            if(validateCheckBoxes())
                loginWithGoogle();
        }
        if(idView == R.id.email_layout){ // Email button
            if(validateCheckBoxes())
                openEmailLogin();
        }
        if(idView == R.id.register_layout){ // Register button
            if(validateCheckBoxes())
                openRegister();
        }
        if(idView == R.id.register_business_text){ // Register Business button
            if(validateCheckBoxes())
                openRegisterBusiness();
        }
        if(idView == R.id.forgot_pass_text){ // Forgot password button
            if(validateCheckBoxes())
                onForgotPassClicked();
        }
    }

    public void setActivateFullScreen(boolean activate){
        fullScreen = activate;
    }
    /**
     * A null or empty list gives the single default checkbox. Rows are rebuilt at once, replacing
     * any earlier ones, using the current checkBoxLayoutId.
     */
    public void setCheckBoxToAccept(ArrayList<CustomCheckBox> checkBoxItems){
        if(checkBoxItems == null || checkBoxItems.size() <= 0)
            this.checkBoxItems = defaultCheckBoxes();
        else
            this.checkBoxItems = checkBoxItems;

        inflateCheckBoxes();
    }
    public void setColorContentToolbar(int color){
        toolbarColor = color;
    }
    public void setDebugMode(boolean debugInput){
        // Sets a shared static flag, so the change is not limited to this view.
        DebugFlags.enabled = debugInput;
    }
    public void setImageBackground(int resourceImage){
        // Replaces the root layout's background with the given drawable resource.
        rootLayout.setBackground(ContextCompat.getDrawable(getContext(), resourceImage));
    }
    /**
     * The target width is the screen width, or half the screen height in landscape, and the logo
     * is scaled to half of that. For example, 1080x1920 portrait gives 540 px, while 1920x1080
     * landscape gives 540, then 270. A resource that cannot be decoded leaves the logo unchanged.
     */
    public void setImageLogoBusiness(int resourceImage){
        Bitmap logo = BitmapFactory.decodeResource(getResources(), resourceImage);
        if(logo != null) {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;
            if (width > height) {
                width = Double.valueOf(height * 0.5).intValue();
            }
            Bitmap resized = scaleBitmap(logo, width / 2);
            if(resized != null)
                logoImage.setImageBitmap(resized);
        }
    }
    /**
     * Read only when checkboxes are inflated, so it must be set before setCheckBoxToAccept for it
     * to apply.
     */
    public void setLayoutItemFieldIdCheckBox(int id){
        checkBoxLayoutId = id;
    }
    /**
     * These id setters only store values; they take effect on the next launch of the email or
     * register screen.
     */
    public void setLayoutItemFieldIdRegister(int id){
        registerEditTextLayoutId = id;
    }
    public void setLayoutLoginWithEmail(int layoutid){
        loginLayoutId = layoutid;
    }
    public void setLayoutRegister(int layoutid){
        registerLayoutId = layoutid;
    }
    public void setOnFacebookLoginListener(OnFacebookLoginListener listener){
        facebookListener = listener;
    }
    public void setOnGoogleLoginListener(OnGoogleLoginListener listener){
        googleListener = listener;
    }
    public void setOnTextBottomClickedListener(OnTextBottomClickListener listener){
        textBottomListener = listener;
    }
    /**
     * Static field, so the new listener replaces the old one for every LoginView.
     */
    public void setOnLoginInsertedListener(OnLoginInsertListener listener){
        loginListener = listener;
    }
    public void setOnForgotPassListener(OnForgotPassListener listener){
        forgotPassListener = listener;
    }
    public void setOnRegisterInsertedListener(OnRegisterInsertListener listener){
        registerListener = listener;
    }
    public void setShowAnimations(boolean showAnim){
        showAnimations = showAnim;
    }
    public void setShowTitleInToolbar(boolean showTitle){
        showTitleInToolbar = showTitle;
    }
    public void setTextBottom(String text){
        // A null text leaves the bottom text untouched. The listener is read at tap time, so it
        // may be set after this call.
        if(text == null) return;
        textBottom.setText(text);
        textBottom.setClickable(true);
        textBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textBottomListener.onTextBottomClicked();
            }
        });
    }
    /**
     * Disables every descendant of root. With grayOut, root must contain gray_layout, progress_bar
     * and loading_text. A null message keeps the current loading text.
     */
    public void showLoading(ViewGroup root, String message, boolean grayOut){

        // Deshabilitamos vista
        setEnabledRecursive(root, false);

        // Usamos gris
        if(grayOut){

            RelativeLayout grayLayout = (RelativeLayout) root.findViewById(R.id.gray_layout);
            ProgressBar progressBar = (ProgressBar) root.findViewById(R.id.progress_bar);
            TextView textView = (TextView) root.findViewById(R.id.loading_text);

            if(message != null){
                textView.setText(message);
            }

            grayLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Re-enables every descendant of root, whatever state it had before showLoading. The loading
     * text itself is left in place.
     */
    public void hideLoading(ViewGroup root, boolean grayOut){

        // Habilitamos vista
        setEnabledRecursive(root, true);

        if(grayOut){
            RelativeLayout grayLayout = (RelativeLayout) root.findViewById(R.id.gray_layout);
            ProgressBar progressBar = (ProgressBar) root.findViewById(R.id.progress_bar);

            grayLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }

    }

    /**
     * Starts true, so the first inflation shows the form. LoginEmailActivity sets it to false, and
     * the launcher callback sets it back to true.
     */
    public static boolean shouldRestoreView = true;
    public static int minPasswordLength = 6;
}
