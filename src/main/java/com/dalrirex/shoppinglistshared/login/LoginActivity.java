/*
 * Runs the sign-in screen: it configures a LoginView widget for email and password login, Google
 * and Facebook sign-in, registration and password recovery, and hands each request to a
 * UserAccountService, whose AccountListener callbacks come back to this activity. Email login and
 * registration first check the email with code 200 or 201, and onEmailChecked then calls
 * loginAsync or createAccountAsync. A successful email or social login clears a ghost user's Realm
 * data, saves the new user, gets a Firebase messaging token, registers the device through UserApi
 * and opens the static targetActivity. Each request disables clicks on the layout, and the
 * matching callback enables them again.
 */
package com.dalrirex.shoppinglistshared.login;

import com.dalrirex.login.interfaces.OnFacebookLoginListener;
import com.dalrirex.login.interfaces.OnForgotPassListener;
import com.dalrirex.login.interfaces.OnGoogleLoginListener;
import com.dalrirex.login.interfaces.OnLoginInsertListener;
import com.dalrirex.login.interfaces.OnRegisterInsertListener;

import com.dalrirex.login.objects.CustomCheckBox;
import com.dalrirex.login.objects.CustomEditText;

import Z5.AppUtils;
import Z5.ResourceUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import app.model.User;
import app.shopping.api.ShoppingService;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.dalrirex.login.LoginView;
import com.dalrirex.shoppinglistshared.BaseActivity;
import com.dalrirex.shoppinglistshared.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.dalrirex.shoppinglistshared.stats.Stats;
import com.dalrirex.shoppinglistshared.stats.TypeStats;

import api.UserApi;

import com.dalrirex.webview.MyWebView;

/**
 * Receives every account result through the UserAccountService.AccountListener callbacks, and
 * pushes each user action back to that service.
 */
@SuppressLint({"ResourceAsColor", "CheckResult"})
public class LoginActivity extends BaseActivity implements UserAccountService.AccountListener
{
    // Static, so one value is shared by every instance. It is the screen opened after login and on
    // back; when it is null, login ends with error_unknown and back falls through to the default
    // behaviour.
    public static Class targetActivity;
    private RelativeLayout rootLayout;
    // Created in onCreate with this activity as its listener, and with the user current at that
    // moment; every account request goes through it.
    private UserAccountService loginPresenter;

    // Registered from onCreate, because registerForActivityResult must be called before the
    // activity is started; setupGoogleLogin then receives it.
    private ActivityResultLauncher<Intent> signInLauncher;

    // Found in the inflated activity_login layout; onCreate must set it before any listener or
    // result callback uses it.
    private LoginView loginView;

    private void reapplyFullScreen()
    {
    }

    // Gives the two checkboxes that the LoginView shows for acceptance through
    // setCheckBoxToAccept.
    private ArrayList buildTermsItems() {
        ArrayList<CustomCheckBox> items = new ArrayList<>();

        // Both checkboxes are built with the same true flags; the order sets the link position
        // used in onCheckBoxClicked.
        CustomCheckBox termsItem = new CustomCheckBox(getString(R.string.accept_terms), getString(R.string.accept_terms_description), true, true);
        CustomCheckBox legalNoticeItem = new CustomCheckBox(getString(R.string.accept_legal_notice), getString(R.string.terms_description), true, true);

        items.add(termsItem);
        items.add(legalNoticeItem);

        return items;
    }

    // The list order is a contract with onRegisterListener, which reads the fields by position: 0
    // name, 1 surname, 2 email and 3 password; the fifth field, the repeated password, is never
    // read there.
    private ArrayList<CustomEditText> buildRegisterFields()
    {
        ArrayList<CustomEditText> list = new ArrayList<>();

        CustomEditText nameField = new CustomEditText(getString(R.string.name), InputType.TYPE_TEXT_FLAG_CAP_WORDS, true, false, false, true);
        CustomEditText surnameField = new CustomEditText(getString(R.string.surname), InputType.TYPE_TEXT_FLAG_CAP_WORDS, true, false, false, true);
        CustomEditText emailField = new CustomEditText(getString(R.string.email), InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, true, false, false, true);
        CustomEditText passwordField = new CustomEditText(getString(R.string.password), InputType.TYPE_TEXT_VARIATION_PASSWORD, true, true, false, true);
        CustomEditText repeatPasswordField = new CustomEditText(getString(R.string.repeat_password), InputType.TYPE_TEXT_VARIATION_PASSWORD, true, false, true, true);

        list.add(nameField);
        list.add(surnameField);
        list.add(emailField);
        list.add(passwordField);
        list.add(repeatPasswordField);

        return list;
    }

