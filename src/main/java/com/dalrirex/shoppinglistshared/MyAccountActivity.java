package com.dalrirex.shoppinglistshared;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;

import com.dalrirex.login.AccountView;
import com.dalrirex.login.interfaces.OnChangeAddressListener;
import com.dalrirex.login.interfaces.OnChangeDataListener;
import com.dalrirex.login.interfaces.OnChangePassListener;
import com.dalrirex.login.interfaces.OnCloseSessionListener;
import com.dalrirex.login.objects.CustomEditText;
import com.dalrirex.login.objects.CustomFieldsAccount;
import com.dalrirex.shoppinglistshared.login.LoginActivity;
import com.dalrirex.shoppinglistshared.login.UserAccountService;

import java.util.ArrayList;

import app.model.User;

import listeners.SnackbarActionListener;

import Z5.ResourceUtils;

/**
 * The logged user's account: name and e-mail edited in place, the address and the password on
 * their own screens, and the log-out. Every change goes to the server with the user's access
 * token and is stored once the server accepts it.
 */
public class MyAccountActivity extends BaseActivity implements UserAccountService.UpdateListener {

    private AccountView accountView;
    private UserAccountService accountService;
    // The user as changed, stored when the server accepts the change
    private User userEdited;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.my_account));

        View v = LayoutInflater.from(this).inflate(R.layout.activity_my_account, contentLayout, false);
        contentLayout.addView(v, 0);
        accountView = findViewById(R.id.account_view);
        accountService = new UserAccountService(backgroundExecutor, mainThreadExecutor, this);

        if (userLogged == null) {
            v.setVisibility(View.GONE);
            addViewNoData(contentLayout, getString(R.string.init_session_to_realice_action), null, getString(R.string.log_in), new SnackbarActionListener() {
                @Override
                public void onAction() {
                    LoginActivity.targetActivity = MyAccountActivity.class;
                    startActivity(new Intent(MyAccountActivity.this, LoginActivity.class));
                    finish();
                }
            });
            return;
        }

        showAccount();
        // Facebook and Google accounts have no password of their own
        accountView.setEnableButtonChangePass(!userLogged.isPasswordless());
        accountView.setEnableButtonCloseSession(true);
        accountView.setEnableButtonDeleteAccount(false);

        accountView.setOnChangeDataListener(new OnChangeDataListener() {
            @Override
            public void onChangedDataListener(int position, String newInfo) {
                userEdited = getCurrentUser();
                // Positions as built in showAccount: name, e-mail
                if (position == 0) userEdited.setName(newInfo);
                else userEdited.setEmail(newInfo);
                showProgress(true);
                accountService.updateUserAsync(userEdited, ResourceUtils.accessToken);
            }
        });

        accountView.setOnChangeAddressListener(new OnChangeAddressListener() {
            @Override
            public void onChangedAddress(ArrayList<CustomEditText> fields) {
                userEdited = getCurrentUser();
                userEdited.setStreet(fields.get(0).getValue());
                userEdited.setCity(fields.get(1).getValue());
                userEdited.setZipCode(fields.get(2).getValue());
                showProgress(true);
                accountService.updateAddressAsync(userEdited, ResourceUtils.accessToken);
            }
        });

        accountView.setOnChangePassListener(new OnChangePassListener() {
            @Override
            public void onChangedListener(String oldPass, String newPass) {
                // The stored password is kept encoded, as LoginActivity stores it
                if (!encodePassword(oldPass).equals(userLogged.getPassword())) {
                    showError(contentLayout, getString(R.string.incorrect_password));
                    return;
                }
                User user = getCurrentUser();
                user.setPassword(newPass);
                userEdited = getCurrentUser();
                userEdited.setPassword(encodePassword(newPass));
                showProgress(true);
                accountService.updatePasswordAsync(user, ResourceUtils.accessToken);
            }
        });

        accountView.setOnCloseSessionListener(new OnCloseSessionListener() {
            @Override
            public void onClickedListener() {
                closeSession();
            }
        });
    }

    private void showAccount() {
        ArrayList<CustomFieldsAccount> fields = new ArrayList<>();
        fields.add(new CustomFieldsAccount(getString(R.string.name), field(R.string.name, InputType.TYPE_TEXT_FLAG_CAP_WORDS, userLogged.getName())));
        fields.add(new CustomFieldsAccount(getString(R.string.email), field(R.string.email, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, userLogged.getEmail())));
        accountView.setAddresses(this, fields);

        ArrayList<CustomEditText> address = new ArrayList<>();
        address.add(field(R.string.street, InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS, userLogged.getStreet()));
        address.add(field(R.string.city, InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS, userLogged.getCity()));
        address.add(field(R.string.zip_code, InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS, userLogged.getZipCode()));
        accountView.updateAddressButton(true, address);
    }

    private CustomEditText field(int hint, int type, String value) {
        CustomEditText field = new CustomEditText(getString(hint), type, true, false, false, true);
        field.setValue(value);
        return field;
    }

    @Override
    public void onUpdateResult(Integer status) {
        hideProgress(true);
        if (status != 1) {
            showError(contentLayout, getString(R.string.error_unknown));
            return;
        }

        realm.beginTransaction();
        realm.copyToRealmOrUpdate(userEdited);
        realm.commitTransaction();
        userLogged = userEdited;
        showAccount();
        showMessage(contentLayout, getString(R.string.account_updated));
    }
}
