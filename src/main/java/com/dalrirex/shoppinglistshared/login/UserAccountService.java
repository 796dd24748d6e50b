/*
 * Wraps the account endpoints of the remote shopping service: e-mail check, password login, social
 * login, account and ghost-account creation, activation mail, password reset and profile edits.
 * Each private method posts a multipart form through its own HttpClientWrapper, parses the JSON
 * reply and returns a raw Map keyed by "Status" and "Data" (plus "AccountActivated" for login),
 * turning an IOException into ShoppingService.ServiceException. Each public ...Async method runs
 * one of these methods on the BackgroundExecutor, then posts a Runnable through the
 * MainThreadExecutor that unpacks the Map. Most of them hand the result to a listener. Which
 * listener gets results depends on the constructor used: account calls report to the
 * AccountListener, profile edits to the UpdateListener, and ghost creation to the
 * GhostAccountListener passed with each call.
 */
package com.dalrirex.shoppinglistshared.login;

import executor.BackgroundExecutor;
import executor.MainThreadExecutor;

import Z5.AppUtils;
import Z5.HttpClientWrapper;
import Z5.ResourceUtils;

import app.shopping.api.ShoppingService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.model.User;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MultipartBody;

import static Z5.AppUtils.isNullOrEmpty;

/**
 * Holds no per-request state, because every call builds its own form and HTTP client. The only
 * state shared across calls is the listeners and ghostUser, which are assigned only in the
 * constructors.
 */
public class UserAccountService {

    private final String tag = this.getClass().getSimpleName();

    private final BackgroundExecutor executor;
	private final MainThreadExecutor mainThreadPoster;

	//region ATTRIBUTES
	private String  successKey = "Success", resultKey = "Result", itemsCountKey = "ItemsCount", itemsKey = "Items",
                    accessTokenQuery = "?access_token=ACCESS_TOKEN_PLACEHOLDER";

	/**
	 * Set only by the four-argument constructor. When it is non-null and isGhost() is true, login
	 * and socialLogin add its ID to the form as IDUserGhost. With the other constructors it stays
	 * null and that field is never sent.
	 */
	private User ghostUser;

	// URLs
	private String 	socialAccountUrl = ShoppingService.baseUrl + "user/socialaccount",
		 	checkFieldUrl = ShoppingService.baseUrl + "user/checkfield",
		 	createAccountUrl = ShoppingService.baseUrl + "user/createaccount",
		 	ghostCreateAccountUrl = ShoppingService.baseUrl + "user/ghost/createaccount",
		 	loginUrl = ShoppingService.baseUrl + "user/login",
		 	sendActivationUrl = ShoppingService.baseUrl + "user/sendactivation",
		 	changePasswordUrl = ShoppingService.baseUrl + "user/changepassw",
            postEditUrl = ShoppingService.baseUrl + "user/postedit";
    private String 	createAccountAfterFireUrl = ShoppingService.baseUrl + "user/createaccountafterfire";

	//endregion

	public interface AccountListener{
        /**
         * exists is the Data flag from checkEmail. It is true unless the server answered Success
         * 1, false when it did, and null when the request failed with an IOException. type is
         * passed back unchanged.
         */
        void onEmailChecked(Boolean exists, User u, int type);
        /**
         * created is true only when the reply parsed and its Success code was not 0. Every failure
         * path passes false.
         */
        void onAccountCreated(Boolean created, User u);
        /**
         * Receives the server's Success code, or -1 when no code could be read or the request
         * threw.
         */
        void onForgotPasswordResult(Integer status);
        /**
         * status is the server's Success code (0 when the request threw). activated is false for
         * code -1 and on the thrown path. hasData is true when a User was parsed, and also on the
         * thrown path. email is the address the caller submitted.
         */
        void onLoginResult(int status, Boolean activated, Boolean hasData, User u, String email);
        /**
         * Receives the filled-in User, or null when the code was not 1, the reply could not be
         * parsed, or the request threw.
         */
        void onSocialLoginResult(User u);
    }

	public interface GhostAccountListener{
        /**
         * Receives the new ghost User or null. The parameter is declared as Object, so receivers
         * must cast it to use it as a User.
         */
        void onGhostAccountResult(Object u);
    }

    /**
     * Use this constructor for the AccountListener callbacks. It is the only constructor that
     * stores ghostUser, so only instances built here can send IDUserGhost on login.
     */
    public UserAccountService(BackgroundExecutor executor, MainThreadExecutor mainThreadPoster, AccountListener listener, User ghostUser) {
	    accountListener = listener;
        this.ghostUser = ghostUser;
        this.executor = executor;
        this.mainThreadPoster = mainThreadPoster;
    }

