/*
 * Decides which screen to show when the app is opened from the launcher, a web or app link, or a
 * push notification, and then closes the splash. onCreate sends some web links straight to
 * WebViewActivity and stores a link type and value from intent extras or a Batch push payload.
 * onStart checks the network, loads API information once through ApiInformationKeeper (retrying on
 * failure), and then calls activityChooser. activityChooser gives priority to a forced update,
 * then a push link, then the intent's URI, and otherwise opens MainActivity. The linkType and
 * linkValue fields carry push data from onCreate to handlePushNotification.
 */
package com.solberia.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.batch.android.Batch;
import com.solberia.R;
import com.solberia.app.ApiInformationKeeper;
import com.solberia.app.AppController;
import com.solberia.cart.BasketActivity;
import com.solberia.models.DTOApiInformation;
import com.solberia.models.User;
import com.solberia.notification.NotificationCenterActivity;
import com.solberia.productlist.views.activities.ProductsListActivity;
import com.solberia.utilities.Util;
import com.solberia.webservice.GApiRequest;
import com.solberia.webservice.GApiResponse;
import com.solberia.xei.webservice.WebApi;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.reflect.TypeToken;
import com.uxcam.UXCam;

public class SplashActivity extends Activity {

	/**
	 * These keys are read from both the plain intent extras and the Batch push payload bundle.
	 */
	public static final String KEY_LINK_VALUE = "LinkValue";
	public static final String KEY_LINK_TYPE = "LinkType";
	/**
	 * These are the numbers that linkType must parse to; handlePushNotification switches on them.
	 */
	public static final int TYPE_PRODUCT = 1;
	public static final int TYPE_PRODUCT_LIST = 2;
	public static final int TYPE_MAIN = 3;
	public static final int TYPE_URL = 4;
	public static final int TYPE_COLLECTION = 5;
	public static final int TYPE_NOTIFICATION_CENTER = 6;
	private static final String TAG_DEBUG = SplashActivity.class.getSimpleName();
	private String linkValue;
	private String linkType;
	private Tracker t;
	/**
	 * Counts failed API-information requests so that retries stop after two.
	 */
	private int errorCounter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		if (getIntent() != null && getIntent().getData() != null) {
			Uri data = getIntent().getData();
			String out = data.getQueryParameter("out");
			// A URI whose first path segment is "mag", or that has a non-empty "out" query value,
			// opens whole in the web view, and the splash finishes before any other routing.
			if (data.getPathSegments().size() > 0 && data.getPathSegments().get(0).equalsIgnoreCase("mag")) {
				Intent i = new Intent(this, WebViewActivity.class);
				i.putExtra("url", data.toString());
				startActivity(i);
				this.finish();
			} else if (out != null && !out.isEmpty()) {
				Intent i = new Intent(this, WebViewActivity.class);
				i.putExtra("url", data.toString());
				startActivity(i);
				this.finish();
			}
		}

		// Either extra may be absent and stay null; a null linkValue keeps activityChooser off the
		// push branch.
		try {
			this.linkValue = getIntent().getStringExtra(KEY_LINK_VALUE);
			this.linkType = getIntent().getStringExtra(KEY_LINK_TYPE);
		} catch (Exception e) {
		}

		// When a Batch payload exists, it overrides the extras above. When it is missing,
		// getString on the null bundle throws, and the catch keeps the earlier values.
		try {
			Bundle batchExtra = getIntent().getBundleExtra("batchPushPayload");
			this.linkType = batchExtra.getString(KEY_LINK_TYPE);
			this.linkValue = batchExtra.getString(KEY_LINK_VALUE);
		} catch (Exception e) {
			Log.i(TAG_DEBUG, "There is no any Batch Payload.");
		}

		// activityChooser uses this tracker to record which entry path led here.
		t = ((AppController) getApplication()).getTracker(AppController.TrackerName.APP_TRACKER);

