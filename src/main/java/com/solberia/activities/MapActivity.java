/*
 * Keeps a latitude and a longitude in two edit texts and returns them with RESULT_OK. The starting
 * point comes from the intent, from a geocoder lookup or from the device location. onCreate picks
 * the first usable source, and only on a fresh start, so a recreated activity does not look up a
 * point again. findAddress works on a background thread and posts its result back to the UI
 * thread. findMyLocation keeps at most one pending listener in locationListener, which
 * stopLocationUpdates removes and onDestroy clears. parseCoordinate is the single validity check
 * shared by start-up, showOnMap and confirm.
 */
package com.solberia.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solberia.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Picks the location of a recipient address. It starts from the coordinates passed in
 * (MapLatitudeMobile / MapLongitudeMobile), else from the address text (ADDRESS) found with the
 * geocoder, or from the device location when ADDRESS is "mylocation". The chosen point goes back
 * as the string extras MAPLATITUDE and MAPLONGITUDE.
 */
public class MapActivity extends BaseActivity {

    public static final String EXTRA_ADDRESS = "ADDRESS";
    public static final String EXTRA_LATITUDE = "MapLatitudeMobile";
    public static final String EXTRA_LONGITUDE = "MapLongitudeMobile";
    public static final String RESULT_LATITUDE = "MAPLATITUDE";
    public static final String RESULT_LONGITUDE = "MAPLONGITUDE";
    /**
     * An ADDRESS equal to this string asks for the device location instead of a lookup; it must
     * match exactly, including case.
     */
    public static final String MY_LOCATION = "mylocation";

    /**
     * Request code that onRequestPermissionsResult uses to pick out this activity's location
     * permission request.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 301;

    /**
     * Address text from the intent. It may be null, blank or MY_LOCATION, and hasAddress in
     * onCreate filters out all three.
     */
    private String address;
    private EditText latitudeEditText;
    private EditText longitudeEditText;
    private TextView statusTextView;
    private ProgressBar progressBar;
    private LocationManager locationManager;
    /**
     * Listener of the pending single-update request, or null when nothing is pending.
     */
    private LocationListener locationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        toolbarAction("MapActivity");
        findViewById(R.id.toolbarHomeActionbar_iv_tree_dots).setVisibility(View.GONE);
        if (activityTitle != null)
            activityTitle.setText(R.string.map_title);

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        address = getIntent().getStringExtra(EXTRA_ADDRESS);

        TextView addressTextView = (TextView) findViewById(R.id.activityMap_tv_address);
        latitudeEditText = (EditText) findViewById(R.id.activityMap_et_latitude);
        longitudeEditText = (EditText) findViewById(R.id.activityMap_et_longitude);
        statusTextView = (TextView) findViewById(R.id.activityMap_tv_status);
        progressBar = (ProgressBar) findViewById(R.id.activityMap_pb_progress);

        // Blank text and MY_LOCATION both count as no address: the address views and find-address
        // button are hidden, and start-up turns to the device location.
        boolean hasAddress = address != null && !address.trim().isEmpty() && !address.equals(MY_LOCATION);
        if (hasAddress) {
            addressTextView.setText(address);
        } else {
            addressTextView.setVisibility(View.GONE);
            findViewById(R.id.activityMap_b_findAddress).setVisibility(View.GONE);
        }

