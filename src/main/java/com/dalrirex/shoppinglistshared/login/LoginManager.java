/*
 * Runs user-account requests against a web service: social sign-in, email lookup, sign-up,
 * anonymous (ghost) account creation, password login, activation and reset emails, and profile
 * edits. Each request method starts a new AsyncTask whose doInBackground builds a multipart form,
 * posts it with HttpClientWrapper.makeServiceCall to a URL under DownloadManager.URL_SERVER_ROOT,
 * and reads the integer Success key. Some calls also copy the nested Result object's fields into a
 * User. The outcome then reaches onPostExecute on the UI thread, which calls a listener only if
 * that listener is non-null. The constructor used decides which listeners exist, so it decides
 * which results are ever delivered.
 */
package com.dalrirex.shoppinglistshared.login;

import android.os.AsyncTask;

import com.dalrirex.shoppinglistshared.DownloadManager;
import com.dalrirex.shoppinglistshared.ParentActivity;
import Z5.ResourceUtils;
import Z5.HttpClientWrapper;
import com.dalrirex.checkstatusapp.Util.Utils;
import app.model.User;

import java.util.Locale;

import javax.annotation.Nullable;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the two listeners and the optional ghost user that the request methods read; nothing is
 * reset between calls, and the same instance can launch any number of tasks without ordering or
 * cancelling them.
 */
public class LoginManager extends ParentActivity {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Set only by the two-argument constructor; when it is null, every callback of the login,
     * email check, sign-up and forgot-password calls is skipped and their results are dropped.
     */
    private OnLoginMangerListener listener;
    /**
     * Set only by the single-listener constructor; the three profile-update calls report here, so
     * with any other constructor their results are dropped.
     */
    private OnAccountMangerListener listenerAccount;

    /**
     * Name of the integer status key that every request reads; JSONObject.getInt throws
     * JSONException when the key is missing or not numeric, and each method catches that and falls
     * back to its failure value.
     */
    private String TAG_SUCESS = "Success";
    /**
     * Name of the nested object that carries user fields; it is read only by the social login,
     * ghost creation and password login calls, and only after the status has already chosen the
     * success branch.
     */
    private String TAG_RESULT = "Result";
    private String TAG_TOTAL_ITEMS = "ItemsCount";
    private String TAG_ITEMS = "Items";

    /**
     * When non-null and isUserGhost() is true, its id is sent as IDUserGhost by the social login
     * and password login calls; only the two-argument constructor sets it.
     */
    private User userGhost;

    /**
     * Query string appended to the fixed endpoints; the three update calls do not use it and build
     * their own query from a caller-supplied token instead.
     */
    private String ACCESS_TOKEN = "?access_token=YOUR_ACCESS_TOKEN";

    /**
     * Endpoint paths; the create-account, resend-activation and forgot-password calls may insert
     * "/" plus a language code between the path and the query string.
     */
    private String URL_LOGIN_FB_GOOGLE = DownloadManager.URL_SERVER_ROOT + "user/socialaccount";
    private String URL_CHECK_EMAIL = DownloadManager.URL_SERVER_ROOT + "user/checkfield";
    private String URL_CREATE_ACCOUNT = DownloadManager.URL_SERVER_ROOT + "user/createaccount";
    private String URL_CREATE_GHOST_ACCOUNT = DownloadManager.URL_SERVER_ROOT + "user/ghost/createaccount";
    private String URL_CHECK_LOGIN_USER = DownloadManager.URL_SERVER_ROOT + "user/login";
    private String URL_RESEND_EMAIL_ACTIVATION = DownloadManager.URL_SERVER_ROOT +  "user/sendactivation";
    private String URL_FORGOT_PASS = DownloadManager.URL_SERVER_ROOT + "user/changepassw";
    private String URL_UPDATE_USER = DownloadManager.URL_SERVER_ROOT + "user/postedit";

