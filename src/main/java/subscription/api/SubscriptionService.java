/*
 * Talks to a JSON backend about subscription plans, the active subscription, a plan's items,
 * purchase orders and family-member accounts. Every public method except the constructor hands its
 * private blocking counterpart to the background executor, then posts the result to the
 * main-thread executor, where a null-checked listener or callback gets the data and status. Each
 * private method builds its URL from the static baseUrl plus tokenQuery and calls
 * HttpClientWrapper. It returns a map whose Status starts at 0 and then takes the server's Success
 * value, and whose Data is filled only when Success is 1. An IOException from the client becomes a
 * ServiceException, which the wrappers report as status -1 with no data.
 */
package subscription.api;

import executor.BackgroundExecutor;
import executor.MainThreadExecutor;

import Z5.AppUtils;
import Z5.HttpClientWrapper;
import Z5.ResourceUtils;

import app.shopping.api.ShoppingService.ServiceException;

import android.content.Context;
import android.util.Log;

import app.model.SubscriptionInfo;
import app.model.User;
import app.model2.AppCatalog;
import app.model2.AppDetails;
import app.model2.AppEntry;

import com.dalrirex.shoppinglistshared.enums.TypeStatusSubcription;

import listeners.PlansRefreshListener;
import listeners.PurchaseCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MultipartBody;

public class SubscriptionService {
	private Context context;
	private final String tag=getClass().getSimpleName();
	/**
	 * These instance initializers can read baseUrl because it is static, so it is set when the
	 * class loads, before any instance exists; each URL is fixed when its instance is built.
	 */
	private final String plansUrl = baseUrl + "subscriptions/plans/list";
	private final String subscriptionsUrl = baseUrl + "subscriptions/list/";
	private final String orderUrl = baseUrl + "subscriptions/order/create";
	private final String activeUrl = baseUrl + "subscriptions/active";
	private final String familyUsersUrl = baseUrl + "subscriptions/family/users";
	private final String addFamilyUsersUrl = baseUrl + "subscriptions/family/add/users";
	private final String deleteFamilyUserUrl = baseUrl + "subscriptions/family/delete/user";
	private String tokenQuery="?access_token=YOUR_ACCESS_TOKEN";
	/**
	 * Public and non-final: reassigning it changes only the URLs of instances built afterwards,
	 * since the derived fields above are copied at construction. The system property, when set,
	 * must end with a slash, because "api/v1/" is appended directly.
	 */
	public static String baseUrl = System.getProperty("shoppinglist.server", "https://backend.example/") + "api/v1/";
	/**
	 * Response keys shared by every parser below: Success holds the integer status, and Result
	 * holds either an object with ItemsCount and Items, or a plain boolean for orders.
	 */
	private String successKey="Success";
	private String resultKey="Result";
	private String itemsCountKey="ItemsCount";
	private String itemsKey="Items";
	/**
	 * Network work runs on executor, and every listener and callback is invoked through
	 * mainThread.
	 */
	private final BackgroundExecutor executor;
	private final MainThreadExecutor mainThread;

	/**
	 * The application context is kept rather than the caller's context, so holding the service
	 * does not pin an activity.
	 */
	public SubscriptionService(Context context, BackgroundExecutor executor,
                               MainThreadExecutor mainThread) {
		super();
		this.context= context.getApplicationContext();
		this.executor=executor;
		this.mainThread=mainThread;
		AppUtils.log(tag, "Constructor ok");
		// The default tokenQuery is replaced only when ResourceUtils.accessToken is non-empty; every
		// request URL appends tokenQuery, so it must stay a full "?access_token=..." query.
		if(!AppUtils.isEmpty(ResourceUtils.accessToken))
			tokenQuery="?access_token="+ResourceUtils.accessToken;
	}