    /**
     * Declared after the constructor that assigns it, which is legal in Java because fields carry
     * no initializer here. It stays null with the other two constructors, and every callback site
     * null-checks it, so account results are then not delivered.
     */
    private AccountListener accountListener;

    /**
     * Builds an instance with neither listener. Ghost creation still reports to its per-call
     * listener, while account and update results reach no one.
     */
    public UserAccountService(BackgroundExecutor executor, MainThreadExecutor mainThreadPoster)
    {
        this.executor = executor;
        this.mainThreadPoster = mainThreadPoster;
    }

//	region CHECK E-MAIL
	private Map checkEmail(final User u, int type) throws ShoppingService.ServiceException {

		// Data starts true and is flipped to false only when the server replies with Success 1. A
		// null body or unparseable JSON therefore leaves it true. Status is never changed from 0,
		// and the type argument plays no part in the request.
		Map map = new HashMap();
		int value = 0;
		map.put("Status", value);
		map.put("Data", true);
		final HttpClientWrapper sh = new HttpClientWrapper();

		// The form names the field to look up as email, carries the address as its value and sends
		// a fixed id of 1.
		MultipartBody formBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("id", "1").addFormDataPart("field", "email").addFormDataPart("value", u.getEmail()).build();

		try {
			// An IOException from execute is rethrown below as ServiceException, which
			// checkEmailAsync turns into a null answer for the listener.
			final String jsonStr = sh.execute(checkFieldUrl + accessTokenQuery, 2, formBody);
			AppUtils.log("Response CheckEmail: ", "> " + jsonStr);

			if (jsonStr != null) {
                // String.replace removes every literal occurrence of the address from the reply
                // before parsing. Only Success is read afterwards, so the check result does not
                // depend on where the address was echoed.
                String jsonEdit = jsonStr.replace(u.getEmail(), "");
				try {
					JSONObject jsonObj = new JSONObject(jsonEdit);
					// Example: {"Success":1} gives Data false, while {"Success":0} or any other
					// code keeps Data true.
					if(jsonObj.getInt(successKey) == 1) {
						map.put("Data", false);
					}
				} catch (JSONException e) {
					// A malformed reply or a missing Success key is only logged, and the method
					// returns Data true.
					AppUtils.log("Error JSON Exception", "" + e.toString());
				}
			} else {
				AppUtils.log("ServiceHandler", "Couldn't get any data from the url");
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw new ShoppingService.ServiceException();
		}
		return  map;
	}
//	endregion

//    region LOGIN
    private Map login(final User u) throws ShoppingService.ServiceException
    {
        // Starts from Status 0, Data null and AccountActivated true. The reply can overwrite all
        // three. Data ends up as the same User object passed in, filled from the reply, and only
        // when parsing reaches the end.
        Map map = new HashMap();
        int value = 0;
        map.put("Status", value);
        map.put("Data", null);
        //when e-mail has to be activate or not.
        map.put("AccountActivated", true);
        final HttpClientWrapper sh = new HttpClientWrapper();

        MultipartBody.Builder formBody = new MultipartBody.Builder()
                .addFormDataPart("username", u.getEmail())
                .addFormDataPart("password", u.getPassword())
                .setType(MultipartBody.FORM);

        // IF WE LOGIN WITH GHOST
        if(null != ghostUser && ghostUser.isGhost()){
            // The ghost ID is added only when this instance was built with a ghost user flagged as
            // ghost.
            formBody.addFormDataPart("IDUserGhost", ghostUser.getId());
        }

        MultipartBody formBodyFinal = formBody.build();

        try {
            String jsonStr = sh.execute(loginUrl + accessTokenQuery, 2, formBodyFinal);
            AppUtils.log("Response Login: ", "> " + jsonStr);

            if (jsonStr != null) {

                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Status is stored before any branching. So even when reading Result fails
                    // later, the caller still sees the server's code.
                    int status = jsonObj.getInt(successKey);
                    map.put("Status", status);

                    // Code 0 returns with Data null. Code -1 also marks the account as not
                    // activated. Every other code, positive or negative, is treated as success and
                    // parsed below.
                    if(status == 0) {
                        return map;
                    }
                    else if(status == -1) {
                        map.put("AccountActivated", false);
                        return map;
                    }

                    // getJSONObject throws when Result is missing, which jumps to the outer catch.
                    // The map keeps the code but Data stays null. For example, {"Success":1} alone
                    // yields Status 1 and hasData false.
                    JSONObject jsonRes = jsonObj.getJSONObject(resultKey);
                    // optString with a null fallback sets the token to null when the AccessToken
                    // key is absent.
                    u.setAccessToken(jsonRes.optString("AccessToken", null));

                    // Each field is read in its own try block, so a missing key skips only that
                    // field. A value that isNullOrEmpty rejects is not applied either. In both
                    // cases the value already on the User is kept.
                    try {
                        String s = jsonRes.getString("ID");
                        if(!isNullOrEmpty(s)) {
                            u.setId(s);
                        }
                    } catch(JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        String s = jsonRes.getString("UserName");
                        if(!isNullOrEmpty(s)) {
                            u.setUserName(s);
                        }
                    } catch(JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        String s = jsonRes.getString("Name");
                        if(!isNullOrEmpty(s)) {
                            u.setName(s);
                        }
                    } catch(JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        String s = jsonRes.getString("Street");
                        if(!isNullOrEmpty(s)) {
                            u.setStreet(s);
                        }
                    } catch(JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        String s = jsonRes.getString("ZipCode");
                        if(!isNullOrEmpty(s)) {
                            u.setZipCode(s);
                        }
                    } catch(JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        String s = jsonRes.getString("City");
                        if(!isNullOrEmpty(s)) {
                            u.setCity(s);
                        }
                    } catch(JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        String s = jsonRes.getString("Telephone");
                        if(!isNullOrEmpty(s)) {
                            u.setTelephone(s);
                        }
                    } catch(JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        // HideAds maps 1 to true and any other integer to false. A missing or
                        // non-numeric value leaves the flag as it was.
                        int hideAds = jsonRes.getInt("HideAds");
                        u.setHideAds(hideAds == 1);
                    } catch(JSONException e) {
                        e.printStackTrace();
                    }

                    // Reached only when Result was parsed, so a non-null Data is exactly what
                    // loginAsync reports as hasData.
                    map.put("Data", u);

                } catch (JSONException e) {
                    AppUtils.log("Error JSON Exception", "" + e.toString());
                }
            } else {
                AppUtils.log("ServiceHandler", "Couldn't get any data from the url");
                // A null reply keeps Status 0 and Data null, so loginAsync reports it the same way
                // as a code-0 reply.
                map.put("Data", null);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new ShoppingService.ServiceException();
        }
        return  map;
    }
//    endregion

//    region CREATE ACCOUNT
    private Map createAccount(final User u) throws ShoppingService.ServiceException {

		// Status starts at 0 and Data at null. Data becomes true for any code other than 0, which
		// is the only case createAccountAsync reports as created.
		Map map  = new HashMap();
		int value = 0;
		map.put("Status", value);
		map.put("Data", null);

		final HttpClientWrapper sh = new HttpClientWrapper();

		MultipartBody formBody;
		// The country is the default locale's country name rendered in English, whatever the UI
		// language. For example, a de_DE default gives "Germany".
		String country = Locale.getDefault().getDisplayCountry(Locale.ENGLISH);
		// Passwordless users send only name, e-mail and country. Everyone else also sends
		// telephone and password.
		if(u.isPasswordless()){
            formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("Form_Name", u.getName())
                    .addFormDataPart("Form_Email", u.getEmail())
                    .addFormDataPart("Form_Country", country)
                    .build();
        }
        else {
            formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("Form_Name", u.getName())
                    .addFormDataPart("Form_Telephone", u.getTelephone())
                    .addFormDataPart("Form_Email", u.getEmail())
                    .addFormDataPart("Form_PassW", u.getPassword())
                    .addFormDataPart("Form_Country", country)
                    .build();
        }

        // The language segment comes from ResourceUtils. For a code such as "en" the URL becomes
        // .../user/createaccount/en followed by the token query. For null the segment is left out.
        String url = null, lang = ResourceUtils.getLanguageCode();

        url = createAccountUrl + accessTokenQuery;
        if (lang != null)
            url = createAccountUrl + "/" + lang + accessTokenQuery;

		try {
		    String jsonStr = sh.execute(url, 2, formBody);

			if (jsonStr != null) {

                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    int status = jsonObj.getInt(successKey);
                    map.put("Status", status);

                    if (status == 0) {
                        return map;
                    }

                    // Any nonzero code, including negatives, counts as created. If Success cannot
                    // be read, Data stays null.
                    map.put("Data", true);

                } catch (JSONException e) {
                    AppUtils.log("Error JSON Exception", "" + e.toString());
                }
            } else {
                AppUtils.log("ServiceHandler", "Couldn't get any data from the url");
                map.put("Data", null);
            }
        } catch(IOException e) {
            e.printStackTrace();
            throw new ShoppingService.ServiceException();
        }
        return  map;
	}
//	endregion

//	region SOCIAL LOGIN
	private Map socialLogin(final User u) throws ShoppingService.ServiceException
    {
        // Follows the same Map shape as login but has no AccountActivated key. Data is the
        // caller's User, filled from the reply, and is set only for code 1.
        Map map = new HashMap();
        int value = 0;
        map.put("Status", value);
        map.put("Data", null);
        final HttpClientWrapper sh = new HttpClientWrapper();
        // The FORM type is set on the builder after the first parts are added. The builder applies
        // the type only in build(), so the order does not change the request.
        MultipartBody.Builder formBuilder = new MultipartBody.Builder()
                .addFormDataPart("fb_uid", u.getSocialId())
                .addFormDataPart("email", u.getEmail())
                .addFormDataPart("Name", u.getName());

        String country = Locale.getDefault().getDisplayCountry(Locale.ENGLISH);
        formBuilder.addFormDataPart("Form_Country", country).setType(MultipartBody.FORM);

        // As in login, the ghost ID is sent only for an instance built with a ghost user flagged
        // as ghost.
        if(null != ghostUser && ghostUser.isGhost())
            formBuilder.addFormDataPart("IDUserGhost", ghostUser.getId());

        MultipartBody formBody = formBuilder.build();
        try {
            String jsonStr = sh.execute(socialAccountUrl + accessTokenQuery, 2, formBody);
			// The response carries the password, so only its arrival is logged
			AppUtils.log("Response MyLists: ", jsonStr != null ? "> received" : "> null");

            if (jsonStr != null) {
                // As in checkEmail, every occurrence of the submitted address is cut from the
                // reply before parsing. Any field whose value was exactly the address is therefore
                // empty when read below.
                String jsonEdit = jsonStr.replace(u.getEmail(), "");
                try {
                    JSONObject jsonObj = new JSONObject(jsonEdit);

                    int status = jsonObj.getInt(successKey);
                    map.put("Status", status);

                    // Unlike login, any code other than 1 returns early, including -1, and no
                    // activation flag is recorded.
                    if(status != 1)
                        return map;

                    // As in login, a missing Result leaves Data null but keeps the code already
                    // stored in Status.
                    JSONObject jsonRes = jsonObj.getJSONObject(resultKey);
                    u.setAccessToken(jsonRes.optString("AccessToken", null));

                    try{
                        String s = jsonRes.getString("ID");
                        if(!isNullOrEmpty(s)) {
                            u.setId(s);
                        }
                    } catch(JSONException e) {
                        e.printStackTrace();
                    }

                    try{
                        String s = jsonRes.getString("UserName");
                        if(!isNullOrEmpty(s)) {
                            u.setUserName(s);
                        }
                    } catch(JSONException e) {
                        e.printStackTrace();
                    }

                    try{
                        String s = jsonRes.getString("Name");
                        if(!isNullOrEmpty(s)) {
                            u.setName(s);
                        }
                    } catch(JSONException e) {
                        e.printStackTrace();
                    }

                    try{
                        String s = jsonRes.getString("Street");
                        if(!isNullOrEmpty(s)) {
                            u.setStreet(s);
                        }
                    } catch(JSONException e) {
                        e.printStackTrace();
                    }

                    try{
                        String s = jsonRes.getString("ZipCode");
                        if(!isNullOrEmpty(s)) {
                            u.setZipCode(s);
                        }
                    } catch(JSONException e) {
                        e.printStackTrace();
                    }

                    try{
                        String s = jsonRes.getString("City");
                        if(!isNullOrEmpty(s)) {
                            u.setCity(s);
                        }
                    } catch(JSONException e) {
                        e.printStackTrace();
                    }

                    try{
                        String s = jsonRes.getString("Telephone");
                        if(!isNullOrEmpty(s)) {
                            u.setTelephone(s);
                        }
                    } catch(JSONException e) {
                        e.printStackTrace();
                    }

                    try{
                        // Unlike login, the reply's PassW is copied onto the User, replacing the
                        // password it was called with when the value is non-empty.
                        String s = jsonRes.getString("PassW");
                        if(!isNullOrEmpty(s)) {
                            u.setPassword(s);
                        }

                    } catch(JSONException e) {
                        e.printStackTrace();
                    }

                    try{
                        int hideAds = jsonRes.getInt("HideAds");
                        u.setHideAds(hideAds == 1);
                    } catch(JSONException e) {
                        e.printStackTrace();
                    }

                    // The same User instance the caller passed in is returned, so its fields are
                    // already updated even before the listener runs.
                    map.put("Data", u);

                } catch (JSONException e) {
                    AppUtils.log("Error JSON Exception", "" + e.toString());
                }
            } else {
                AppUtils.log("ServiceHandler", "Couldn't get any data from the url");
                map.put("Data", null);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new ShoppingService.ServiceException();
        }
        return  map;
	}
//	endregion

//	region CREATE GHOST ACCOUNT
	private Map createGhostAccount(GhostAccountListener listener) throws ShoppingService.ServiceException {

        // Status is initialised but never updated from the reply, so only Data is meaningful: a
        // new User on code 1, otherwise null.
        Map map = new HashMap();
        int value = 0;
        map.put("Status", value);
        map.put("Data", null);
        final HttpClientWrapper sh = new HttpClientWrapper();
        // The language here comes from the default Locale rather than ResourceUtils. The segment
        // is skipped when AppUtils.isEmpty reports the language as empty.
        String url = null, lang = Locale.getDefault().getLanguage();

        String country = Locale.getDefault().getDisplayCountry(Locale.ENGLISH);

        // Only the device type and the English country name are sent. The ID, user name, e-mail
        // and password are read back from the reply.
        MultipartBody formBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("Form_TypeDevice", "Android")
                .addFormDataPart("Form_Country", country)
                .build();

        url = ghostCreateAccountUrl + accessTokenQuery;
        if (!AppUtils.isEmpty(lang))
            url = ghostCreateAccountUrl + "/" + lang + accessTokenQuery;
        try {
            String jsonStr = sh.execute(url, 2, formBody);
            // The response carries the password, so only its arrival is logged
            AppUtils.log("Response CreatGhostAccount: ", jsonStr != null ? "> received" : "> null");

            if (jsonStr != null) {

                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    int status = jsonObj.getInt(successKey);

                    // Any code other than 1 returns with Data null, which createGhostAccountAsync
                    // passes on as a null result.
                    if(status != 1) {
                        return map;
                    }

                    JSONObject jsonRes = jsonObj.getJSONObject(resultKey);

					// A fresh User is built rather than reusing ghostUser, so this call never
					// changes the instance's own ghostUser.
					User u = new User();
                    try{
                        String s = jsonRes.getString("ID");
                        if(!isNullOrEmpty(s)) {
                            u.setId(s);
                        }
                    } catch(JSONException e) {
                        e.printStackTrace();
                    }

                    try{
                        String s = jsonRes.getString("UserName");
                        if(!isNullOrEmpty(s)) {
                            u.setUserName(s);
                        }
                    } catch(JSONException e) {
                        e.printStackTrace();
                    }

                    try{
                        String s = jsonRes.getString("Email");
                        if(!isNullOrEmpty(s)) {
                            u.setEmail(s);
                        }
                    } catch(JSONException e) {
                        e.printStackTrace();
                    }

                    try{
                        String s = jsonRes.getString("PassW");
                        if(!isNullOrEmpty(s)) {
                            u.setPassword(s);
                        }
                    } catch(JSONException e) {
                        e.printStackTrace();
                    }

                    map.put("Data", u);

                } catch (JSONException e) {
                    AppUtils.log("Error JSON Exception", "" + e.toString());
                }
            } else {
                AppUtils.log("ServiceHandler", "Couldn't get any data from the url");
                map.put("Data", null);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new ShoppingService.ServiceException();
        }
        return map;
	}
//	endregion

//	region SEND ACTIVATION EMAIL
	private Map sendActivationEmail(String email) throws ShoppingService.ServiceException
    {
        // Only Status is taken from the reply. Data is never set, so it is null on every path.
        Map map = new HashMap();
        int value = 0;
        map.put("Status", value);
        map.put("Data", null);
        final HttpClientWrapper sh = new HttpClientWrapper();

        MultipartBody formBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("email", email)
                .build();

        // The language segment is handled as in createAccount, for example
        // .../user/sendactivation/en followed by the token query.
        String url = null, lang = ResourceUtils.getLanguageCode();

        url = sendActivationUrl + accessTokenQuery;
        if (lang != null)
            url = sendActivationUrl + "/" + lang + accessTokenQuery;

        try {
			String jsonStr = sh.execute(url, 2, formBody);
			AppUtils.log("Response sendEmail: ", "> "+jsonStr);

			if (jsonStr != null) {

                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    int status = jsonObj.getInt(successKey);
                    map.put("Status", status);

                    if(status == 0) {
                        return map;
                    }

                } catch (JSONException e) {
                    AppUtils.log("Error JSON Exception", "" + e.toString());
                }
            } else {
                AppUtils.log("ServiceHandler", "Couldn't get any data from the url");
                map.put("Data", null);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new ShoppingService.ServiceException();
        }
        return  map;
	}
//	endregion

//	region FORGOT PASSWORD
	private Map forgotPassword(String email) throws ShoppingService.ServiceException
    {
        // Status starts at -1, so a null reply or unparseable JSON reports -1. That is the same
        // value forgotPasswordAsync sends when the request throws. Otherwise Status is the
        // server's Success code.
        Map map  = new HashMap();
        int value = -1;
        map.put("Status", value);
        map.put("Data", null);
        final HttpClientWrapper sh = new HttpClientWrapper();

        MultipartBody formBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("email", email)
                .build();

        String url = null, lang = ResourceUtils.getLanguageCode();

        // With a language code such as "fr", the URL is .../user/changepassw/fr plus the token
        // query. Without one, the path ends at changepassw.
        url = changePasswordUrl + accessTokenQuery;
        if (lang != null)
            url = changePasswordUrl + "/" + lang + accessTokenQuery;

        try {
			String jsonStr = sh.execute(url, 2, formBody);
			AppUtils.log("Response ForgotPass: ", "> " + jsonStr);

            if (jsonStr != null) {

                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    int status = jsonObj.getInt(successKey);
                    map.put("Status", status);

                } catch (JSONException e) {
                    AppUtils.log("Error JSON Exception", "" + e.toString());
                }
            } else {
                AppUtils.log("ServiceHandler", "Couldn't get any data from the url");
                map.put("Data", null);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new ShoppingService.ServiceException();
        }
        return  map;
	}
//	endregion

//UPDATE ADDRESS USER
    private Map updateAddress(final User u, String grant) throws ShoppingService.ServiceException
    {
        // Uses the same -1 default as forgotPassword. The reply's Success code replaces it when it
        // can be read.
        Map map  = new HashMap();
        int value = -1;
        map.put("Status", value);
        map.put("Data", null);
        final HttpClientWrapper sh = new HttpClientWrapper();

        // Street, city and zip code go to the shared postedit endpoint. updateUser and
        // updatePassword post their own fields to the same URL.
        MultipartBody formBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("Form_Street", u.getStreet())
                .addFormDataPart("Form_City", u.getCity())
                .addFormDataPart("Form_ZipCode", u.getZipCode())
                .build();

        try {
            // The caller's grant is used as the access token here, in place of the fixed
            // accessTokenQuery that the other calls append.
            String jsonStr = sh.execute(postEditUrl +"?access_token="+grant, 2, formBody);
            AppUtils.log("Response updateAdrressUser: ", "> " + jsonStr);

            if (jsonStr != null) {

                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    int status = jsonObj.getInt(successKey);
                    map.put("Status", status);

                } catch (JSONException e) {
                    AppUtils.log("Error JSON Exception", "" + e.toString());
                }
            } else {
                AppUtils.log("ServiceHandler", "Couldn't get any data from the url");
                map.put("Data", null);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new ShoppingService.ServiceException();
        }
        return  map;
    }

    //UPDATE NAME AND EMAIL USER
    private Map updateUser(final User u, String grant) throws ShoppingService.ServiceException
    {
        // Posts only name and e-mail. The result is just the Success code, and the User object is
        // not modified.
        Map map  = new HashMap();
        int value = -1;
        map.put("Status", value);
        map.put("Data", null);
        final HttpClientWrapper sh = new HttpClientWrapper();

        MultipartBody formBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("Form_Name", u.getName())
                .addFormDataPart("Form_Email", u.getEmail())
                .build();

        try {
            String jsonStr = sh.execute(postEditUrl +"?access_token="+grant, 2, formBody);
            AppUtils.log("Response updateUser: ", "> " + jsonStr);

            if (jsonStr != null) {

                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    int status = jsonObj.getInt(successKey);
                    map.put("Status", status);

                } catch (JSONException e) {
                    AppUtils.log("Error JSON Exception", "" + e.toString());
                }
            } else {
                AppUtils.log("ServiceHandler", "Couldn't get any data from the url");
                map.put("Data", null);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new ShoppingService.ServiceException();
        }
        return  map;
    }

    //UPDATE PASSWORD USER
    private Map updatePassword(final User u, String grant) throws ShoppingService.ServiceException
    {
        // Posts only the password field, with the same -1 default and grant-based token as the
        // other edit calls. Unlike them, it does not log the reply.
        Map map  = new HashMap();
        int value = -1;
        map.put("Status", value);
        map.put("Data", null);
        final HttpClientWrapper sh = new HttpClientWrapper();

        MultipartBody formBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("Form_PassW", u.getPassword())
                .build();

        try {
            String jsonStr = sh.execute(postEditUrl +"?access_token="+grant, 2, formBody);
            if (jsonStr != null) {

                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    int status = jsonObj.getInt(successKey);
                    map.put("Status", status);

                } catch (JSONException e) {
                    AppUtils.log("Error JSON Exception", "" + e.toString());
                }
            } else {
                AppUtils.log("ServiceHandler", "Couldn't get any data from the url");
                map.put("Data", null);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new ShoppingService.ServiceException();
        }
        return  map;
    }

    public void checkEmailAsync(final User u, final int type)
	{
		// The network call runs on the background executor. Only the listener call is posted to
		// the main thread, so callers must not expect the result synchronously.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try{
					final Map map = checkEmail(u, type);
					mainThreadPoster.post(new Runnable() {
						@Override
						public void run() {
							// Data is always a Boolean here, because checkEmail sets it to true or
							// false before returning.
							if(accountListener != null)
								accountListener.onEmailChecked(((Boolean)map.get("Data")),u, type);
						}
					});
				} catch (ShoppingService.ServiceException e) {
					e.printStackTrace();
					mainThreadPoster.post(new Runnable() {
						@Override
						public void run() {
							// A null exists marks a request that threw, which is distinct from
							// both true and false.
							if(accountListener != null)
								accountListener.onEmailChecked(null, u, type);
						}
					});
				}
			}
		});
	}

    public void loginAsync(final User u)
	{
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try{
					final Map map = login(u);
					mainThreadPoster.post(new Runnable() {
						@Override
						public void run() {
                            // hasData comes from Data alone. A reply with code 1 but no readable
                            // Result reports the server's code with hasData false.
                            User newUser = null;
                            Boolean success = false;
                            if(map.get("Data") != null){
                                newUser = (User) map.get("Data");
                                success = true;
                            }

							// The (int) cast unboxes Status, which login always sets, so it is
							// never null here.
							if(accountListener != null)
								accountListener.onLoginResult(((int)map.get("Status")), (Boolean) map.get("AccountActivated"), success, newUser, u.getEmail());
                        }
					});
				} catch (ShoppingService.ServiceException e) {
					e.printStackTrace();
					mainThreadPoster.post(new Runnable() {
						@Override
						public void run() {

							// The failure path reports status 0, not activated, hasData true and
							// no User.
							if(accountListener != null)
								accountListener.onLoginResult(0, false, true, null, u.getEmail());
                        }
					});
				}
			}
		});
	}

    public void createAccountAsync(final User u)
	{
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try{
					final Map map = createAccount(u);
					mainThreadPoster.post(new Runnable() {
						@Override
						public void run() {
                            // success stays false unless createAccount stored true, which happens
                            // for a nonzero code in parseable JSON.
                            Boolean success = false;
                            if(map.get("Data") != null)
                                success = (Boolean) map.get("Data");

							if(accountListener != null)
								accountListener.onAccountCreated(success, u);
                        }
					});
				} catch (ShoppingService.ServiceException e) {
					e.printStackTrace();
					mainThreadPoster.post(new Runnable() {
						@Override
						public void run() {
							if(accountListener != null)
								accountListener.onAccountCreated(false, u);
						}
					});
				}
			}
		});
	}

    public void createGhostAccountAsync(final GhostAccountListener listener)
	{
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try{
					final Map map = createGhostAccount(listener);
					mainThreadPoster.post(new Runnable() {
						@Override
						public void run() {
                            // The result goes to the listener given with this call rather than to
                            // a field, so ghost creation reports with any constructor.
                            User newUser = null;
                            if(map.get("Data") != null)
                                newUser = (User) map.get("Data");

							if(listener != null)
								listener.onGhostAccountResult(newUser);
                        }
					});
				} catch (ShoppingService.ServiceException e) {
					e.printStackTrace();
					mainThreadPoster.post(new Runnable() {
						@Override
						public void run() {
							if(listener != null)
								listener.onGhostAccountResult(null);
						}
					});
				}
			}
		});
	}

    public void socialLoginAsync(final User u)
	{
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try{
					final Map map = socialLogin(u);
					mainThreadPoster.post(new Runnable() {
						@Override
						public void run() {
							// newUser is the caller's own User object when the reply had code 1,
							// otherwise null.
							User newUser = null;

                            if(map.get("Data") != null)
                                newUser = (User) map.get("Data");

							if(accountListener != null)
								accountListener.onSocialLoginResult(newUser);
                        }
					});
				} catch (ShoppingService.ServiceException e) {
					e.printStackTrace();
					mainThreadPoster.post(new Runnable() {
						@Override
						public void run() {
							if(accountListener != null)
								accountListener.onSocialLoginResult(null);
						}
					});
				}
			}
		});
	}

    public void sendActivationAsync(final String email)
	{
		// Runs the activation request off the main thread. Neither branch passes a result to any
		// listener.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try{
					final Map map = sendActivationEmail(email);
					mainThreadPoster.post(new Runnable() {
						@Override
						public void run() {
                            User newUser = null;
                            if(map.get("Data") != null)
                                newUser = (User) map.get("Data");
                        }
					});
				} catch (ShoppingService.ServiceException e) {
					e.printStackTrace();
					mainThreadPoster.post(new Runnable() {
						@Override
						public void run() {
							// Nothing is reported back on failure
						}
					});
				}
			}
		});
	}

    public void forgotPasswordAsync(final String email)
	{
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try{
					final Map map = forgotPassword(email);
					mainThreadPoster.post(new Runnable() {
						@Override
						public void run() {
							// Status is always present, because forgotPassword initialises it to
							// -1 before any network work.
							if(accountListener != null)
								accountListener.onForgotPasswordResult(((int)map.get("Status")));
                        }
					});
				} catch (ShoppingService.ServiceException ex) {
					ex.printStackTrace();
					mainThreadPoster.post(new Runnable() {
						@Override
						public void run() {
							if(accountListener != null)
								accountListener.onForgotPasswordResult(-1);
						}
					});
				}
			}
		});
	}

    //UPDATE ADDRESS USER
    public void updateAddressAsync(final User u, final String grant)
    {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    final Map map = updateAddress(u, grant);
                    mainThreadPoster.post(new Runnable() {
                        @Override
                        public void run() {
                            // updateListener is set only by the UpdateListener constructor. With
                            // the others, the result is not delivered.
                            if(updateListener != null)
                                updateListener.onUpdateResult(((int)map.get("Status")));
                        }
                    });
                } catch (ShoppingService.ServiceException ex) {
                    ex.printStackTrace();
                    mainThreadPoster.post(new Runnable() {
                        @Override
                        public void run() {
                            // A thrown request reports -1, the same value as an unreadable reply,
                            // so both reach the listener alike.
                            if(updateListener != null)
                                updateListener.onUpdateResult(-1);
                        }
                    });
                }
            }
        });
    }

    //UPDATE NAME AND EMAIL USER
    public void updateUserAsync(final User u, final String grant)
    {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    final Map map = updateUser(u, grant);
                    mainThreadPoster.post(new Runnable() {
                        @Override
                        public void run() {
                        // Same delivery as updateAddressAsync: the server's Success code, or -1
                        // when it could not be read.
                        if(updateListener != null)
                            updateListener.onUpdateResult(((int)map.get("Status")));
                        }
                    });
                } catch (ShoppingService.ServiceException ex) {
                    ex.printStackTrace();
                    mainThreadPoster.post(new Runnable() {
                        @Override
                        public void run() {
							if(updateListener != null)
								updateListener.onUpdateResult(-1);
                        }
                    });
                }
            }
        });
    }

    //UPDATE PASSWORD USER
    public void updatePasswordAsync(final User u, final String grant)
    {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    final Map map = updatePassword(u, grant);
                    mainThreadPoster.post(new Runnable() {
                        @Override
                        public void run() {
                        // Same delivery as the other edit calls. Status is never null because
                        // updatePassword starts it at -1.
                        if(updateListener != null)
                            updateListener.onUpdateResult(((int)map.get("Status")));
                        }
                    });
                } catch (ShoppingService.ServiceException ex) {
                    ex.printStackTrace();
                    mainThreadPoster.post(new Runnable() {
                        @Override
                        public void run() {
							if(updateListener != null)
								updateListener.onUpdateResult(-1);
                        }
                    });
                }
            }
        });
    }

    /**
     * Assigned only by the UpdateListener constructor and read on the main thread by the three
     * edit callbacks.
     */
    private UpdateListener updateListener;
    public interface UpdateListener{
        /**
         * Receives the Success code of an edit, or -1 when no code could be read or the request
         * threw.
         */
        void onUpdateResult(Integer status);
    }

    /**
     * Use this constructor for the profile edit calls. It leaves accountListener and ghostUser
     * null, so login never sends a ghost ID from such an instance.
     */
    public UserAccountService(BackgroundExecutor executor, MainThreadExecutor mainThreadPoster, UpdateListener listener)
    {
        updateListener = listener;
        this.executor = executor;
        this.mainThreadPoster = mainThreadPoster;
    }

}