    /**
     * userGhost may be null, in which case no IDUserGhost part is ever sent.
     */
    public LoginManager(OnLoginMangerListener listener, @Nullable User userGhost) {
        this.listener = listener;
        this.userGhost = userGhost;
    }
    /**
     * Leaves listener and userGhost null, so only the profile-update calls report anything back.
     */
    public LoginManager(OnAccountMangerListener listener) {
        this.listenerAccount = listener;
    }
    /**
     * Sets no listener, so only createGhostAccount, which takes its own listener, can report a
     * result.
     */
    public LoginManager() {

    }

    /**
     * Sends the social account id, email, name and country, then fills objectUser in place from
     * the reply and passes it, or null, to onloginFacebookGoogleCompleted.
     */
    public void loginWithFacebookGoogle(final User objectUser) {
        new AsyncTask<String, Void, User>() {

            @Override
            protected User doInBackground(String... params) {
                HttpClientWrapper sh = new HttpClientWrapper();
                // English display name of the default locale's country; for example, a default
                // locale of es_ES gives "Spain".
                String country = Locale.getDefault().getDisplayCountry(Locale.ENGLISH);
                MultipartBody.Builder builder = new MultipartBody.Builder()
                        .addFormDataPart("fb_uid", objectUser.getIdFBOrGoogle())
                        .addFormDataPart("email", objectUser.getEmail())
                        .addFormDataPart("Name", objectUser.getNameLastName())
                        .addFormDataPart("Form_Country", country)
                        .setType(MultipartBody.FORM);

                // Links the social login to the current anonymous account only when a ghost user
                // was supplied and it reports itself as a ghost.
                if (userGhost != null && userGhost.isUserGhost())
                    builder.addFormDataPart("IDUserGhost",userGhost.getIduser());

                MultipartBody postData = builder.build();

                String jsonStr = sh.makeServiceCall(URL_LOGIN_FB_GOOGLE + ACCESS_TOKEN, 2, postData);

                if (jsonStr != null) {
                    // Removes every occurrence of the user's email from the raw reply before
                    // parsing, so any field that contained it arrives shortened. String.replace
                    // throws NullPointerException on a null target, so objectUser must carry a
                    // non-null email here.
                    jsonStr = jsonStr.replace(objectUser.getEmail(), "");
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        int result = jsonObj.getInt(TAG_SUCESS);

                        // Only a status of exactly 1 fills the user; any other value, such as 0 or
                        // -1, yields null.
                        if (result == 1) {
                            JSONObject jsonResponse = jsonObj.getJSONObject(TAG_RESULT);
                            // Each key is read in its own try block, so a missing key leaves that
                            // field of objectUser unchanged and the later keys are still read; a
                            // value that isStringNullOrEmpty rejects also keeps the old field
                            // value.
                            try {
                                String id = jsonResponse.getString("ID");
                                if (!isStringNullOrEmpty(id))
                                    objectUser.setIduser(id);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                String username = jsonResponse.getString("UserName");
                                if (!isStringNullOrEmpty(username))
                                    objectUser.setUserName(username);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                String name = jsonResponse.getString("Name");
                                if (!isStringNullOrEmpty(name))
                                    objectUser.setNameLastName(name);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                String street = jsonResponse.getString("Street");
                                if (!isStringNullOrEmpty(street))
                                    objectUser.setStreet(street);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                String zipcode = jsonResponse.getString("ZipCode");
                                if (!isStringNullOrEmpty(zipcode))
                                    objectUser.setZipCode(zipcode);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                String city = jsonResponse.getString("City");
                                if (!isStringNullOrEmpty(city))
                                    objectUser.setCity(city);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                String phone = jsonResponse.getString("Telephone");
                                if (!isStringNullOrEmpty(phone))
                                    objectUser.setPhone(phone);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                String passw = jsonResponse.getString("PassW");
                                if (!isStringNullOrEmpty(passw))
                                    objectUser.setPass(passw);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                // A HideAds of 1 sets true and any other integer sets false; a
                                // missing or non-numeric value leaves the previous flag in place.
                                int hideAds = jsonResponse.getInt("HideAds");
                                objectUser.setHideAds(hideAds == 1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Returns the same User instance the caller passed in, now mutated,
                            // not a copy.
                            return objectUser;
                        } else {
                            return null;
                        }
                    } catch (JSONException e) {
                        Utils.logE("Error JSON Exception", e.toString());
                    }
                } else {
                    Utils.logE("ServiceHandler", "Couldn't get any data from the url");
                }

                // Reached when there is no response or the top-level JSON cannot be parsed, so
                // both of those cases reach the listener as null.
                return null;
            }

            @Override
            protected void onPostExecute(User object) {
                // Runs on the UI thread after doInBackground returns; a null listener silently
                // discards the result.
                if (listener != null )
                    listener.onloginFacebookGoogleCompleted(object);
            }
        }.execute();
    }

    /**
     * Asks the server whether the email is already in use and forwards the answer, the user and
     * the unchanged call value to onIsEmailRegisteredYet, so the caller can tell which request is
     * being answered.
     */
    public void checkIfEmailIsRegistered(final User objectUser, final int call) {
        new AsyncTask<String, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(String... params) {

                // Creating service handler class instance
                HttpClientWrapper sh = new HttpClientWrapper();

                // The id and field parts are fixed values; only the value part depends on the
                // user.
                MultipartBody postData = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("id", "1")
                        .addFormDataPart("field", "email")
                        .addFormDataPart("value", objectUser.getEmail())
                        .build();

                // Making a request to url and getting response
                String jsonStr = sh.makeServiceCall(URL_CHECK_EMAIL + ACCESS_TOKEN, 2, postData);

                if (jsonStr != null) {
                    // Same email stripping as the social login, with the same need for a non-null
                    // email.
                    jsonStr = jsonStr.replace(objectUser.getEmail(),"");
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        int succes = jsonObj.getInt(TAG_SUCESS);

                        // Status 1 maps to false (not registered), and any other status maps to
                        // true; for example, {"Success":0} gives true.
                        if (succes == 1) {
                            return false;
                        } else {
                            return true;
                        }
                    } catch (JSONException e) {
                        Utils.logE("Error JSON Exception", e.toString());
                    }
                } else {
                    Utils.logE("ServiceHandler", "Couldn't get any data from the url");
                }

                // A missing response or a parse failure also reports true, the same as an email
                // that is taken.
                return true;
            }

            @Override
            protected void onPostExecute(Boolean object) {
                if (listener != null )
                    listener.onIsEmailRegisteredYet(object, objectUser, call);
            }
        }.execute();
    }

    /**
     * Posts a sign-up form, then passes true or false and the unchanged user to onAccountCreated.
     */
    public void createAccount(final User objectUser) {
        new AsyncTask<String, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(String... params) {
                HttpClientWrapper sh = new HttpClientWrapper();
                MultipartBody postData;
                String country = Locale.getDefault().getDisplayCountry(Locale.ENGLISH);

                // Social accounts send only name, email and country; password accounts also send
                // telephone and password.
                if (objectUser.isLoginFacebookGoogle()) {

                    postData = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("Form_Name", objectUser.getNameLastName())
                            .addFormDataPart("Form_Email", objectUser.getEmail())
                            .addFormDataPart("Form_Country", country)
                            .build();
                } else {
                    postData = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("Form_Name", objectUser.getNameLastName())
                            .addFormDataPart("Form_Telephone", objectUser.getPhone())
                            .addFormDataPart("Form_Email", objectUser.getEmail())
                            .addFormDataPart("Form_PassW", objectUser.getPass())
                            .addFormDataPart("Form_Country", country)
                            .build();
                }

                String language = ResourceUtils.getLanguageCode();
                String url = URL_CREATE_ACCOUNT + ACCESS_TOKEN;

                // With a language code of, say, "en", the URL becomes URL_CREATE_ACCOUNT + "/en" +
                // ACCESS_TOKEN; with null it stays the bare endpoint plus the query string.
                if (language!=null)
                    url = URL_CREATE_ACCOUNT + "/" + language + ACCESS_TOKEN;

                // Making a request to url and getting response
                String jsonStr = sh.makeServiceCall(url, 2, postData);

                if (jsonStr != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        int succes = jsonObj.getInt(TAG_SUCESS);

                        // Only status 0 counts as failure; any non-zero status, for example 1 or
                        // 2, reports the account as created.
                        if (succes == 0) {
                            return false;
                        } else {
                            return true;
                        }
                    } catch (JSONException e) {
                        Utils.logE("Error JSON Exception", e.toString());
                    }
                } else {
                    Utils.logE("ServiceHandler", "Couldn't get any data from the url");
                }
                // No response or unparseable JSON reports false, the same as status 0.
                return false;
            }

            @Override
            protected void onPostExecute(Boolean object) {
                if (listener != null) {
                    listener.onAccountCreated(object, objectUser);
                }
            }
        }.execute();
    }

    //ESTE METODO SÓLO CREA LA CUENTA -- NO HAY QUE ESPECIFICAR EMAIL NI NOMBRE.
    public void createGhostAccount(final OnCreateGhostAccountMangerListener listener) {
        // The listener parameter shadows the field, so this call reports only to the argument,
        // whichever constructor built this object. The result is a new User or null.
        new AsyncTask<String, Void, Object>() {

            @Override
            protected Object doInBackground(String... params) {
                HttpClientWrapper sh = new HttpClientWrapper();
                String country = Locale.getDefault().getDisplayCountry(Locale.ENGLISH);
                MultipartBody postData = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("Form_TypeDevice", "Android")
                        .addFormDataPart("Form_Country", country)
                        .build();

                // No language segment is added here, unlike the sign-up call.
                String url = URL_CREATE_GHOST_ACCOUNT + ACCESS_TOKEN;

                // Making a request to url and getting response
                String jsonStr = sh.makeServiceCall(url, 2, postData);
                // La respuesta lleva la contraseña, no se registra su contenido
                Utils.logE("Response CreatGhostAccount: ", "> " + (jsonStr != null ? jsonStr.length() : "null"));
                if (jsonStr != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        int succes = jsonObj.getInt(TAG_SUCESS);

                        // Status 1 builds a User from the reply; any other status returns null.
                        if (succes == 1) {
                            JSONObject jsonResponse = jsonObj.getJSONObject(TAG_RESULT);
                            // A fresh User is created and filled, including the server-issued
                            // email and password; it is not tied to userGhost.
                            User objectUser = new User();
                            try {
                                String id = jsonResponse.getString("ID");
                                if (!isStringNullOrEmpty(id))
                                    objectUser.setIduser(id);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                String username = jsonResponse.getString("UserName");
                                if (!isStringNullOrEmpty(username))
                                    objectUser.setUserName(username);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                String email = jsonResponse.getString("Email");
                                if (!isStringNullOrEmpty(email))
                                    objectUser.setEmail(email);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                String passw = jsonResponse.getString("PassW");
                                if (!isStringNullOrEmpty(passw))
                                    objectUser.setPass(passw);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            return objectUser;
                        } else {
                            return null;
                        }
                    } catch (JSONException e) {
                        Utils.logE("Error JSON Exception", e.toString());
                    }
                } else {
                    Utils.logE("ServiceHandler", "Couldn't get any data from the url");
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object object) {
                if (listener != null) {
                    listener.onCreatedGhostAccount(object);
                }
            }
        }.execute();
    }

    //El método comprueba login y retorna el objeto instanciado
    public void checkLoginUser(final User objectUser) {
        // Logs in with email and password and reports two flags, the filled user and the login
        // email through onCheckedLoginUser.
        new AsyncTask<String, Void, User>() {
            // Defaults are "activated, no errors". Status 0 leaves both as they are; status -1
            // clears accountActivated; no response or a parse failure sets hasErrors. The flags
            // are task fields because doInBackground can return only the User.
            boolean accountActivated = true, hasErrors = false;

            @Override
            protected User doInBackground(String... params) {
                HttpClientWrapper sh = new HttpClientWrapper();

                // The server's username part carries the email, not getUserName().
                MultipartBody.Builder builder = new MultipartBody.Builder()
                        .addFormDataPart("username", objectUser.getEmail())
                        .addFormDataPart("password", objectUser.getPass())
                        .setType(MultipartBody.FORM);


                // Same ghost-id attachment as the social login, so a login can be linked to the
                // anonymous account.
                if (userGhost != null && userGhost.isUserGhost())
                    builder.addFormDataPart("IDUserGhost",userGhost.getIduser());

                MultipartBody postData = builder.build();

                String jsonStr = sh.makeServiceCall(URL_CHECK_LOGIN_USER + ACCESS_TOKEN, 2, postData);

                if (jsonStr != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        int succes = jsonObj.getInt(TAG_SUCESS);
                        // Status 0 and -1 both give a null user, and only the accountActivated
                        // flag tells them apart. Any other value, for example 1, is treated as
                        // success and parsed.
                        if ((succes == 0)) {
                            //NO ESTÁ REGISTRADO o la cuenta está bloqueada
                            return null;
                        } else if (succes == -1) {
                            accountActivated = false;
                            //La cuenta no está activada.
                            return null;
                        } else {
                            //ESTÁN DESCARGADOS LOS DATOS
                            JSONObject jsonResponse = jsonObj.getJSONObject(TAG_RESULT);
                            try {
                                String id = jsonResponse.getString("ID");
                                if (!isStringNullOrEmpty(id))
                                    objectUser.setIduser(id);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                String username = jsonResponse.getString("UserName");
                                if (!isStringNullOrEmpty(username))
                                    objectUser.setUserName(username);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                String name = jsonResponse.getString("Name");
                                if (!isStringNullOrEmpty(name))
                                    objectUser.setNameLastName(name);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                String street = jsonResponse.getString("Street");
                                if (!isStringNullOrEmpty(street))
                                    objectUser.setStreet(street);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                String zipcode = jsonResponse.getString("ZipCode");
                                if (!isStringNullOrEmpty(zipcode))
                                    objectUser.setZipCode(zipcode);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                String city = jsonResponse.getString("City");
                                if (!isStringNullOrEmpty(city))
                                    objectUser.setCity(city);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                String phone = jsonResponse.getString("Telephone");
                                if (!isStringNullOrEmpty(phone))
                                    objectUser.setPhone(phone);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                int hideAds = jsonResponse.getInt("HideAds");
                                objectUser.setHideAds(hideAds == 1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // As in the social login, the caller's own User is mutated and
                            // returned; the password is not read back from the reply here.
                            return objectUser;
                        }

                    } catch (JSONException e) {
                        Utils.logE("Error JSON Exception", e.toString());
                        hasErrors = true;
                    }

                } else {
                    // A missing response is reported as an error, unlike status 0, which is a
                    // normal rejection.
                    Utils.logE("ServiceHandler", "Couldn't get any data from the url");
                    //Hay algún error en el webservice
                    hasErrors = true;
                }

                return null;
            }

            @Override
            protected void onPostExecute(User objUser) {
                // The email sent is forwarded even when objUser is null, so the listener can still
                // tell which login was tried.
                if (listener != null)
                    listener.onCheckedLoginUser(accountActivated, hasErrors, objUser,objectUser.getEmail());
            }
        }.execute();
    }

    /**
     * Posts the email to the resend-activation endpoint, adding a language segment when one is
     * available.
     */
    public void resendEmailActivation(final String email) {
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... params) {
                HttpClientWrapper sh = new HttpClientWrapper();
                MultipartBody postData = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("email", email)
                        .build();

                String language = ResourceUtils.getLanguageCode();
                String url = URL_RESEND_EMAIL_ACTIVATION + ACCESS_TOKEN;

                if (language!=null)
                    url = URL_RESEND_EMAIL_ACTIVATION + "/" + language + ACCESS_TOKEN;

                // Making a request to url and getting response
                String jsonStr = sh.makeServiceCall(url, 2, postData);

                if (jsonStr != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        int succes = jsonObj.getInt(TAG_SUCESS);

                        // Status 0 gives null; any other status returns the AccessToken string
                        // when it is present and non-empty, and otherwise falls through to null.
                        if (succes == 0) {
                            return null;
                        } else {
                            //DEVOLVEMOS EL ACCESS TOKEN
                            try {
                                String accessToken = jsonObj.getString("AccessToken");
                                if (!isStringNullOrEmpty(accessToken)){
                                    return accessToken;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        Utils.logE("Error JSON Exception", e.toString());
                    }
                } else {
                    Utils.logE("ServiceHandler", "Couldn't get any data from the url");
                }

                return null;
            }

            @Override
            protected void onPostExecute(String resultToken) {

            }
        }.execute();
    }

    /**
     * Posts the email to the password-reset endpoint and passes the raw integer status to
     * onSendedEmailForgotPass.
     */
    public void sendEmailForgotPass(final String email) {
        new AsyncTask<String, Void, Integer>() {

            @Override
            protected Integer doInBackground(String... params) {
                HttpClientWrapper sh = new HttpClientWrapper();
                MultipartBody postData = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("email", email)
                        .build();

                String language = ResourceUtils.getLanguageCode();
                String url = URL_FORGOT_PASS + ACCESS_TOKEN;

                if (language!=null)
                    url = URL_FORGOT_PASS + "/" + language + ACCESS_TOKEN;

                // Making a request to url and getting response
                String jsonStr = sh.makeServiceCall(url, 2, postData);

                if (jsonStr != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        int succes = jsonObj.getInt(TAG_SUCESS);
                        // The server status is returned unchanged, so the listener interprets its
                        // values.
                        return succes;

                    } catch (JSONException e) {
                        Utils.logE("Error JSON Exception", e.toString());
                    }
                } else {
                    Utils.logE("ServiceHandler", "Couldn't get any data from the url");
                }

                // -1 is the local value for no response or unparseable JSON.
                return -1;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                if (listener != null) {
                    listener.onSendedEmailForgotPass(integer);
                }
            }
        }.execute();
    }

    /**
     * Sends only name and email to the edit endpoint and reports the status, or -1 on failure,
     * through onUpdatedDataUser.
     */
    public void updateDataUser(final User userNew, final String tokenUser) {
        new AsyncTask<String, Void, Integer>() {

            @Override
            protected Integer doInBackground(String... params) {
                HttpClientWrapper sh = new HttpClientWrapper();

                MultipartBody postData = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("Form_Name", userNew.getNameLastName())
                        .addFormDataPart("Form_Email", userNew.getEmail())
                        .build();

                // Authenticates with the caller's token instead of ACCESS_TOKEN; the token is
                // appended as-is, without URL encoding.
                String url = URL_UPDATE_USER + "?access_token=" + tokenUser;

                // Making a request to url and getting response
                String jsonStr = sh.makeServiceCall(url, 2, postData);
                Utils.logE("Response updateUser: ", "> " + jsonStr);

                if (jsonStr != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        int succes = jsonObj.getInt(TAG_SUCESS);
                        return succes;
                    } catch (JSONException e) {
                        Utils.logE("Error JSON Exception", e.toString());
                    }
                } else {
                    Utils.logE("ServiceHandler", "Couldn't get any data from the url");
                }
                return -1;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                // Reports to listenerAccount, which only the single-listener constructor sets.
                if (listenerAccount != null) {
                    listenerAccount.onUpdatedDataUser(integer);
                }
            }
        }.execute();
    }

    /**
     * Uses the same edit endpoint but sends only the password part. It reports through the same
     * onUpdatedDataUser callback, so the listener cannot tell this call from the other two
     * updates.
     */
    public void updatePassUser(final User userNew, final String tokenUser) {
        new AsyncTask<String, Void, Integer>() {

            @Override
            protected Integer doInBackground(String... params) {
                HttpClientWrapper sh = new HttpClientWrapper();
                MultipartBody postData = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("Form_PassW", userNew.getPass())
                        .build();

                String url = URL_UPDATE_USER + "?access_token=" + tokenUser;

                // Making a request to url and getting response
                String jsonStr = sh.makeServiceCall(url, 2, postData);

                if (jsonStr != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        int succes = jsonObj.getInt(TAG_SUCESS);
                        return succes;
                    } catch (JSONException e) {
                        Utils.logE("Error JSON Exception", e.toString());
                    }
                } else {
                    Utils.logE("ServiceHandler", "Couldn't get any data from the url");
                }
                return -1;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                if (listenerAccount != null) {
                    listenerAccount.onUpdatedDataUser(integer);
                }
            }
        }.execute();
    }

    /**
     * Sends only street, city and zip code to the edit endpoint; the status, or -1, again goes to
     * onUpdatedDataUser.
     */
    public void updateAddressUser(final User userNew, final String tokenUser) {
        new AsyncTask<String, Void, Integer>() {

            @Override
            protected Integer doInBackground(String... params) {
                HttpClientWrapper sh = new HttpClientWrapper();

                MultipartBody postData = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("Form_Street", userNew.getStreet())
                        .addFormDataPart("Form_City", userNew.getCity())
                        .addFormDataPart("Form_ZipCode", userNew.getZipCode())
                        .build();

                String url = URL_UPDATE_USER + "?access_token=" + tokenUser;

                // Making a request to url and getting response
                String jsonStr = sh.makeServiceCall(url, 2, postData);
                Utils.logE("Response updateAdrressUser: ","> "+jsonStr);
                if (jsonStr != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        int succes = jsonObj.getInt(TAG_SUCESS);
                        return succes;
                    } catch (JSONException e) {
                        Utils.logE("Error JSON Exception", e.toString());
                    }
                } else {
                    Utils.logE("ServiceHandler", "Couldn't get any data from the url");
                }
                return -1;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                if (listenerAccount != null) {
                    listenerAccount.onUpdatedDataUser(integer);
                }
            }
        }.execute();
    }

    /**
     * Callbacks for the login-side calls. Each one is invoked from onPostExecute on the UI thread
     * and only when the two-argument constructor supplied the listener.
     */
    public interface OnLoginMangerListener {
        void onloginFacebookGoogleCompleted(User object);

        void onIsEmailRegisteredYet(Boolean response, User newUser, int call);

        void onAccountCreated(Boolean created, User object);

        /**
         * object is null unless the login succeeded; accountActivated and hasErrors separate an
         * unactivated account and a service failure from a plain rejection.
         */
        void onCheckedLoginUser(Boolean accountActivated, Boolean hasErrors, User object, String emailLogin);

        void onSendedEmailForgotPass(Integer succes);
    }

    /**
     * Receives the new ghost User or null, passed per call to createGhostAccount rather than
     * stored.
     */
    public interface OnCreateGhostAccountMangerListener {
        void onCreatedGhostAccount(Object object);
    }

    /**
     * Shared by all three profile-update calls; succes is the server status, or -1 when no usable
     * reply arrived.
     */
    public interface OnAccountMangerListener {
        void onUpdatedDataUser(Integer succes);
    }

}