	/**
	 * Delivers the list of AppCatalog plans as Data, or null when Success is not 1 or parsing
	 * fails. Status is the server's Success value, 0 when the response is null or unparsable, and
	 * -1 when the request throws.
	 */
	public void getPlansAsync(final PlansRefreshListener listener){
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Map mapResult;
				try {
					mapResult = getPlans();

					// The result is copied into a final local so the anonymous main-thread
					// Runnable can capture it.
					final Map map=mapResult;

					mainThread.execute(new Runnable() {
						@Override
						public void run() {
							// Status is always stored as an Integer by the private methods, so
							// this cast holds; a null listener means the result is simply dropped.
							if(listener!=null)
								listener.onResult(map.get("Data"), (Integer) map.get("Status"));
						}
					});

				} catch (ServiceException e) {
					// Only ServiceException is caught here; any other runtime exception thrown on
					// the background thread skips the listener entirely.
					e.printStackTrace();
					mainThread.execute(new Runnable() {
						@Override
						public void run() {
							if(listener!=null)
								listener.onResult(null, -1);
						}
					});
				}

			}
		});

	}

	/**
	 * Reports family members as an ArrayList of User, which stays null unless the server returned
	 * Success 1.
	 */
	public void getFamilyUsersAsync(final PlansRefreshListener listener){
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Map mapResult;
				try {
					mapResult = getFamilyUsers();

					final Map map=mapResult;

					mainThread.execute(new Runnable() {
						@Override
						public void run() {
							// Data is null unless Success was 1, so plans stays null in that case;
							// the listener must accept a null list together with a status.
							ArrayList<User> plans=null;
							if(map.get("Data")!=null)
								plans= (ArrayList<User>) map.get("Data");
							if(listener!=null)
								listener.onResult(plans, (Integer) map.get("Status"));
						}
					});

				} catch (ServiceException e) {
					e.printStackTrace();
					mainThread.execute(new Runnable() {
						@Override
						public void run() {
							if(listener!=null)
								listener.onResult(null, -1);
						}
					});
				}

			}
		});

	}

	/**
	 * Reports the active subscription as a single SubscriptionInfo in Data, not a list.
	 */
	public void checkSubscriptionAsync(final PlansRefreshListener listener){
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Map mapResult;
				try {
					mapResult = checkSubscription();

					final Map map=mapResult;

					mainThread.execute(new Runnable() {
						@Override
						public void run() {
							if(listener!=null)
								listener.onResult(map.get("Data"), (Integer) map.get("Status"));
						}
					});

				} catch (ServiceException e) {
					e.printStackTrace();
					mainThread.execute(new Runnable() {
						@Override
						public void run() {
							if(listener!=null)
								listener.onResult(null, -1);
						}
					});
				}

			}
		});

	}

	/**
	 * The delete call never fills Data, so the listener always receives a null list; only the
	 * status tells whether the delete succeeded.
	 */
	public void deleteFamilyUserAsync(final String deleteFamilyUser, final PlansRefreshListener listener){
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Map mapResult;
				try {
					mapResult = deleteFamilyUser(deleteFamilyUser);

					final Map map=mapResult;

					mainThread.execute(new Runnable() {
						@Override
						public void run() {
							ArrayList<User> plans=null;
							if(map.get("Data")!=null)
								plans= (ArrayList<User>) map.get("Data");
							if(listener!=null)
								listener.onResult(plans, (Integer) map.get("Status"));
						}
					});

				} catch (ServiceException e) {
					e.printStackTrace();
					mainThread.execute(new Runnable() {
						@Override
						public void run() {
							if(listener!=null)
								listener.onResult(null, -1);
						}
					});
				}

			}
		});

	}

	/**
	 * As with delete, Data is never filled, so the listener gets a null list and the status alone.
	 */
	public void addFamilyUsersAsync(final ArrayList<String> addFamilyUsers, final PlansRefreshListener listener){
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Map mapResult;
				try {
					mapResult = addFamilyUsers(addFamilyUsers);

					final Map map=mapResult;

					mainThread.execute(new Runnable() {
						@Override
						public void run() {
							ArrayList<User> plans=null;
							if(map.get("Data")!=null)
								plans= (ArrayList<User>) map.get("Data");
							if(listener!=null)
								listener.onResult(plans, (Integer) map.get("Status"));
						}
					});

				} catch (ServiceException e) {
					e.printStackTrace();
					mainThread.execute(new Runnable() {
						@Override
						public void run() {
							if(listener!=null)
								listener.onResult(null, -1);
						}
					});
				}

			}
		});

	}

	/**
	 * The catalog must not be null, because getSubscriptionItems reads its title to build the
	 * path.
	 */
	public void getSubscriptionItemsAsync(final AppCatalog catalog, final PlansRefreshListener listener){
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Map mapResult;
				try {
					mapResult = getSubscriptionItems(catalog);

					final Map map=mapResult;

					mainThread.execute(new Runnable() {
						@Override
						public void run() {
							if(listener!=null)
								listener.onResult(map.get("Data"), (Integer) map.get("Status"));
						}
					});

				} catch (ServiceException e) {
					e.printStackTrace();
					mainThread.execute(new Runnable() {
						@Override
						public void run() {
							if(listener!=null)
								listener.onResult(null, -1);
						}
					});
				}

			}
		});

	}

	/**
	 * Creates an order for the given user, SKU and purchase token. The callback receives the
	 * server's boolean result (null if absent), the IsFamiliar flag (false unless the server sent
	 * it) and the status. On a request failure it receives false, false and -1.
	 */
	public void validateAndMakePurchase(final User user, final String sku,  final String purchaseToken, final PurchaseCallback callback){
		AppUtils.log(tag, "validateAndMakePurchase 0");
		executor.execute(new Runnable() {
			@Override
			public void run() {
				AppUtils.log(tag, "validateAndMakePurchase");
				Map mapResult;
				try {
					mapResult = createOrder(user, sku,purchaseToken);

					final Map map=mapResult;

					mainThread.execute(new Runnable() {
						@Override
						public void run() {
							// Result stays null when Success was not 1 or when Result was not a
							// boolean, so the callback can tell "no answer" from an explicit
							// false.
							Boolean result=null;
							if(map.get("Data")!=null)
								result= (Boolean) map.get("Data");
							if(callback!=null)
								callback.onPurchaseResult(result, (Boolean) map.get("IsFamiliar"), (Integer) map.get("Status"));
						}
					});

				} catch (ServiceException e) {
					AppUtils.log(tag, "Error en la conexion");
					e.printStackTrace();
					mainThread.execute(new Runnable() {
						@Override
						public void run() {
							if(callback!=null)
								callback.onPurchaseResult(false, false, -1);
						}
					});
				}

			}
		});

	}

	/**
	 * The device's locale language is appended as a path segment. For "es", the request goes to
	 * plansUrl + "/es" + tokenQuery; an empty language leaves plansUrl unchanged.
	 */
	private Map getPlans() throws ServiceException {
		Map map= new HashMap();
		ArrayList<AppCatalog> items = new ArrayList<AppCatalog>();
		HttpClientWrapper client = new HttpClientWrapper();
		String url=plansUrl;
		String language = Locale.getDefault().getLanguage();
		AppUtils.log(tag, "Lenguaje enviado: "+language);
		if(!AppUtils.isEmpty(language)){
			url+="/"+language;
		}
		String jsonStr;
		try {
			// Passes 1 with no body; the order, add and delete calls pass 2 with a form body.
			jsonStr=client.execute(url
					+ tokenQuery, 1, null);
		} catch (IOException e) {
			e.printStackTrace();
			throw new ServiceException();
		}
		AppUtils.log(tag, "Response Subscriptions:" +  "> " + jsonStr);
		// Status and Data defaults are set only after the request returns, because an IOException
		// leaves the method by throwing instead of returning a map.
		map.put("Status", 0);
		map.put("Data", null);
		if (jsonStr != null) {
			try {
				JSONObject mainObject = new JSONObject(jsonStr);
				// A missing or non-integer Success throws a JSONException, caught below, so Status
				// stays 0 and Data null.
				int result=mainObject.getInt(successKey);
				map.put("Status", result);

				if (result == 1) {
					JSONObject resultObject=mainObject.getJSONObject(resultKey);
					int itemsCount=resultObject.getInt(itemsCountKey);
					// Items is read before the count check, so Success 1 with ItemsCount 0 and no
					// Items key throws here: Status stays 1 but Data stays null instead of an
					// empty list.
					JSONArray items_json = resultObject.getJSONArray(itemsKey);
					// Whenever ItemsCount is positive, the loop walks the real array length, not
					// ItemsCount, so every element present is parsed even if the two disagree.
					if(itemsCount>0){
						for (int i = 0; i < items_json.length(); i++) {
							AppCatalog itemF = new AppCatalog();
							JSONObject item = items_json.getJSONObject(i);
							// Set only when ID or Title is missing, and such a plan is dropped;
							// Summary, Image and SKUCheaper are optional.
							boolean error=false;

							try {
								String id = item.getString("ID");
								if (!AppUtils.isEmpty(id))
									itemF.setTitle(id);
							} catch (JSONException e) {
								e.printStackTrace();
								error=true;
							}

							try {
								String downloadUrl = item.getString("Title");
								if (!AppUtils.isEmpty(downloadUrl))
									itemF.setLink(downloadUrl);
							} catch (JSONException e) {
								e.printStackTrace();
								error=true;
							}

							try {
								String iconUrl = item.getString("Summary");
								if (!AppUtils.isEmpty(iconUrl))
									itemF.setImageUrl(iconUrl);
							} catch (JSONException e) {
								e.printStackTrace();
							}

							try {
								String developer = item.getString("Image");
								if (!AppUtils.isEmpty(developer))
									itemF.setDescription(developer);
							} catch (JSONException e) {
								e.printStackTrace();
							}

							try {
								String sku = item.getString("SKUCheaper");
								if (!AppUtils.isEmpty(sku))
									itemF.setSubtitle(sku);
							} catch (JSONException e) {
								e.printStackTrace();
							}

							// Feature parsing has its own try block, so a missing FeaturesCount or
							// Features array leaves the plan without entries but still keeps the
							// plan.
							try {
								int countFeatures=item.getInt("FeaturesCount");
								if(countFeatures>0){
									JSONArray features = item.getJSONArray("Features");
									for (int j = 0; j < features.length(); j++) {
										AppEntry itemD = new AppEntry();
										JSONObject detail = features.getJSONObject(j);
										boolean errorLocal=false;

										try {
											String id = detail.getString("ID");
											if (!AppUtils.isEmpty(id))
												itemD.setTitle(id);
										} catch (JSONException e) {
											e.printStackTrace();
											errorLocal=true;
										}

										try {
											String downloadUrl = detail.getString("Title");
											if (!AppUtils.isEmpty(downloadUrl))
												itemD.setLink(downloadUrl);
										} catch (JSONException e) {
											e.printStackTrace();
											errorLocal=true;
										}

										try {
											String iconUrl = detail.getString("Summary");
											if (!AppUtils.isEmpty(iconUrl))
												itemD.setImageUrl(iconUrl);
										} catch (JSONException e) {
											e.printStackTrace();
										}

										try {
											String developer = detail.getString("Image");
											if (!AppUtils.isEmpty(developer))
												itemD.setDescription(developer);
										} catch (JSONException e) {
											e.printStackTrace();
										}

										// A feature is kept only when both its ID and Title were
										// present; the other fields are optional.
										if(!errorLocal)
											itemF.addEntry(itemD);
									}
								}

							} catch (JSONException e1) {
								e1.printStackTrace();
							}

							// Each SKU string in Skus becomes a tag on the plan, in array order.
							// An element without an SKU is skipped, and the remaining elements are
							// still read.
							try {
								int countSku=item.getInt("SkusCount");
								if(countSku>0){
									JSONArray skus = item.getJSONArray("Skus");
									for (int j = 0; j < skus.length(); j++) {
										JSONObject sku = skus.getJSONObject(j);
										try {
											String id = sku.getString("SKU");
											if (!AppUtils.isEmpty(id))
												itemF.addTag(id);
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}

							} catch (JSONException e1) {
								e1.printStackTrace();
							}

							// For example, a plan with ID and Title but no Features and no Skus is
							// still added, with no entries and no tags.
							if(!error)
								items.add(itemF);
						}
					}
					// This line is reached only when Success is 1 and no exception escaped, so an
					// empty list here means the server answered with no usable plans.
					map.put("Data", items);
				}
			} catch (JSONException e) {
				Log.e("Error JSON Exception", e.toString());
			}

		} else {
			Log.e("ServiceHandler",
					"Couldn't get any data from the url");
		}

		return map;
	}

	/**
	 * The User must not be null, since its id is written into the form.
	 */
	private Map createOrder(User user, String sku, String purchaseToken) throws ServiceException {
		Map map= new HashMap();
		// These defaults are what the caller sees whenever Success is not 1: the callback then
		// gets a null result and IsFamiliar false.
		map.put("Status", 0);
		map.put("Data", null);
		map.put("IsFamiliar", false);
		HttpClientWrapper client = new HttpClientWrapper(300, null);
		// The form has three fields, IDUser, SKU and PurchaseToken, and the whole form is logged
		// before sending.
		MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
				.addFormDataPart("IDUser", user.getId())
				.addFormDataPart("SKU", sku)
				.addFormDataPart("PurchaseToken", purchaseToken).build();
		AppUtils.log(tag, "Datos enviados " + client.bodyToString(body));
		String jsonStr=null;
		try {
			jsonStr = client.execute(orderUrl
						+ tokenQuery, 2, body);
		} catch (IOException e) {
			e.printStackTrace();
			throw new ServiceException();
		}
		AppUtils.log(tag, "Purchase Token> " + purchaseToken);
		AppUtils.log(tag, "Response Make Order:> " + jsonStr);

		if (jsonStr != null) {
			try {
				JSONObject mainObject = new JSONObject(jsonStr);
				int result=mainObject.getInt(successKey);
				map.put("Status", result);

				// Result and IsFamiliar are read in separate try blocks, so a missing Result still
				// lets IsFamiliar through, and the reverse.
				if (result == 1) {
					try {
						boolean resultBol=mainObject.getBoolean(resultKey);
						map.put("Data", resultBol);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					try {
						boolean isFamiliar=mainObject.getBoolean("IsFamiliar");
						map.put("IsFamiliar", isFamiliar);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (JSONException e) {
				Log.e("Error JSON Exception", e.toString());
			}

		} else {
			Log.e("ServiceHandler",
					"Couldn't get any data from the url");
		}

		return map;
	}

	/**
	 * Success 1 always yields a SubscriptionInfo, even if every field inside Result is missing,
	 * because no field here marks it invalid.
	 */
	private Map checkSubscription() throws ServiceException {
		Map map= new HashMap();
		HttpClientWrapper client = new HttpClientWrapper();
		map.put("Status", 0);
		map.put("Data", null);
		String jsonStr;
		try {
			jsonStr=client.execute(activeUrl
						+ tokenQuery,
						1, null);
		} catch (IOException e) {
			e.printStackTrace();
			throw new ServiceException();
		}
		Log.e("CHECKSUBSCRIPTION: ", "> " + jsonStr);

		if (jsonStr != null) {
			try {
				JSONObject mainObject = new JSONObject(jsonStr);
				int result=mainObject.getInt(successKey);
				map.put("Status", result);
				// A Result that is missing or not an object throws, is caught below, and leaves
				// Data null while Status keeps the value already stored.
				if (result == 1) {
					JSONObject item = mainObject.getJSONObject(resultKey);
					SubscriptionInfo itemF = new SubscriptionInfo();
					try {
						String id = item.getString("ID");
						if (!AppUtils.isEmpty(id))
							itemF.setName(id);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					try {
						String userId = item.getString("IDUser");
						if (!AppUtils.isEmpty(userId))
							itemF.setCode(userId);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					try {
						String sku = item.getString("SKU");
						if (!AppUtils.isEmpty(sku))
							itemF.setDescription(sku);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					try {
						int access = item.getInt("NumAccountsAllowed");
						itemF.setCount(access);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					try {
						String dateFinish = item.getString("Subcription_DateFinish");
						if (!AppUtils.isEmpty(dateFinish))
							itemF.setLabel(dateFinish);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// The status string must match a TypeStatusSubcription constant exactly, case
					// included; valueOf throws for any other value, and the status is then left
					// unset.
					try {
						String status = item.getString("Subcription_Status");
						try {
							if (!AppUtils.isEmpty(status))
								itemF.setStatus(TypeStatusSubcription.valueOf(status));
						} catch (IllegalArgumentException e){
							e.printStackTrace();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// Stored even when every field inside it stayed empty.
					map.put("Data", itemF);
				}

			} catch (JSONException e) {
				Log.e("Error JSON Exception", e.toString());
			}

		} else {
			Log.e("ServiceHandler",
					"Couldn't get any data from the url");
		}

		return map;
	}

	/**
	 * Builds subscriptionsUrl + catalog title + "/android" + "/" + language. A catalog produced by
	 * getPlans carries the plan's ID as its title, so that ID becomes the path segment.
	 */
	private Map getSubscriptionItems(AppCatalog catalog) throws ServiceException {
		Map map= new HashMap();
		ArrayList<AppDetails> items = new ArrayList<AppDetails>();
		HttpClientWrapper client = new HttpClientWrapper();
		String url=subscriptionsUrl+catalog.getTitle()+"/android";
		String language = Locale.getDefault().getLanguage();
		AppUtils.log(tag, "Lenguaje enviado: "+language);
		if(!AppUtils.isEmpty(language)){
			url+="/"+language;
		}

		String jsonStr=null;
		try {
			jsonStr = client.execute(url
					+ tokenQuery, 1, null);
		} catch (IOException e) {
			e.printStackTrace();
			throw new ServiceException();
		}
		Log.e("Response Subscriptions:", "> " + jsonStr);
		map.put("Status", 0);
		map.put("Data", null);

		if (jsonStr != null) {
			try {
				JSONObject mainObject = new JSONObject(jsonStr);
				int result=mainObject.getInt(successKey);
				map.put("Status", result);

				// Unlike getPlans, the only fields this method requires are ID, Title and SKU.
				// NumAccountsAllowed and Summary are optional.
				if (result == 1) {
					JSONObject resultObject=mainObject.getJSONObject(resultKey);
					int itemsCount=resultObject.getInt(itemsCountKey);
					JSONArray items_json = resultObject.getJSONArray(itemsKey);
					if(itemsCount>0){
						for (int i = 0; i < items_json.length(); i++) {
							AppDetails itemF = new AppDetails();
							JSONObject item = items_json.getJSONObject(i);
							boolean error=false;

							try {
								String id = item.getString("ID");
								if (!AppUtils.isEmpty(id))
									itemF.setAppId(id);
							} catch (JSONException e) {
								e.printStackTrace();
								error=true;
							}

							try {
								String downloadUrl = item.getString("Title");
								if (!AppUtils.isEmpty(downloadUrl))
									itemF.setDownloadUrl(downloadUrl);
							} catch (JSONException e) {
								e.printStackTrace();
								error=true;
							}

							try {
								String iconUrl = item.getString("Summary");
								if (!AppUtils.isEmpty(iconUrl))
									itemF.setIconUrl(iconUrl);
							} catch (JSONException e) {
								e.printStackTrace();
							}

							try {
								String developer = item.getString("SKU");
								if (!AppUtils.isEmpty(developer))
									itemF.setDescription(developer);
							} catch (JSONException e) {
								e.printStackTrace();
								error=true;
							}

							// The allowed-accounts count is stored through setVersionCode; a
							// missing value leaves whatever default AppDetails has.
							try {
								int count = item.getInt("NumAccountsAllowed");
								itemF.setVersionCode(count);
							} catch (JSONException e) {
								e.printStackTrace();
							}

							// An item lacking ID, Title or SKU is skipped, so the list can be
							// shorter than ItemsCount.
							if(!error)
								items.add(itemF);
						}
					}
					map.put("Data", items);
				}

			} catch (JSONException e) {
				Log.e("Error JSON Exception", e.toString());
			}

		} else {
			Log.e("ServiceHandler",
					"Couldn't get any data from the url");
		}

		return map;
	}

	/**
	 * Returns the family members of the current token's subscription as User objects with ID,
	 * Email and NameLastName.
	 */
	private Map getFamilyUsers() throws ServiceException{
		Map map = new HashMap();
		map.put("Status", 0);
		map.put("Data", null);
		ArrayList<User> items = new ArrayList<User>();
		HttpClientWrapper client = new HttpClientWrapper();
		String jsonStr;
		try {
			jsonStr=client.execute(familyUsersUrl
						+ tokenQuery, 1, null);
		} catch (IOException e) {
			e.printStackTrace();
			throw new ServiceException();
		}
		AppUtils.log("Response FamilyUsers: ", "> " + jsonStr);

		if (jsonStr != null) {
			try {
				JSONObject mainObject = new JSONObject(jsonStr);
				int result=mainObject.getInt(successKey);
				map.put("Status", result);
				if (result == 1) {
					JSONObject resultObject=mainObject.getJSONObject(resultKey);
					int itemsCount=resultObject.getInt(itemsCountKey);
					// Here Items is read only when ItemsCount is positive, so Success 1 with
					// ItemsCount 0 and no Items key returns an empty list instead of null.
					if(itemsCount>0){
						JSONArray items_json = resultObject.getJSONArray(itemsKey);
						for (int i = 0; i < items_json.length(); i++) {
							User item = new User();
							JSONObject itemUser = items_json.getJSONObject(i);
							// Each of the three fields is required; a member missing any one of
							// them is left out.
							boolean error=false;
							try {
								String id = itemUser.getString("ID");
								if (!AppUtils.isEmpty(id))
									item.setId(id);
							} catch (JSONException e) {
								e.printStackTrace();
								error=true;
							}

							try {
								String email = itemUser.getString("Email");
								if (!AppUtils.isEmpty(email))
									item.setEmail(email);
							} catch (JSONException e) {
								e.printStackTrace();
								error=true;
							}

							try {
								String name = itemUser.getString("NameLastName");
								if (!AppUtils.isEmpty(name))
									item.setNameLastName(name);
							} catch (JSONException e) {
								e.printStackTrace();
								error=true;
							}

							if(!error)
								items.add(item);
						}
					}
					map.put("Data", items);
				}
			} catch (JSONException e) {
				AppUtils.log("Error JSON Exception", e.toString());
			}

		} else {
			AppUtils.log("ServiceHandler",
					"Couldn't get any data from the url");
		}

		return map;
	}

	/**
	 * The list must not be null, since the loop below iterates it directly. An empty list sends
	 * only the NoEliminar field.
	 */
	private Map addFamilyUsers(final ArrayList<String> addFamilyUsers) throws ServiceException{
		Map map = new HashMap();
		map.put("Status", 0);
		map.put("Data", null);
		ArrayList<User> items = new ArrayList<User>();
		HttpClientWrapper client = new HttpClientWrapper();
		int cont=0;
		// NoEliminar is always sent as an empty string alongside the IDs.
		MultipartBody.Builder body = new MultipartBody.Builder()
				.addFormDataPart("NoEliminar", "")
				.setType(MultipartBody.FORM);
		// The IDs are numbered from zero in list order: ["a", "b"] sends IDFriends[0]=a and
		// IDFriends[1]=b. A duplicate ID is sent twice under two indexes.
		for(String id : addFamilyUsers)
			body.addFormDataPart("IDFriends[" + (cont++) + "]", id);

		MultipartBody build = body.build();

		String jsonStr;
		try {
			jsonStr=client.execute(addFamilyUsersUrl
					+ tokenQuery, 2, build);
		} catch (IOException e) {
			e.printStackTrace();
			throw new ServiceException();
		}
		AppUtils.log("Response AddFamilyUsers: ", "> " + jsonStr);

		if (jsonStr != null) {
			try {
				JSONObject mainObject = new JSONObject(jsonStr);
				// Only Success is read, so the whole outcome is the status; any Result the server
				// sends is ignored.
				int result=mainObject.getInt(successKey);
				map.put("Status", result);

			} catch (JSONException e) {
				AppUtils.log("Error JSON Exception", e.toString());
			}

		} else {
			AppUtils.log("ServiceHandler",
					"Couldn't get any data from the url");
		}

		return map;
	}

	/**
	 * Removes one family member by ID, sent as the single form field IDFriend.
	 */
	private Map deleteFamilyUser(final String deleteFamilyUser) throws ServiceException{
		Map map = new HashMap();
		map.put("Status", 0);
		map.put("Data", null);
		ArrayList<User> items = new ArrayList<User>();
		HttpClientWrapper client = new HttpClientWrapper();
		MultipartBody.Builder body = new MultipartBody.Builder()
				.addFormDataPart("IDFriend", deleteFamilyUser)
				.setType(MultipartBody.FORM);

		MultipartBody build = body.build();

		String jsonStr;
		try {
			jsonStr=client.execute(deleteFamilyUserUrl
					+ tokenQuery, 2, build);
		} catch (IOException e) {
			e.printStackTrace();
			throw new ServiceException();
		}
		AppUtils.log("Response DeleteFamilyUsers: ", "> " + jsonStr);

		if (jsonStr != null) {
			try {
				JSONObject mainObject = new JSONObject(jsonStr);
				// As with adding, only Success is read, and Data stays null.
				int result=mainObject.getInt(successKey);
				map.put("Status", result);

			} catch (JSONException e) {
				AppUtils.log("Error JSON Exception", e.toString());
			}

		} else {
			AppUtils.log("ServiceHandler",
					"Couldn't get any data from the url");
		}

		// Status is 0 when the response was null or unparsable, otherwise the server's Success
		// value.
		return map;
	}
}