    private void registerSignInLauncher()
    {
        // The result intent goes to GoogleSignIn.getSignedInAccountFromIntent, which wraps it in a
        // Task; a cancelled or failed sign-in reaches loginView.handleGoogleResult as a failed
        // task.
        signInLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult activityResult)
                    {
                        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(activityResult.getData());
                        loginView.handleGoogleResult(task);
                    }
                }
        );
    }

    // Clicks were disabled in onEmailChecked before createAccountAsync, so they are enabled first
    // on both paths. Success only shows a message and records a NEW_USER_REGISTER stat; the user
    // is not logged in and stays on this screen.
    @Override
    public void onAccountCreated(Boolean success, User user)
    {
        enabledClicks(rootLayout,true);
        if(!success)
        {
            showError(contentLayout, getString(R.string.error_unknown));
            return;
        }

        showMessage(rootLayout, getString(R.string.account_created));
        new Stats().addNewStat(TypeStats.NEW_USER_REGISTER);
    }

    @Override
    public void onLoginResult(int result, Boolean activated, Boolean hasData , User user, String email)
    {
        enabledClicks(contentLayout,true);
        // checkAccessToken handles and reports rejected codes itself; the method stops when it
        // returns false.
        if(!checkAccessToken(result, true, rootLayout, null))return;

        if(user != null)
        {
            loginWithUser(user);
        }
        else
        {
            if (!activated) {
                showError(contentLayout, getString(R.string.mail_not_activated));
                loginPresenter.sendActivationAsync(email);
            }
            else if (hasData) showError(contentLayout, getString(R.string.account_alredy_created));
            else showError(contentLayout, getString(R.string.incorrect_password));
        }
    }

    // Shared by email login, in the same order as onSocialLoginResult: clear any ghost data, save
    // the user, then register the device and navigate.
    public void loginWithUser(User user)
    {
        //Eliminamos el posible usuario existente
        User loggedUser = getCurrentUser();
        // Only a ghost user is wiped; a real user already saved stays, and copyToRealmOrUpdate
        // later updates or adds records next to it.
        if(loggedUser != null && loggedUser.isGhost())
        {
            //El usuario logeado es un fantasma. Borramos su información previa a sustituirla por la nueva
            AppUtils.log("LoginActivity", "Eliminamos el usuario fantasma");
            realm.beginTransaction();
            realm.deleteAll();
            realm.commitTransaction();

            //Eliminamos el lenguaje guardado previamente. No puede quedar el del usuario fantasma
            ResourceUtils.accessToken = "";

            //Reasignamos el idioma del dispositivo para que desparezcan los textos previos en el idioma del usuario borrado
            updateAccessToken();
        }

        // The password is replaced by the result of encodePassword before it is written, so the
        // stored user never holds the password exactly as it was typed.
        user.setPassword(encodePassword(user.getPassword()));

        //Guardamos en base de datos al usuario logeado para mantener su sesión activa
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(user);
        realm.commitTransaction();
        // Clicks are enabled here, and then disabled again just below when a target exists, so
        // they stay blocked until registerDevice answers.
        enabledClicks(rootLayout, true);
        //Activity target
        if(targetActivity != null)
        {
            disableClicks(rootLayout, null, true);

            // A one-element array lets the anonymous listener overwrite the value, because
            // captured locals must be effectively final. The value read from preferences is used
            // when the token task fails, and it may be null when no value was saved.
            final String[] idDevice = {PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("KDKLCASDFLNXSJDFSDYHFSDF", null)};
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {

                    // On failure idDevice keeps the preference value, and device registration
                    // still goes ahead with it.
                    if(task.isSuccessful())
                    {
                        idDevice[0] = task.getResult();
                    }

                    AppUtils.log("LoginActivity", "ID Device: "+idDevice[0]);
                    // A new UserApi is built for each login, and it takes the Realm instance, the
                    // saved user, the device id, the model and the app version.
                    UserApi userApi = new UserApi(LoginActivity.this);
                    userApi.registerDevice(realm, user, idDevice[0], getModelOfDevice(), getAppVersion(),  new UserApi.UserApiCallback() {
                        @Override
                        public void onResult(int code, String accessToken)
                        {
                            // As on the social path, the screen stays when checkAccessToken rejects
                            // the device registration's code.
                            enabledClicks(rootLayout, true);
                            if (!checkAccessToken(code, true, rootLayout, null)) return;
                            // Only a non-empty token replaces ResourceUtils.accessToken; an empty
                            // or missing one keeps the current token and skips rebuilding the
                            // clients.
                            if(!AppUtils.isEmpty(accessToken)) {
                                ResourceUtils.accessToken = accessToken;
                                updateAccessToken();
                            }

                            // finish() removes the login screen, so back from the target activity
                            // does not return here.
                            Intent i = new Intent(LoginActivity.this, targetActivity);
                            startActivity(i);
                            finish();
                        }
                    });
                }
            });
        }
        else
        {
            // The user has already been saved at this point, but without a target the screen only
            // shows error_unknown.
            showError(getString(R.string.error_unknown));
        }
    }

    // Overload used by the callbacks: it always enables clicks before it shows the error on
    // rootLayout, so an error never leaves the UI blocked.
    public void showError(String error)
    {
        enabledClicks(rootLayout,true);
        showError(rootLayout, error);
    }

    @Override
    public void onEmailChecked(Boolean exists, User user, int type)
    {
        if(exists == null)
        {
            showError(getString(R.string.error));
            return;
        }

        // The type code echoes the one passed to checkEmailAsync; any code other than 200 or 201
        // is silently ignored.
        if(type == 201)   //Create Account
        {
            // Registration needs a new email; a known email stops here with mail_alredy_created.
            if(exists == true) showError(getString(R.string.mail_alredy_created));
            else
            {
                // The creating_account text is shown while clicks are blocked; onAccountCreated
                // enables them again.
                disableClicks(rootLayout, getString(R.string.creating_account), true);
                loginPresenter.createAccountAsync(user);
            }
        }
        else if(type == 200)  //Login Account
        {
            // Login needs a known email. Clicks, disabled in the login listener, stay disabled
            // until onLoginResult.
            if(exists == false) showError(getString(R.string.mail_not_exists));
            else loginPresenter.loginAsync(user);
        }
    }


    // LoginView receives the result before the superclass, so results from login flows that use
    // the older onActivityResult mechanism still reach the widget.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        loginView.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    // With a target set, back goes to the target activity instead of closing, and this screen
    // finishes.
    @Override
    public void onBackPressed()
    {
        if(targetActivity == null) super.onBackPressed();
        else
        {
            Intent i = new Intent(LoginActivity.this, targetActivity);
            startActivity(i);
            finish();
        }
    }

    // The order matters: the launcher is registered before setupGoogleLogin needs it, and the
    // layout is inflated into contentLayout before findViewById looks up login_view and
    // swipeRefreshLayout inside it.
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // FLAG_LAYOUT_NO_LIMITS lets the window draw past the screen bounds, under the system
        // bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        registerSignInLauncher();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.activity_login, null, false);
        // Index 0 puts the login layout below any other children that contentLayout already holds.
        contentLayout.addView(v, 0);

        this.loginView 		= findViewById(R.id.login_view);
        rootLayout = findViewById(R.id.swipeRefreshLayout);
        // The presenter runs work on backgroundExecutor and delivers results through
        // mainThreadExecutor to this listener.
        this.loginPresenter = new UserAccountService(this.backgroundExecutor, this.mainThreadExecutor, this, getCurrentUser());

        this.loginView.setDebugMode(false);
        this.loginView.setActivateFullScreen(true);
        this.loginView.setShowAnimations(true);

        this.loginView.reinflate(this.getApplicationContext(), R.layout.activity_login_view_bottom_corners);
        this.loginView.setLayoutLoginWithEmail(R.layout.view_login_with_background_light);
        this.loginView.setImageBackground(R.drawable.background_land);
        this.loginView.setImageLogoBusiness(R.drawable.icon_login);

        String hexColor = String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(this, R.color.colorLoginTextHint)));
        this.loginView.hideBottomText();

        this.loginView.setCheckBoxToAccept(buildTermsItems());

        // The Facebook listener reads id, email, first_name and last_name; if any key is missing,
        // getString throws JSONException, the trace is printed, and no login starts.
        this.loginView.setupFacebookLogin(false, this, null, null);
        this.loginView.setOnFacebookLoginListener(new OnFacebookLoginListener() {
            @Override
            public void onLoginListener(JSONObject user) {
                try {
                    String id = user.getString("id");
                    String email = user.getString("email");
                    // Apostrophes in names become the acute accent character, as they do in the
                    // Google and registration paths; e.g. "O'Neil" becomes "O´Neil".
                    String first_name = user.getString("first_name").replace("'", "´");
                    String last_name = user.getString("last_name").replace("'", "´");

                    User localUser = new User();
                    localUser.setName(first_name + " " + last_name);
                    localUser.setEmail(email);
                    localUser.setIdFBOrGoogle(id);
                    localUser.setSocialAccount(true);

                    LoginActivity.this.disableClicks(rootLayout, null, true);
                    loginPresenter.socialLoginAsync(localUser);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        this.loginView.setupGoogleLogin(true, signInLauncher);
        this.loginView.setOnGoogleLoginListener(new OnGoogleLoginListener() {
            @Override
            public void onLoginListener(GoogleSignInAccount result)
            {
                User loggedUser;

                // The Google id gets a "G-" prefix, while the Facebook id is stored bare; e.g. id
                // "123" is stored as "G-123" in idFBOrGoogle.
                String gftoken = "G-"+result.getId();
                String email = result.getEmail();
                String first_name = result.getGivenName();
                String last_name = result.getFamilyName();

                // A blank family name becomes "" and a blank given name becomes "Usuario"; e.g.
                // given null and family "O'Neil" give the name "Usuario O´Neil".
                if(isBlank(last_name)) last_name = "";
                else last_name = last_name.replace("'", "´");

                if(isBlank(first_name)) first_name = "Usuario";
                else first_name = first_name.replace("'", "´");

                loggedUser = new User();
                loggedUser.setName(first_name + " " + last_name);
                loggedUser.setEmail(email);
                loggedUser.setIdFBOrGoogle(gftoken);
                loggedUser.setSocialAccount(true);

                LoginActivity.this.disableClicks(rootLayout, null, true);
                loginPresenter.socialLoginAsync(loggedUser);
            }
        });

        this.loginView.setupRegisterButtons(true, true, buildRegisterFields(), this);
        this.loginView.setOnLoginInsertedListener(new OnLoginInsertListener() {
            @Override
            public void onLogedListener(String email, String password)
            {
                // Both values must be non-blank; otherwise check_everything shows and clicks are
                // never disabled, so nothing is left to enable again.
                if (!isBlank(email) && !isBlank(password)) {
                    User localUser = new User();
                    localUser.setEmail(email);
                    localUser.setPassword(password);

                    LoginActivity.this.disableClicks(rootLayout, null, true);
                    // Code 200 marks the email check as a login, and onEmailChecked reads it back.
                    loginPresenter.checkEmailAsync(localUser, 200);
                } else showError(rootLayout, getString(R.string.check_everything));
            }
        });

        this.loginView.setOnForgotPassListener(new OnForgotPassListener() {
            @Override
            public void onEmailIntroducedListener(String email) {
                // Only null is rejected here; an empty email still disables clicks and reaches
                // forgotPasswordAsync.
                if (email == null) return;
                LoginActivity.this.disableClicks(rootLayout, null, true);
                loginPresenter.forgotPasswordAsync(email);
            }
        });

        this.loginView.setOnRegisterInsertedListener(new OnRegisterInsertListener() {
            @Override
            public void onRegisterAsBusinessListener(ArrayList checked) {

            }

            @Override
            public void onRegisterListener(ArrayList formFields) {

                // A null or empty list returns before clicks are disabled, so the screen stays
                // usable.
                if(formFields == null || formFields.size() == 0) return;

                int index = 0;
                String name = "";
                String email = null;
                String password = null;

                // Fields map to the User by position; e.g. values "Ana", "Ruiz", email, password
                // and repeat give the name "Ana Ruiz", and the fifth value is ignored. If the list
                // holds fewer than four fields, email or password stays null.
                for(Object o : formFields)
                {
                    CustomEditText field = (CustomEditText)o;
                    switch (index) {
                        case 0:
                            name = field.getValue().replace("'", "´");
                            break;
                        case 1:
                            name += " " +  field.getValue().replace("'", "´");
                            break;
                        case 2:
                            email = field.getValue();
                            break;
                        case 3:
                            password = field.getValue();
                            break;
                    }

                    index++;
                }

                User localUser = new User();
                localUser.setName(name);
                localUser.setEmail(email);
                localUser.setPassword(password);

                LoginActivity.this.disableClicks(rootLayout, null, true);
                // Code 201 marks the check as registration, and when the email is new
                // onEmailChecked goes on to createAccountAsync.
                loginPresenter.checkEmailAsync(localUser, 201);
            }

            @Override
            public void onCheckBoxClicked(int position)
            {
                // Position 0 and position 1 each open their own legal page in MyWebView; any other
                // position does nothing.
                switch(position)
                {
                    case 0:
                        MyWebView.loadURL(LoginActivity.this, true, null, false, "https://groceries.example/legal/politica-de-privacidad?from=app", false);
                        break;
                    case 1:
                        MyWebView.loadURL(LoginActivity.this, true, null, false, "https://groceries.example/legal/tratamiento-datos-personales?from=app", false);
                        break;
                }
            }
        });

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        // reapplyFullScreen runs after the superclass has handled the focus change.
        super.onWindowFocusChanged(hasFocus);

        reapplyFullScreen();
    }

    // Only a result of 1 counts as success and shows pass_recover_mail; any other value shows
    // error_unknown.
    @Override
    public void onForgotPasswordResult(Integer result)
    {
        enabledClicks(rootLayout, true);
        if(result != 1) showError(getString(R.string.error_unknown));
        else showMessage(rootLayout, getString(R.string.pass_recover_mail));
    }

    @Override
    public void onSocialLoginResult(User user) {

        enabledClicks(rootLayout, true);

        if(user == null || user.getToken() == null)
        {
            showError(getString(R.string.error_unknown));
        }
        else
        {
            //Eliminamos el posible usuario existente
            User loggedUser = getCurrentUser();
            if(loggedUser != null && loggedUser.isGhost())
            {
                //El usuario logeado es un fantasma. Borramos su información previa a sustituirla por la nueva
                AppUtils.log("LoginActivity", "Eliminamos el usuario fantasma");
                realm.beginTransaction();
                realm.deleteAll();
                realm.commitTransaction();

                //Eliminamos el lenguaje guardado previamente. No puede quedar el del usuario fantasma
                ResourceUtils.accessToken = "";

                //Reasignamos el idioma del dispositivo para que desparezcan los textos previos en el idioma del usuario borrado
                updateAccessToken();
            }

            //Guardamos en base de datos al usuario logeado para mantener su sesión activa
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(user);
            realm.commitTransaction();

            // The check comes after the save, so with no target the user stays stored and only an
            // error shows.
            if(targetActivity == null)
            {
                showError(getString(R.string.error_unknown));
            }
            else
            {
                // Clicks stay blocked from here until registerDevice calls back.
                disableClicks(rootLayout, null, true);

                final String[] idDevice = {PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("KDKLCASDFLNXSJDFSDYHFSDF", null)};
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {

                        if(task.isSuccessful())
                        {
                            idDevice[0] = task.getResult();
                        }

                        AppUtils.log("LoginActivity", "ID Device: "+idDevice[0]);
                        UserApi userApi = new UserApi(LoginActivity.this);
                        userApi.registerDevice(realm, user, idDevice[0], getModelOfDevice(), getAppVersion(),  new UserApi.UserApiCallback() {
                            @Override
                            public void onResult(int code, String accessToken)
                            {
                                enabledClicks(rootLayout, true);
                                // Like loginWithUser, the social path checks the
                                // device-registration code and stays on this screen when
                                // checkAccessToken rejects it.
                                if (!checkAccessToken(code, true, rootLayout, null)) return;
                                if(!AppUtils.isEmpty(accessToken)) {
                                    ResourceUtils.accessToken = accessToken;
                                    updateAccessToken();
                                }

                                Intent i = new Intent(LoginActivity.this, targetActivity);
                                startActivity(i);
                                finish();
                            }
                        });
                    }
                });
            }
        }
    }

    // Members that only this screen calls
    public void updateAccessToken() {
        // The clients read the access token (ResourceUtils.accessToken) when they are built
        reloadDownloadManager();
        // A new ShoppingService replaces the shared field, so calls made after this use the token
        // just set.
        shoppingService = new ShoppingService(this, backgroundExecutor, mainThreadExecutor);
    }

    // Gives the versionName sent to registerDevice. Looking up the app's own package should not
    // fail; if it does, "" is sent instead.
    public String getAppVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
