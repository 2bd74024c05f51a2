/*
 * Runs the product search screen with three inputs: typed text with live suggestions, voice
 * recognition, and a camera barcode scanner. Each keystroke reaches autoCompleteAdapter. Below two
 * characters the adapter shows stored history from mDatabaseHandler; otherwise a web autocomplete
 * request fills it. Keyboard searches and voice results go through openProductListScreen, which
 * saves the query and opens the product list. The scanner button runs checkPermissionBeforeStart,
 * then createCameraSource, then startCameraSource, which reveals mrelativeLayout over the screen;
 * detected codes reach parseQrCode on the UI thread. When launched with the "is_from_widget"
 * extra, setupActivityTransition sets rect, lp, searchView and yTranslateValue, which
 * animateSearchView and onAnimationsEnd then read.
 */
package com.solberia.activities;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.TransitionDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ActionMode;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solberia.R;
import com.solberia.app.ApiInformationKeeper;
import com.solberia.app.AppController;
import com.solberia.databases.DatabaseHandler;
import com.solberia.models.DTOApiInformation;
import com.solberia.productlist.models.AutoCompleteResult;
import com.solberia.productlist.models.AutoCompleteUrlsItem;
import com.solberia.productlist.models.SearchUrlsItem;
import com.solberia.productlist.views.activities.ProductsListActivity;
import com.solberia.webservice.GApiRequest;
import com.solberia.xei.Utilities;
import com.solberia.xei.analytics.UserEventLoggerImpl;
import com.solberia.xei.vision.BarcodeGraphic;
import com.solberia.xei.vision.BarcodeGraphicTracker;
import com.solberia.xei.vision.BarcodeTrackerFactory;
import com.solberia.xei.vision.camera.CameraSource;
import com.solberia.xei.vision.camera.CameraSourcePreview;
import com.solberia.xei.vision.camera.GraphicOverlay;
import com.solberia.xei.webservice.VolleyHelper;
import com.solberia.xei.webservice.WebApi;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Milliseconds for the root background's TransitionDrawable, and also the delay before
	 * animateSearchView starts, so the background fade ends before the search bar moves.
	 */
	private static final int ACTIVITY_TRANSITION_DURATION = 400;
	/**
	 * Shared by the translate animation and the width animator in animateSearchView, so the move
	 * and the widening finish together.
	 */
	private static final int SEARCH_VIEW_MOVE_ANIMATION_DURATION = 200;
	private static final String TAG = "SearchActivity";
	// Intent request code to handle updating and installing google play servises
	private static final int RC_HANDLE_GMS = 9001;
	// Request code for the camera permission
	private static final int RC_HANDLE_CAMERA_PERM = 2;
	// Bools for auto-focus (for successive scans) and torch (flash)
	private static final boolean CAMERA_AUTO_FOCUS = true;
	/**
	 * These camera flags are not read; checkPermissionBeforeStart passes literal true/false, and
	 * onRequestPermissionsResult reads intent extras instead.
	 */
	private static final boolean CAMERA_USE_FLASH = false;
	// constants used to pass extra data in the intent
	public static final String AutoFocus = "AutoFocus";
	/**
	 * Intent extras read only after the permission dialog grants the camera, defaulting to false;
	 * the direct path in checkPermissionBeforeStart always uses autofocus on and flash off.
	 */
	public static final String UseFlash = "UseFlash";
	/**
	 * Extra key under which onTap puts the detected Barcode into the result intent.
	 */
	public static final String BarcodeObject = "Barcode";
	@SuppressWarnings("FieldCanBeLocal")
	private static final String TAG_DEBUG = SearchActivity.class.getSimpleName();
	/**
	 * Constants
	 */
	private static final int RESULT_SPEECH = 1;
	/**
	 * variables
	 */
	private boolean isFromWidget = false;
	/**
	 * Screen bounds of the launching widget, set only in the widget branch of
	 * setupActivityTransition; animateSearchView dereferences it, so that method needs this branch
	 * to have run first.
	 */
	private Rect rect;

	private ScaleGestureDetector scaleGestureDetector;
	private GestureDetector gestureDetector;

	private RelativeLayout mrelativeLayout;
	@SuppressWarnings("FieldCanBeLocal")
	private ImageButton mBackImageButton;
	private EditText mSearchEditText;
	private ImageButton mQrCodeScanImageButton;
	private ImageButton mSpeechRecognitionImageButton;
	private CardView mAutoCompletionCardView;
	private ImageButton mClearTextImageButton;
	/**
	 * Filled by showSearchHistory, then reversed and deduplicated in place.
	 */
	private List<String> mSearchQueryList;
	private AutoCompleteAdapter autoCompleteAdapter;
	private RecyclerView mSearchHistoryRecyclerView;
	private CameraSourcePreview mPreview;
	private GraphicOverlay<BarcodeGraphic> mGraphicOverlay;
	private DatabaseHandler mDatabaseHandler;
	/**
	 * Shown while an autocomplete request is in flight and hidden by either callback or when the
	 * text drops below two characters.
	 */
	private View progressBar;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The search layout is set before any findViewById below, because every lookup depends on
		// it.
		setContentViewWithSideNav(R.layout.activity_search, true);

		// activity transition
		setupActivityTransition();

		// initialize views
		mrelativeLayout = (RelativeLayout) findViewById(R.id.reveal_RelativeLayout);
		mBackImageButton = (ImageButton) findViewById(R.id.toolbarSearch_iv_backButton);
		mSearchEditText = (EditText) findViewById(R.id.toolbarSearch_tv_searchbox);
		mQrCodeScanImageButton = (ImageButton) findViewById(R.id.toolbarSearch_iv_qrcode);
		mSpeechRecognitionImageButton = (ImageButton) findViewById(R.id.toolbarSearch_iv_voiceSearchButton);
		mClearTextImageButton = (ImageButton) findViewById(R.id.toolbarSearch_iv_clearButton);
		// history recycler view
		mAutoCompletionCardView = (CardView) findViewById(R.id.activitySpeechSearch_cardView_autoComplete);
		mSearchHistoryRecyclerView = (RecyclerView) findViewById(R.id.activitySpeechSearch_listView_searchHistory);
		// One adapter serves both history rows and web suggestions; showSearchHistory and the
		// autocomplete callback each replace its items wholesale.
		mSearchHistoryRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		autoCompleteAdapter = new AutoCompleteAdapter(this);
		mSearchHistoryRecyclerView.setAdapter(autoCompleteAdapter);
		DividerItemDecoration itemDecorator = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
		itemDecorator.setDrawable(ContextCompat.getDrawable(this, R.drawable.shape_divider));
		mSearchHistoryRecyclerView.addItemDecoration(itemDecorator);
		mAutoCompletionCardView.setVisibility(View.VISIBLE);

		// QR code scanner
		mPreview = (CameraSourcePreview) findViewById(R.id.activitySearch_cameraSourcePreview_preview);
		// Unchecked cast; the layout must declare this view as a GraphicOverlay for barcode
		// graphics to draw.
		mGraphicOverlay = (GraphicOverlay<BarcodeGraphic>) findViewById(R.id.activitySearch_GraphicOverlay_graphicOverlay);
		progressBar = findViewById(R.id.progressBar_search);
		mBackImageButton.setOnClickListener(this);
		mQrCodeScanImageButton.setOnClickListener(this);
		mSpeechRecognitionImageButton.setOnClickListener(this);
		mClearTextImageButton.setOnClickListener(this);
		disableTextSelectionActionbar();
		mSearchEditText.setTypeface(AppController.getInstance().iran_new);

		// open keyboard
		if (mSearchEditText.requestFocus()) {
			// Requests the soft keyboard as soon as the window takes input focus, so typing can
			// start at once.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}


		mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The search key submits the trimmed text. An empty query makes
				// openProductListScreen return false and do nothing, but the event is still
				// consumed.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String searchQuery = mSearchEditText.getText().toString().trim();
					openProductListScreen(searchQuery, "Soft Key Board");
					return true;
				}
				return false;
			}
		});


		mSearchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// The keyword is handed over before branching, so the adapter always knows the
				// current text, even when it is showing history.
				autoCompleteAdapter.setKeyword(editable.toString());

				// Length is measured on untrimmed text. "a" (1 char) returns to history, and "ab"
				// (2 chars) sends a request.
				if (editable.toString().length() < 2) {
					mClearTextImageButton.setVisibility(View.GONE);
					mQrCodeScanImageButton.setVisibility(View.VISIBLE);
					// Dropping pending requests here keeps a slow reply to an earlier keystroke
					// from replacing the history just shown.
					VolleyHelper.cancelPendingRequests(VolleyHelper.TAG_REQUEST);
					mSpeechRecognitionImageButton.setVisibility(View.VISIBLE);
					autoCompleteAdapter.clear();
					showSearchHistory();
					progressBar.setVisibility(View.GONE);
				} else {
					// Cancelling before sending leaves only the newest keystroke's request pending
					// under this tag. For "abc", the request for "ab" is cancelled when "abc" is
					// sent.
					VolleyHelper.cancelPendingRequests(VolleyHelper.TAG_REQUEST);
					progressBar.setVisibility(View.VISIBLE);
					WebApi.makeAutoCompleteRequest(editable.toString(), new GApiRequest.GWebListener<AutoCompleteResult>() {
						@Override
						public void onResponce(AutoCompleteResult autoCompleteUrlses) {
							// The reply carries two lists, suggestion URLs and search URLs, and
							// both go to the adapter together.
							autoCompleteAdapter.setItems(autoCompleteUrlses.getAutoCompleteUrls(), autoCompleteUrlses.getSearchUrls());
							progressBar.setVisibility(View.GONE);
						}

						@Override
						public void onError(String errorMessage) {
							Log.e(TAG, "onError: " + errorMessage);
							progressBar.setVisibility(View.GONE);
						}
					}).send();
					// The buttons swap and the clear button fades in only on the first transition
					// from short to long text, not on every further keystroke.
					if (mClearTextImageButton.getVisibility() == View.GONE) {
						mQrCodeScanImageButton.setVisibility(View.GONE);
						mSpeechRecognitionImageButton.setVisibility(View.GONE);
						mClearTextImageButton.setVisibility(View.VISIBLE);
						mClearTextImageButton.startAnimation(AnimationUtils.loadAnimation(SearchActivity.this, android.R.anim.fade_in));
					}
				}
			}
		});


		// initialize database handler
		mDatabaseHandler = new DatabaseHandler(this);
		showSearchHistory();
		gestureDetector = new GestureDetector(this, new CaptureGestureListener());
	}


	/**
	 * Delegates to the base class's onResumeWithNavSide; the lint suppression is there because
	 * super.onResume() is not called directly here.
	 */
	@SuppressLint("MissingSuperCall")
	@Override
	protected void onResume() {
		onResumeWithNavSide();
	}

	/**
	 * Pausing hides the scanner overlay, stops the preview and re-enables the scan button, so the
	 * scanner can be reopened after returning. The camera source is kept and only released in
	 * onDestroy.
	 */
	@Override
	public void onPause() {
		super.onPause();
		mrelativeLayout.setVisibility(View.GONE);
		mQrCodeScanImageButton.setClickable(true);

		hideKeyboard();

		if (mPreview != null) {
			mPreview.stop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mPreview != null) {
			mPreview.release();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// EXTRA_MAX_RESULTS is 1 in startVoiceRecognitionActivity, so the first entry is the
		// single best match.
		if (requestCode == RESULT_SPEECH && resultCode == RESULT_OK && data != null) {
			ArrayList<String> voiceText = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			openProductListScreen(voiceText.get(0), "Voice Search");
		}
	}


	@SuppressWarnings("JavaDoc")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void disableTextSelectionActionbar() throws NoClassDefFoundError {
		try {
			mSearchEditText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
				@Override
				public boolean onCreateActionMode(ActionMode mode, Menu menu) {
					return false;
				}

				@Override
				public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
					return false;
				}

				@Override
				public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
					return false;
				}

				@Override
				public void onDestroyActionMode(ActionMode actionMode) {
				}
			});
		} catch (NoClassDefFoundError e) {
			Log.e(TAG_DEBUG, "Can not disable Text Selection Actionbar -> " + e.getMessage());
		}
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.toolbarSearch_iv_backButton:
				// If the scanner is open, back hides it with a 200 ms circular reveal and releases
				// the preview afterwards; otherwise it finishes the activity.
				if (mrelativeLayout.getVisibility() == View.VISIBLE) {
					Utilities.goneViewByCircularReveal(mrelativeLayout, 200);
					// Posted so the release runs after the hide animation has been scheduled; the
					// catch keeps a failing release from crashing the back action.
					mrelativeLayout.post(new Runnable() {
						@Override
						public void run() {
							if (mPreview != null) {
								try {
									mPreview.release();
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}
					});
					mQrCodeScanImageButton.setClickable(true);
				} else {
					finish();
				}
				break;
			case R.id.toolbarSearch_iv_qrcode:
				// On Lollipop and later, the keyboard hide and scanner start wait 230 ms; on older
				// versions they run at once.
				if (Utilities.getAndroidApiLevel() >= Build.VERSION_CODES.LOLLIPOP) {
					mrelativeLayout.postDelayed(new Runnable() {
						@Override
						public void run() {
							hideKeyboard();
							checkPermissionBeforeStart();
						}
					}, 230);
				} else {
					hideKeyboard();
					checkPermissionBeforeStart();
				}
				// The button stays disabled while the scanner opens, so repeated taps cannot start
				// it twice. It is re-enabled when the scanner closes, fails to start, accepts a
				// code, or the camera permission has to be requested, and in onPause.
				mQrCodeScanImageButton.setClickable(false);

				break;
			case R.id.toolbarSearch_iv_voiceSearchButton:
				// Voice search hides any open scanner and clears the box. Through the text
				// watcher, clearing shows history again.
				mrelativeLayout.setVisibility(View.GONE);
				startVoiceRecognitionActivity();
				mSearchEditText.setText("");
				mQrCodeScanImageButton.setClickable(true);
				break;
			case R.id.toolbarSearch_iv_clearButton:
				mSearchEditText.setText("");
				break;
		}
	}

	/**
	 * Handles the requesting of the camera permission.  This includes
	 * showing a "Snackbar" message of why the permission is needed then
	 * sending the request.
	 */
	private void requestCameraPermission() {
		Log.w(TAG, "Camera permission is not granted. Requesting permission");

		final String[] permissions = new String[]{Manifest.permission.CAMERA};

		// Without a rationale to show, the system dialog is requested directly. Otherwise a
		// snackbar explains the need, and its OK button makes the same request.
		if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
			ActivityCompat.requestPermissions(this, permissions, RC_HANDLE_CAMERA_PERM);
			return;
		}

		final SearchActivity activity = this;

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ActivityCompat.requestPermissions(activity, permissions, RC_HANDLE_CAMERA_PERM);
			}
		};

		Utilities.showRtlSnackbar(mGraphicOverlay, getResources().getString(R.string.permission_camera_rationale), getResources().getString(R.string.ok), R.color.solberia_green_light, listener);
	}

	@SuppressLint("InlinedApi")
	private void createCameraSource(boolean autoFocus, boolean useFlash) {
		Context context = getApplicationContext();

		// A barcode detector is created to track barcodes.  An associated multi-processor instance
		// is set to receive the barcode detection results, track the barcodes, and maintain
		// graphics for each barcode on screen.  The factory is used by the multi-processor to
		// create a separate tracker instance for each barcode.
		BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(getApplicationContext()).build();
		// Each detection arrives through this listener; parseQrCode touches views and starts
		// activities, so it is posted to the UI thread. Null display values are dropped.
		BarcodeTrackerFactory barcodeFactory = new BarcodeTrackerFactory(mGraphicOverlay, new BarcodeGraphicTracker.NewDetectionListener() {
			@Override
			public void onNewDetection(final Barcode barcode) {
				if (barcode.displayValue != null) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							parseQrCode(barcode.displayValue.trim());
						}
					});
				}

			}
		});
		// MultiProcessor asks the factory for a separate tracker per barcode, so several codes in
		// one frame each get a graphic.
		barcodeDetector.setProcessor(new MultiProcessor.Builder<>(barcodeFactory).build());

		if (!barcodeDetector.isOperational()) {
			// Note: The first time that an app using the barcode or face API is installed on a
			// device, GMS will download a native libraries to the device in order to do detection.
			// Usually this completes before the app is run for the first time.  But if that
			// download has not yet completed, then the above call will not detect any barcodes
			// and/or faces.
			//
			// isOperational() can be used to check if the required native libraries are currently
			// available.  The detectors will automatically become operational once the library
			// downloads complete on device.

			// Check for low storage.  If there is low storage, the native library will not be
			// downloaded, so detection will not become operational.
			IntentFilter lowstorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
			// A null receiver returns the sticky low-storage broadcast if one is current, so a
			// non-null result means storage is low now.
			boolean hasLowStorage = registerReceiver(null, lowstorageFilter) != null;

			if (hasLowStorage) {
				Toast.makeText(this, R.string.low_storage_error, Toast.LENGTH_LONG).show();
				Log.w(TAG, getString(R.string.low_storage_error));
			}
		}

		// Creates the camera.  Note that this uses a higher resolution in comparison
		// to other detection examples to enable the barcode detector to detect small barcodes
		// at long distances.
		CameraSource.Builder builder = new CameraSource.Builder(getApplicationContext(), barcodeDetector).setFacing(CameraSource.CAMERA_FACING_BACK).setRequestedPreviewSize(1600, 1024).setRequestedFps(15.0f);

		// make sure that auto focus is an available option
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// A null focus mode leaves focus at the camera's default when autofocus is off.
			builder = builder.setFocusMode(autoFocus ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : null);
		}

		// The preview's previous source is released before a new one is built, so only one source
		// holds the camera.
		if (mPreview != null) {
			mPreview.release();
		}
		// A null flash mode leaves the torch off; the resulting source is what startCameraSource
		// starts.
		mCameraSource = builder.setFlashMode(useFlash ? Camera.Parameters.FLASH_MODE_TORCH : null).build();
	}

	/**
	 * Callback for the result from requesting permissions. This method
	 * is invoked for every call on {@link #requestPermissions(String[], int)}.
	 * <p>
	 * <strong>Note:</strong> It is possible that the permissions request interaction
	 * with the user is interrupted. In this case you will receive empty permissions
	 * and results arrays which should be treated as a cancellation.
	 * </p>
	 *
	 * @param requestCode  The request code passed in {@link #requestPermissions(String[], int)}.
	 * @param permissions  The requested permissions. Never null.
	 * @param grantResults The grant results for the corresponding permissions
	 *                     which is either {@link PackageManager#PERMISSION_GRANTED}
	 *                     or {@link PackageManager#PERMISSION_DENIED}. Never null.
	 * @see #requestPermissions(String[], int)
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Other request codes go to the superclass untouched.
		if (requestCode != RC_HANDLE_CAMERA_PERM) {
			Log.d(TAG, "Got unexpected permission result: " + requestCode);
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}

		// An empty grantResults array, which means the request was interrupted, counts as a denial
		// and falls through to the dialog.
		if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			Log.d(TAG, "Camera permission granted - initialize the camera source");
			// we have permission, so create the camerasource
			boolean autoFocus = getIntent().getBooleanExtra(AutoFocus, false);
			boolean useFlash = getIntent().getBooleanExtra(UseFlash, false);
			createCameraSource(autoFocus, useFlash);

			startCameraSource();

			return;
		}

		Log.i(TAG, "Permission not granted: results len = " + grantResults.length + " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				finish();
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Accepting the denial dialog finishes the whole activity, not just the scanner.
		builder.setTitle("Shopsite")
				.setMessage(R.string.no_camera_permission)
				.setPositiveButton(R.string.ok, listener)
				.show();
	}

	/**
	 * Without a camera feature, only a toast appears. Without permission, it requests it and
	 * re-enables the button. startCameraSource runs in both camera branches but opens the preview
	 * only when mCameraSource is non-null.
	 */
	private void checkPermissionBeforeStart() {
		if (getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			int rc = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
			if (rc == PackageManager.PERMISSION_GRANTED) {
				createCameraSource(true, false);
			} else {
				requestCameraPermission();
				mQrCodeScanImageButton.setClickable(true);
			}
			startCameraSource();
		} else {
			Toast.makeText(getApplicationContext(), getString(R.string.voice_search_not_support), Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Set by createCameraSource and nulled only when starting fails; release elsewhere goes
	 * through mPreview and leaves this reference in place.
	 */
	private CameraSource mCameraSource;

	/**
	 * Starts the camera source, if it exists, and reveals the scanner view.
	 */
	private void startCameraSource() throws SecurityException {
		Log.i("Camera", "startCameraSource");
		// check that the device has play services available.
		int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext());
		if (code != ConnectionResult.SUCCESS) {
			Dialog dlg = GoogleApiAvailability.getInstance().getErrorDialog(this, code, RC_HANDLE_GMS);
			dlg.show();
		}
		Log.i("Camera", "" + mCameraSource);
		if (mCameraSource != null) {
			try {
				// The overlay is revealed before the preview starts. On any failure the source is
				// released and nulled, the overlay hidden and the button re-enabled, so the next
				// tap rebuilds from scratch.
				Utilities.visibleViewByCircularReveal(mrelativeLayout, 200, 0, 0);
				mPreview.start(mCameraSource, mGraphicOverlay);
			} catch (Exception e) {
				Log.e(TAG, "Unable to start camera source.", e);
				mCameraSource.release();
				mCameraSource = null;
				mrelativeLayout.setVisibility(View.GONE);
				mQrCodeScanImageButton.setClickable(true);
			}
		}
	}



	/**
	 * onTap is called to capture the oldest barcode currently detected and
	 * return it to the caller.
	 *
	 * @param rawX - the raw position of the tap
	 * @param rawY - the raw position of the tap.
	 * @return true if a barcode was found.
	 */
	private boolean onTap(float rawX, float rawY) {
		// Takes the first graphic on the overlay; the tap coordinates are not used to pick one.
		@SuppressWarnings("deprecation") BarcodeGraphic graphic = mGraphicOverlay.getFirstGraphic();

		Barcode barcode = null;
		boolean finish = false;
		if (graphic != null) {
			barcode = graphic.getBarcode();
			if (barcode != null) {
				Intent data = new Intent();
				data.putExtra(BarcodeObject, barcode);
				setResult(CommonStatusCodes.SUCCESS, data);
			} else {
				Log.d(TAG, "barcode data is null");
			}
		} else {
			Log.d(TAG, "no barcode detected");
		}
		// Because finish is never changed, this is true exactly when a barcode was found and put
		// in the result.
		return barcode != null ? true : finish;
	}

	/**
	 * Forwards confirmed single taps to onTap.
	 */
	private class CaptureGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// An unconsumed tap falls back to the default listener's result.
			return onTap(e.getRawX(), e.getRawY()) || super.onSingleTapConfirmed(e);
		}
	}

	private void parseQrCode(String rawValue) {

		// hostIndex gives 0 for a match and -1 otherwise, so a product of two is 0 if either
		// prefix matches and 1 if neither does. A value starting with the https bare host and then
		// "/" gives (-1)·0 = 0.
		int httpWww = hostIndex(rawValue, "http://www.shopsite.example") * hostIndex(rawValue, "https://www.shopsite.example");
		int httpwww = hostIndex(rawValue, "http://shopsite.example") * hostIndex(rawValue, "https://shopsite.example");
		int noHttpWww = hostIndex(rawValue, "www.shopsite.example");
		int noHttpNoWww = hostIndex(rawValue, "shopsite.example");

		int httpWww_landing = hostIndex(rawValue, "http://www.landing.shopsite.example") * hostIndex(rawValue, "https://www.landing.shopsite.example");
		int httpwww_landing = hostIndex(rawValue, "http://landing.shopsite.example") * hostIndex(rawValue, "https://landing.shopsite.example");
		int noHttpWww_landing = hostIndex(rawValue, "www.landing.shopsite.example");
		int noHttpNoWww_landing = hostIndex(rawValue, "landing.shopsite.example");

		// Valid if any of the eight prefix checks returned 0.
		boolean isValid = httpwww == 0 || httpWww == 0 || noHttpWww == 0 || noHttpNoWww == 0 || httpWww_landing == 0 || httpwww_landing == 0 || noHttpWww_landing == 0 || noHttpNoWww_landing == 0;

		// A valid code opens SplashActivity with the raw value as its data URI, closes the scanner
		// and logs the search. An invalid code only shows a toast and leaves the scanner running.
		if (isValid) {
			Intent intent = new Intent(SearchActivity.this, SplashActivity.class);
			intent.setData(Uri.parse(rawValue));
			startActivity(intent);
			mrelativeLayout.setVisibility(View.GONE);
			mQrCodeScanImageButton.setClickable(true);
			UserEventLoggerImpl.getInstance().search(rawValue, "QR-Code Scanner");
		} else {
			Toast.makeText(this, getString(R.string.error_invalidQrCode), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns 0 when the value starts with the given host prefix and the host ends right there,
	 * otherwise -1.
	 */
	private static int hostIndex(String value, String host) {
		// The value must start with the host, and the host must end there: at the end of the
		// string or at '/', '?' or '#'. For host "shopsite.example" (16 chars),
		// "shopsite.example?x" has '?' at index 16 and gives 0, while "shopsite.exampleX" gives
		// -1.
		if (!value.startsWith(host)) {
			return -1;
		}
		if (value.length() == host.length() || "/?#".indexOf(value.charAt(host.length())) >= 0) {
			return 0;
		}
		return -1;
	}

	/**
	 * Empty queries return false without saving or navigating; the query is not trimmed here, so
	 * voice text arrives as recognized.
	 */
	public boolean openProductListScreen(String searchQuery, String searchButtonName) {
		if (searchQuery.length() != 0) {

			// Saving before navigating means showSearchHistory, which rereads the database,
			// includes this query once the text is cleared.
			mDatabaseHandler.saveSearchHistory(searchQuery);
			// The first argument embeds the query in a "Search/Keyword-<query>/" path string, next
			// to the plain query.
			Intent intent = ProductsListActivity.getIntent("Search/Keyword-" + searchQuery + "/", searchQuery, this);
			UserEventLoggerImpl.getInstance().search(searchQuery, searchButtonName);
			startActivity(intent);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

			return true;
		} else {
			return false;
		}
	}

	/**
	 * Past queries, newest first and each once, as suggestion rows; a tap searches for it again.
	 */
	private void showSearchHistory() {
		// If the handler returns queries in insertion order, reversing and then keeping first
		// occurrences lists each query once at its latest use. Stored [a, b, c, b] becomes [b, c,
		// b, a], then [b, c, a].
		mSearchQueryList = mDatabaseHandler.getAllSearchQueries();
		Collections.reverse(mSearchQueryList);
		removeDuplicateQueries();
		List<AutoCompleteUrlsItem> history = new ArrayList<>();
		for (String query : mSearchQueryList) {
			AutoCompleteUrlsItem item = new AutoCompleteUrlsItem();
			item.setLabel(query);
			history.add(item);
		}
		// History rows carry labels only, and the search-URL list is empty.
		autoCompleteAdapter.setItems(history, new ArrayList<SearchUrlsItem>());
	}

	/**
	 * Clears both the stored history and the in-memory list so they stay consistent.
	 */
	private void clearHistoryDatabase() {
		mDatabaseHandler.clearHistory();
		mSearchQueryList.clear();
	}

	private void removeDuplicateQueries() {
		Set<String> mySet = new LinkedHashSet<String>();
		// A LinkedHashSet keeps the first occurrence of each query in its original order; the list
		// is refilled in place.
		mySet.addAll(mSearchQueryList);
		mSearchQueryList.clear();
		mSearchQueryList.addAll(mySet);
	}

	/**
	 * Check if voice recognition is available or not
	 */

	private boolean isVoiceRecognitionAvailable() {
		// Check if voice recognition is available/installed
		PackageManager packageManager = getPackageManager();
		List<ResolveInfo> intents = packageManager.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		// True when at least one installed activity handles the speech recognition intent.
		return intents.size() != 0;
	}

	/**
	 * Starting the voice recognition activity
	 */
	private void startVoiceRecognitionActivity() {
		// if the language preference be en,showing the english voice search,
		// else showing the persian voice search
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, SearchActivity.this.getClass().getPackage().getName());

		// Exactly "fa-IR", also the default when unset, gets the Persian prompt; any other value
		// gets the English one.
		if (getPreferencedLanguage().equals("fa-IR")) {
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.prompt_activity_voice_recognition));
		} else {
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.prompt_activity_voice_recognition_en));
		}
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		// Only the result with the highest confidence is needed
		intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
		String langPref = getPreferencedLanguage();
		// The same preference value is passed as the recognition language.
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, langPref);
		// Start the Voice recognizer activity for the result.
		try {
			// The result returns to onActivityResult under RESULT_SPEECH; no recognizer installed
			// means a toast instead of a crash.
			startActivityForResult(intent, RESULT_SPEECH);
		} catch (ActivityNotFoundException a) {
			Toast.makeText(getApplicationContext(), getString(R.string.voice_search_not_support), Toast.LENGTH_SHORT).show();
		}
	}

	private String getPreferencedLanguage() {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		// Reads the "languageList" preference, defaulting to "fa-IR".
		return sharedPref.getString("languageList", "fa-IR");
	}

	@Override
	public void onBackPressed() {
		// Back closes, in order: the scanner (stopping, not releasing, the preview), then an open
		// right-side drawer, then the activity itself.
		if (mrelativeLayout.getVisibility() == View.VISIBLE) {
			Utilities.goneViewByCircularReveal(mrelativeLayout, 200);
			mrelativeLayout.post(new Runnable() {
				@Override
				public void run() {
					if (mPreview != null) {
						mPreview.stop();
					}
				}
			});
			mQrCodeScanImageButton.setClickable(true);
		} else if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
			try {
				drawerLayout.closeDrawer(Gravity.RIGHT);
			} catch (Exception ignored) {
			}
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Vertical distance from the bottom of the status bar to the widget's top, which is how far
	 * the search bar must move up.
	 */
	private int yTranslateValue = 0;

	public void animateSearchView() {
		// The bar sits at margins (rect.left, yTranslateValue), and translating by their negatives
		// brings it to (0, 0). With left 40, top 300 and a 60 px status bar, the margins are (40,
		// 240) and the move is (-40, -240).
		TranslateAnimation translateAnimation = new TranslateAnimation(0, -rect.left, 0, -yTranslateValue);
		translateAnimation.setDuration(SEARCH_VIEW_MOVE_ANIMATION_DURATION);
		// Fill-after holds the view at the end position until onAnimationsEnd moves it there for
		// real through its margins.
		translateAnimation.setFillAfter(true);
		translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());


		ValueAnimator anim = new ValueAnimator();
		anim.setDuration(SEARCH_VIEW_MOVE_ANIMATION_DURATION);
		// The bar widens from the widget width to the full display width alongside the move; each
		// frame writes the new width into the shared lp.
		anim.setFloatValues(lp.width, getDisplayWidth());
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Log.i(TAG, "onAnimationUpdate() called with: animationValue = [" + animation.getAnimatedValue() + "]");
				// The animated value is a boxed Float; casting to int drops the fraction.
				lp.width = (int) (float) (Float) animation.getAnimatedValue();
				searchView.setLayoutParams(lp);
			}
		});

		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				onAnimationsEnd();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.start();
		searchView.startAnimation(translateAnimation);
	}

	private View searchView;

	private int getDisplayWidth() {
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		return width;
	}

	public int getStatusBarHeight() {
		int result = 0;
		// Looks up the platform's status bar height dimension and returns 0 if it is not found.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * Layout params of searchView, set in setupActivityTransition and mutated in place by the
	 * width animator and onAnimationsEnd, then reapplied each time.
	 */
	private FrameLayout.LayoutParams lp;

	/**
	 * Margins are zeroed while the fill-after translation still shows the view at (0, 0); clearing
	 * the animation afterwards drops the translation, so the bar stays where it ended without a
	 * jump.
	 */
	public void onAnimationsEnd() {
		lp.topMargin = 0;
		lp.leftMargin = 0;
		lp.bottomMargin = 0;
		lp.rightMargin = 0;

		searchView.setLayoutParams(lp);
		searchView.clearAnimation();
		showKeyboard();
	}

	private void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the search bar's window token, so this needs searchView, which only the widget
		// branch sets.
		imm.toggleSoftInputFromWindow(searchView.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
	}

	private void hideKeyboard() {
		// Without a focused view there is no token, and the keyboard is left as is.
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/*
	 * Activity Transition.
	 */
	private void setupActivityTransition() {
		// The root background must be a TransitionDrawable for the cast below to work.
		View activityRootView = findViewById(R.id.frame_layout);
		isFromWidget = getIntent().getBooleanExtra("is_from_widget", false);
		final TransitionDrawable transition = (TransitionDrawable)activityRootView.getBackground();
		if (isFromWidget) {

			// From a widget launch, API information is fetched and stored in ApiInformationKeeper;
			// errors are ignored.
			WebApi.makeGetAndroidApiInfoRequest(new GApiRequest.GWebListener<DTOApiInformation>() {
				@Override
				public void onResponce(DTOApiInformation dtoApiInformation) {
					ApiInformationKeeper.getInstance().setApiInformation(dtoApiInformation);
				}
				@Override
				public void onError(String errorMessage) {

				}
			}).send();


			// The lines below read these bounds without a null check, so this branch needs an
			// intent that carries source bounds.
			rect = getIntent().getSourceBounds();

			// Activity Transition
			@SuppressWarnings("ConstantConditions") final int duration = ACTIVITY_TRANSITION_DURATION;

			// place the search bar over the widget bounds, then move it into the toolbar
			overridePendingTransition(0, 0);
			searchView = findViewById(R.id.search_layout);
			lp = (FrameLayout.LayoutParams)searchView.getLayoutParams();
			yTranslateValue = rect.top - getStatusBarHeight();
			// The top margin subtracts the status bar because the widget bounds are in screen
			// coordinates while the layout starts below the status bar.
			lp.setMargins(rect.left, (rect.top - getStatusBarHeight()), 0, 0);
			lp.height = (int)getResources().getDimension(R.dimen.toolbarHeight_actionbar);
			lp.width = rect.right - rect.left;
			searchView.setLayoutParams(lp);
			searchView.setVisibility(View.VISIBLE);

			transition.startTransition(duration);
			// After the background transition's duration, the search bar animation starts, so the
			// fade and the move run one after the other.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							animateSearchView();
						}
					});
				}
			}, duration);
		}else {
			// Without a widget launch, the background jumps straight to the transition's end
			// state.
			transition.startTransition(0);
		}
	}

	public interface RecommendationCardHeightChanger {
		void changeCardHeight(int height);
	}
}