        findViewById(R.id.activityMap_b_myLocation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findMyLocation();
            }
        });
        findViewById(R.id.activityMap_b_findAddress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findAddress();
            }
        });
        findViewById(R.id.activityMap_b_showOnMap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOnMap();
            }
        });
        findViewById(R.id.activityMap_b_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });

        // On recreation the start-up lookup is skipped, so a rotation does not start a new search
        // that would overwrite the point.
        if (savedInstanceState != null)
            return;
        // For example, latitude "35.7" with longitude "51.4" is shown directly, while a latitude
        // of "0" or "91" gives null and falls through to the address or the device location.
        Double latitude = parseCoordinate(getIntent().getStringExtra(EXTRA_LATITUDE), 90);
        Double longitude = parseCoordinate(getIntent().getStringExtra(EXTRA_LONGITUDE), 180);
        if (latitude != null && longitude != null) {
            showPoint(latitude, longitude);
        } else if (hasAddress) {
            findAddress();
        } else {
            findMyLocation();
        }
    }

    /**
     * Reads a coordinate from text. Empty text, "null", 0 and values outside -limit..limit give
     * null.
     */
    private static Double parseCoordinate(String text, double limit) {
        if (text == null)
            return null;
        try {
            // trim lets surrounding spaces pass, so " 35.7 " reads as 35.7.
            double value = Double.parseDouble(text.trim());
            // Exactly 0 is treated as no value. NaN is caught by its own test, and an infinity
            // fails the limit test.
            if (value == 0 || Double.isNaN(value) || Math.abs(value) > limit)
                return null;
            return value;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void showPoint(double latitude, double longitude) {
        // Six decimals in Locale.US keep ASCII digits and a dot separator, so parseCoordinate can
        // read the text back; 35.7 shows as "35.700000".
        latitudeEditText.setText(String.format(Locale.US, "%.6f", latitude));
        longitudeEditText.setText(String.format(Locale.US, "%.6f", longitude));
        // Clears any error that confirm left on the fields.
        latitudeEditText.setError(null);
        longitudeEditText.setError(null);
    }

    /**
     * A final message: the progress bar is hidden and only the text stays.
     */
    private void showStatus(int messageRes) {
        progressBar.setVisibility(View.GONE);
        statusTextView.setText(messageRes);
        statusTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Work in progress: the progress bar and the message are both shown.
     */
    private void showProgress(int messageRes) {
        progressBar.setVisibility(View.VISIBLE);
        statusTextView.setText(messageRes);
        statusTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the progress bar and the message together.
     */
    private void hideStatus() {
        progressBar.setVisibility(View.GONE);
        statusTextView.setVisibility(View.GONE);
    }

    /**
     * Looks the address text up with the platform geocoder, off the main thread.
     */
    private void findAddress() {
        // Without a geocoder backend, the lookup is reported as not found at once and no thread is
        // started.
        if (!Geocoder.isPresent()) {
            showStatus(R.string.map_address_not_found);
            return;
        }
        showProgress(R.string.map_finding_address);
        // The address is copied into a final local so the worker thread can read it.
        final String query = address;
        // The locale shapes only the returned address text; only its coordinates are used here.
        final Geocoder geocoder = new Geocoder(getApplicationContext(), new Locale("fa", "IR"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                Address found = null;
                try {
                    // Only one match is asked for, and it is kept only when it has both a latitude
                    // and a longitude.
                    List<Address> results = geocoder.getFromLocationName(query, 1);
                    if (results != null && !results.isEmpty() && results.get(0).hasLatitude() && results.get(0).hasLongitude())
                        found = results.get(0);
                } catch (IOException | IllegalArgumentException ignored) {
                }
                final Address result = found;
                // Views are changed only on the UI thread, and a result that arrives after the
                // activity is finishing is dropped.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing())
                            return;
                        if (result != null) {
                            hideStatus();
                            showPoint(result.getLatitude(), result.getLongitude());
                        } else {
                            showStatus(R.string.map_address_not_found);
                        }
                    }
                });
            }
        }).start();
    }

    private boolean hasLocationPermission() {
        // A grant of either fine or coarse location counts, so a coarse-only grant still reaches
        // the providers.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Uses the newest last-known fix when there is one, and asks the enabled providers for a fresh
     * one in any case.
     */
    @SuppressWarnings("MissingPermission")
    private void findMyLocation() {
        if (!hasLocationPermission()) {
            // Both permissions are requested together; onRequestPermissionsResult calls this
            // method again once either is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
            return;
        }
        if (locationManager == null) {
            showStatus(R.string.map_location_unavailable);
            return;
        }
        Location best = null;
        // getProviders(true) lists only enabled providers, and the most recent location by time
        // wins. For example, a network location one minute old beats a GPS one ten minutes old.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime()))
                best = location;
        }
        // A last-known point is shown at once while a fresh one is awaited.
        if (best != null) {
            showPoint(best.getLatitude(), best.getLongitude());
        }

        // Any listener from an earlier call is removed first, so repeated taps never leave two
        // requests pending.
        stopLocationUpdates();
        boolean requested = false;
        // The first update from either provider is shown, then every request on this listener is
        // removed, so a later update from the other provider is not delivered.
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                showPoint(location.getLatitude(), location.getLongitude());
                hideStatus();
                stopLocationUpdates();
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        // Each enabled provider, GPS or network, gets a single-update request on the main looper,
        // so the listener runs on the UI thread.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            // A provider the device lacks is skipped before isProviderEnabled is asked about it.
            if (locationManager.getAllProviders().contains(provider) && locationManager.isProviderEnabled(provider)) {
                locationManager.requestSingleUpdate(provider, locationListener, Looper.getMainLooper());
                requested = true;
            }
        }
        // With no request sent, the listener is dropped, and the message depends on whether a
        // last-known point was shown.
        if (requested) {
            showProgress(R.string.map_finding_location);
        } else if (best == null) {
            locationListener = null;
            showStatus(R.string.map_location_unavailable);
        } else {
            locationListener = null;
            hideStatus();
        }
    }

    /**
     * With nothing pending, this only sets the field to null.
     */
    private void stopLocationUpdates() {
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        locationListener = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are left to the superclass.
        if (requestCode != REQUEST_LOCATION_PERMISSION)
            return;
        // The grant state is checked again instead of reading grantResults, so one of the two
        // permissions is enough. A cancelled dialog with no results shows the denied message.
        if (hasLocationPermission()) {
            findMyLocation();
        } else {
            showStatus(R.string.map_permission_denied);
        }
    }

    /**
     * Lets a map app on the device show the chosen point, so it can be checked.
     */
    private void showOnMap() {
        // Uses the same checks as confirm, so a 0 or out-of-range value gets a toast instead of an
        // intent.
        Double latitude = parseCoordinate(latitudeEditText.getText().toString(), 90);
        Double longitude = parseCoordinate(longitudeEditText.getText().toString(), 180);
        if (latitude == null || longitude == null) {
            Toast.makeText(this, R.string.map_invalid_point, Toast.LENGTH_SHORT).show();
            return;
        }
        // For 35.7 and 51.4 this gives "geo:35.700000,51.400000?q=35.700000,51.400000", with the
        // point passed both as the position and as the q query.
        String point = String.format(Locale.US, "%.6f,%.6f", latitude, longitude);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + point));
        // When no installed app handles geo URIs, startActivity throws, and the user sees a toast
        // instead.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.map_no_map_app, Toast.LENGTH_SHORT).show();
        }
    }

    private void confirm() {
        Double latitude = parseCoordinate(latitudeEditText.getText().toString(), 90);
        Double longitude = parseCoordinate(longitudeEditText.getText().toString(), 180);
        // Latitude is checked first, so when both values are wrong only the latitude field shows
        // an error.
        if (latitude == null) {
            latitudeEditText.requestFocus();
            latitudeEditText.setError(getString(R.string.map_invalid_point));
            return;
        }
        if (longitude == null) {
            longitudeEditText.requestFocus();
            longitudeEditText.setError(getString(R.string.map_invalid_point));
            return;
        }
        Intent data = new Intent();
        // Results go back as String.valueOf text, so a field showing "35.700000" is returned as
        // "35.7".
        data.putExtra(RESULT_LATITUDE, String.valueOf(latitude));
        data.putExtra(RESULT_LONGITUDE, String.valueOf(longitude));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        // A pending single update is removed before destruction, so the location manager no longer
        // holds this activity's listener.
        stopLocationUpdates();
        super.onDestroy();
    }
}