		// Session recording starts here and is tagged with the user name only when someone is
		// logged in. Any failure is printed and does not stop the launch.
		try {
			UXCam.startWithKey("YOUR_UXCAM_APP_KEY", "release_cafeBazaar");
			if (User.isLogedIn()) {
				UXCam.tagUsersName(User.getLoginResult().getUserName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void activityChooser() {

		// The checks run in a fixed order. A forced update hides both push data and links, and
		// push data (a non-null linkValue) wins over the intent URI. Every path ends with the fade
		// transition and finish.
		if (AppController.getInstance().isForceUpdate()) {
			Intent intent = new Intent(this, ForceUpdateActivity.class);
			startActivity(intent);
		} else if (linkValue != null) {
			String screenName = "Splash, From: Push Notification";
			t.setScreenName(screenName);
			t.send(new HitBuilders.AppViewBuilder().build());
			handlePushNotification();
		} else if (getIntent().getData() != null) {
			String screenName = "Splash, From: Web Browser";
			t.setScreenName(screenName);
			t.send(new HitBuilders.AppViewBuilder().build());
			handleAdjustIntent(getIntent().getData());
		} else {
			String screenName = "Splash, From: Android Launcher";
			t.setScreenName(screenName);
			t.send(new HitBuilders.AppViewBuilder().build());
			Intent MainActivityIntent = new Intent(this, MainActivity.class);
			startActivity(MainActivityIntent);
		}
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		finish();
	}

	/**
	 * The lowercased path is matched by substring, and the first match wins, so order matters: a
	 * path "/home-wishlist" opens MainActivity, not the wish list. Targets that need a session
	 * send logged-out users to CartPasswordActivity.
	 */
	private void handleAdjustIntent(Uri deepLink) {
		if (deepLink == null) {
			Intent i = new Intent(this, MainActivity.class);
			startActivity(i);
			return;
		}

		String schema = deepLink.getScheme();
		deepLink.getHost();
		String pathUrl;
		String path = deepLink.getPath();
		if (path != null) {
			pathUrl = path.toLowerCase();
		} else {
			pathUrl = "";
		}

		// The "digimob" scheme skips all path checks.
		if (schema != null && schema.equalsIgnoreCase("digimob")) {
			processSolberiaUrl();
		} else if (pathUrl.contains("signin")) {
			if (isLogin()) {
				Intent i = new Intent(this, MainActivity.class);
				startActivity(i);
			} else {
				Intent i = new Intent(this, CartPasswordActivity.class);
				startActivity(i);
			}
		} else if (pathUrl.contains("signup")) {
			if (isLogin()) {
				Intent i = new Intent(this, MainActivity.class);
				startActivity(i);
			} else {
				Intent i = new Intent(this, CartRegisterActivity.class);
				i.putExtra("isMain", "isMain");
				startActivity(i);
			}
		} else if (pathUrl.contains("inbox")) {
			if (isLogin()) {
				Intent i = new Intent(this, NotificationCenterActivity.class);
				startActivity(i);
			} else {
				Intent i = new Intent(this, CartPasswordActivity.class);
				startActivity(i);
			}
		} else if (pathUrl.contains("home")) {
			Intent i = new Intent(this, MainActivity.class);
			startActivity(i);
		} else if (pathUrl.contains("wishlist")) {
			if (isLogin()) {
				Intent i = new Intent(this, WishListActivity.class);
				startActivity(i);
			} else {
				Intent i = new Intent(this, CartPasswordActivity.class);
				startActivity(i);
			}
		} else if (pathUrl.contains("productid")) {
			try {
				// The id is the text after the first "="; for example, the path "/productid=123"
				// gives "123". A path without "=" throws on parts[1] and falls back to
				// MainActivity.
				String[] parts = pathUrl.split("=");
				String productid = parts[1];
				Intent i = new Intent(this, ProductDetailsActivity.class);
				i.putExtra("productId", productid);
				startActivity(i);
			} catch (Exception e) {
				Intent i = new Intent(this, MainActivity.class);
				startActivity(i);
			}
		} else if (pathUrl.contains("productlist")) {
			try {
				// This branch uses the full URI, not the lowercased path, so the query keeps its
				// case. For "...productlist?query=abc&adjust_reftag=x", parts[1] is
				// "abc&adjust_reftag=x" and querystring[0] is "abc&". Dropping the last character
				// then gives "abc".
				String data = getIntent().getData().toString();
				String[] parts = data.split("query=");
				String[] querystring = parts[1].split("adjust_reftag");
				Intent i = ProductsListActivity.getIntent(parts[1].contains("adjust_reftag") ? querystring[0].substring(0, querystring[0].length() - 1) : querystring[0], "", this);
				startActivity(i);
			} catch (Exception e) {
				Intent i = new Intent(this, MainActivity.class);
				startActivity(i);
			}
		} else if (pathUrl.contains("setting")) {
			Intent i = new Intent(this, SettingActivity.class);
			startActivity(i);
		} else if (pathUrl.contains("cart")) {
			Intent i = new Intent(this, BasketActivity.class);
			startActivity(i);
		} else if (pathUrl.contains("landing")) {
			try {
				// The page's address is the link's "url" query value, which the path doesn't hold.
				String[] parts = deepLink.toString().split("url=");
				// Only the text up to the next "&" is taken and percent-decoded; for example,
				// "url=a%2Fb&x=1" gives "a/b".
				String url = Uri.decode(parts[1].split("&")[0]);
				Intent i = new Intent(this, WebViewActivity.class);
				i.putExtra("url", url);
				startActivity(i);
			} catch (Exception e) {
				Intent i = new Intent(this, MainActivity.class);
				startActivity(i);
			}
		} else {
			processSolberiaUrl();
		}
	}

	private void handleSolberiaIntent() {

	}

	/**
	 * The URI is read again from the intent and lowercased. "?branch_used=true" is removed and "/"
	 * is appended, so an id at the end still has a terminator. Branches are tried in order
	 * (search, product, main/, /p/, landing), and activityChooser finishes the splash after this
	 * returns.
	 */
	private void processSolberiaUrl() {
		try {
			String returnUrl = getIntent().getData().toString().toLowerCase();
			returnUrl = returnUrl.replace("?branch_used=true", "") + "/";
			if (returnUrl.contains("search")) {
				// Everything from the last "search" onward is passed on; "x/search/abc" becomes
				// "search/abc/".
				int searchIndex = returnUrl.lastIndexOf("search");
				String searchString = returnUrl.substring(searchIndex);
				Intent i = ProductsListActivity.getIntent(this, searchString);
				startActivity(i);
				finish();
			} else if (returnUrl.contains("product")) {
				// The id lies between the last "dkp-" and the next "/" (or "?"). For
				// ".../dkp-123/name/", dkpString is "dkp-123/name/" and afterDkpIndex is 7, so
				// substring(dkpIndex+4, dkpIndex+7) gives "123". Without "dkp-", dkpIndex is -1,
				// substring throws, and the catch opens MainActivity.
				int dkpIndex = returnUrl.lastIndexOf("dkp-");
				String dkpString = returnUrl.substring(dkpIndex);
				int afterDkpIndex = dkpString.indexOf("/");
				if (afterDkpIndex == -1) {
					afterDkpIndex = dkpString.indexOf("?");
				}
				String productId = returnUrl.substring(dkpIndex + 4, dkpIndex + +afterDkpIndex);
				Intent i = new Intent(this, ProductDetailsActivity.class);
				i.putExtra("productId", productId);
				startActivity(i);
				finish();
			} else if (returnUrl.contains("main/")) {
				// The category code is the last segment after "/main/". For "x/main/a/b/",
				// splitting "a/b/" on "/" gives ["a","b"] because split drops trailing empties, so
				// catString is "b".
				String[] mString = returnUrl.split("/main/");
				mString[1].replaceAll("//", "/");
				final String[] mmString = mString[1].split("/");
				final String catString = mmString[mmString.length - 1];

				GApiRequest<Integer> getCategoryIdByUrlCodeRequest = new GApiRequest<>();
				// The server maps the code to a numeric id without blocking. The response opens
				// MainCategoryActivity, and an error opens MainActivity.
				getCategoryIdByUrlCodeRequest.GApiCall(this, "Category/GetCategoryIdByUrlCode?categoryUrlCode="+catString, new GApiRequest.GWebListener<Integer>() {
					@Override
					public void onResponce(Integer id) {
						Intent i = new Intent(SplashActivity.this, MainCategoryActivity.class);
						i.putExtra("categoryId", id + "");
						i.putExtra("QueryStringValue", catString);
						startActivity(i);
						finish();
					}

					@Override
					public void onError(String msg) {
						startActivity(new Intent(SplashActivity.this, MainActivity.class));
					}
				}, 0, new TypeToken<GApiResponse<Integer>>() {
				}.getType(), null, null);


			} else if (returnUrl.contains("/p/")) {
				// Everything after "/p/" with its slashes removed becomes the id; "x/p/42/" gives
				// "42".
				String[] splittedUrl = returnUrl.split("/p/");
				String productId = splittedUrl[1].replace("/", "");
				Intent i = new Intent(this, ProductDetailsActivity.class);
				i.putExtra("productId", productId);
				startActivity(i);
				finish();
			} else if (returnUrl.contains("landing")) {
				Intent i = new Intent(this, WebViewActivity.class);
				i.putExtra("url", returnUrl);
				startActivity(i);
				finish();
			} else if (!returnUrl.contains("dkc=")) {
				Intent i = new Intent(this, MainActivity.class);
				startActivity(i);
				finish();
			}
		} catch (Exception e) {
			// Any exception, such as a missing URI or marker, falls back to MainActivity.
			e.getMessage();
			startActivity(new Intent(this, MainActivity.class));
		}
	}

	private void handlePushNotification() {
		Intent pushIntent = null;
		// linkType must hold one of the TYPE_ numbers as text. Any other number leaves pushIntent
		// null, and the method only logs.
		switch (Integer.parseInt(this.linkType)) {
			case TYPE_PRODUCT:
				pushIntent = new Intent(SplashActivity.this, ProductDetailsActivity.class);
				pushIntent.putExtra("productId", linkValue);
				break;

			case TYPE_PRODUCT_LIST:
				String queryString = linkValue.replace("https://www.solberia.com/", "").replace("https://solberia.com/", "").replace("http://www.solberia.com/", "").replace("http://solberia.com/", "").replace("www.solberia.com/", "").replace("solberia.com/", "").replace("http://www.solberia.com/", "").replace("http://solberia.com/", "").replace("www.solberia.com/", "").replace("solberia.com/", "");
				pushIntent = ProductsListActivity.getIntent(SplashActivity.this, queryString);
				break;

			case TYPE_MAIN:
				pushIntent = new Intent(SplashActivity.this, MainActivity.class);
				break;

			case TYPE_URL:
				// Values containing "biroonazapp" go to the system as an ACTION_VIEW intent, and
				// every other URL opens in WebViewActivity.
				if (linkValue.contains("biroonazapp")) {
					pushIntent = new Intent(Intent.ACTION_VIEW);
					pushIntent.setData(Uri.parse(linkValue));
				} else {
					pushIntent = new Intent(SplashActivity.this, WebViewActivity.class);
					pushIntent.putExtra("url", linkValue);
				}
				break;

			case TYPE_COLLECTION:
				pushIntent = new Intent(SplashActivity.this, CollectionActivity.class);
				pushIntent.putExtra("collectionId", linkValue);
				break;

			case TYPE_NOTIFICATION_CENTER:
				pushIntent = new Intent(SplashActivity.this, NotificationCenterActivity.class);
				break;
		}
		if (pushIntent != null) {
			startActivity(pushIntent);
		} else {
			Log.e("splash", "push intent is null");
		}

	}

	private void getApiInformationRequest() {
		// On success the information is stored and marked as received, so later onStart calls skip
		// the request. On errors the request is retried while errorCounter is 0 or 1. That makes
		// three attempts in total before NoDataActivity opens.
		WebApi.makeGetAndroidApiInfoRequest(new GApiRequest.GWebListener<DTOApiInformation>() {
			@Override
			public void onResponce(DTOApiInformation dtoApiInformation) {
				ApiInformationKeeper.getInstance().setApiInformation(dtoApiInformation);
				ApiInformationKeeper.getInstance().setIsApiInformationReceived(true);
				activityChooser();
			}

			@Override
			public void onError(String errorMessage) {
				if (SplashActivity.this.errorCounter < 2) {
					getApiInformationRequest();
					SplashActivity.this.errorCounter += 1;
				} else {
					Intent i = new Intent(SplashActivity.this, NoDataActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
			}
		}).send();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent makes later getIntent calls, such as in activityChooser and
		// processSolberiaUrl, see the new link. linkType and linkValue are not read again here.
		Batch.onNewIntent(this, intent);
		super.onNewIntent(intent);
		setIntent(intent);
	}

	@Override
	protected void onStart() {
		// Routing runs on every start. When offline, NoDataActivity opens with CLEAR_TOP.
		// Otherwise the API request runs only until the shared keeper marks its data as received.
		super.onStart();
		if (!Util.isNetworkOnline(this)) {
			Intent i = new Intent(SplashActivity.this, NoDataActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		} else if (!ApiInformationKeeper.getInstance().isApiInformationReceived()) {
			getApiInformationRequest();
		} else {
			activityChooser();
		}

	}

	private boolean isLogin() {
		return User.isLogedIn();
	}
}
