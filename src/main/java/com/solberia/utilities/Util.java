package com.solberia.utilities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solberia.app.AppController;
import com.solberia.models.DTOBanner;
import com.solberia.views.banner.roulettewheelselection.EvaluatedCandidate;
import com.solberia.views.banner.roulettewheelselection.RouletteWheelSelection;
import com.solberia.xei.Utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {

    private static final String ACCOUNT_TYPE = "com.solberia";
    private static final String USAGE_PREFS = "usage_counters";
    private static final String KEY_APP_LAUNCH_COUNT = "app_launch_count";
    private static final String KEY_SCREEN_COUNT = "screen_count";
    private static final int MIN_PASSWORD_LENGTH = 6;

    private static final Pattern NUMBER = Pattern.compile("^(-?)(\\d+)(\\.\\d+)?$");
    private static final Pattern MOBILE_NUMBER = Pattern.compile("^(\\+98|0098|98|0)?9\\d{9}$");

    /**
     * Groups the digits of a number in threes with the Persian thousands separator and gives it in
     * Persian digits: "1250000" becomes "۱٬۲۵۰٬۰۰۰". Text that is not a number comes back with
     * only its digits made Persian.
     */
    public static String formatPrice(String price) {
        return Utilities.persianizeDigitsInString(groupDigits(price, '\u066C'));
    }

    /**
     * Groups the digits of a number in threes with commas and keeps Latin digits: "1250000"
     * becomes "1,250,000".
     */
    public static String formatPriceV2(String price) {
        return groupDigits(price, ',');
    }

    private static String groupDigits(String number, char separator) {
        if (number == null)
            return "";
        Matcher matcher = NUMBER.matcher(convertStringToEnglishNumber(number.trim()));
        if (!matcher.matches())
            return number;
        StringBuilder digits = new StringBuilder(matcher.group(2).replaceFirst("^0+(?=\\d)", ""));
        for (int i = digits.length() - 3; i > 0; i -= 3) {
            digits.insert(i, separator);
        }
        return matcher.group(1) + digits + (matcher.group(3) != null ? matcher.group(3) : "");
    }

    /**
     * Replaces Persian and Arabic-Indic digits with Latin ones.
     */
    public static String convertStringToEnglishNumber(String text) {
        if (text == null)
            return null;
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '\u06F0' && c <= '\u06F9')
                c = (char) ('0' + (c - '\u06F0'));
            else if (c >= '\u0660' && c <= '\u0669')
                c = (char) ('0' + (c - '\u0660'));
            builder.append(c);
        }
        return builder.toString();
    }

    public static int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Device-independent pixels to pixels, rounded up.
     */
    public static int dp(float value) {
        if (value == 0)
            return 0;
        float density = AppController.getInstance().getResources().getDisplayMetrics().density;
        return (int) Math.ceil(density * value);
    }

    /**
     * Local date and time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getCurrentDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static boolean isNetworkOnline(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
            return false;
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * A round swatch of the given color ("#RRGGBB" or "RRGGBB"), 20dp across, with a thin gray
     * ring so light colors stay visible. It carries LinearLayout.LayoutParams.
     */
    public static LinearLayout getRoundColorIcon(Activity activity, String hexCode) {
        int color;
        try {
            color = Color.parseColor(hexCode.startsWith("#") ? hexCode : "#" + hexCode);
        } catch (RuntimeException e) {
            color = Color.LTGRAY;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        int size = Math.round(20 * density);

        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        circle.setStroke(Math.max(1, Math.round(density)), Color.parseColor("#BDBDBD"));

        LinearLayout swatch = new LinearLayout(activity);
        swatch.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        if (Build.VERSION.SDK_INT >= 16)
            swatch.setBackground(circle);
        else
            swatch.setBackgroundDrawable(circle);
        return swatch;
    }

    /**
     * At least MIN_PASSWORD_LENGTH characters, ignoring surrounding spaces.
     */
    public static boolean isPassValid(CharSequence password) {
        return password != null && password.toString().trim().length() >= MIN_PASSWORD_LENGTH;
    }

    public static boolean isEmailValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * An Iranian mobile number: 09xxxxxxxxx, or 9xxxxxxxxx after +98, 0098 or 98; Persian digits
     * are accepted.
     */
    public static boolean isMobileNumberValid(String number) {
        return number != null
                && MOBILE_NUMBER.matcher(convertStringToEnglishNumber(number.trim())).matches();
    }

    public static String getDeviceId() {
        String androidId = Settings.Secure.getString(AppController.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return androidId != null ? androidId : "";
    }

    /**
     * The auth token of the app's first account on the device, or "" when there is none.
     */
    public static String getAuthenticationtoken(String authTokenType) {
        try {
            AccountManager accountManager = AppController.getInstance().getAccountManager();
            Account[] accounts = accountManager.getAccountsByType(ACCOUNT_TYPE);
            if (accounts.length == 0)
                return "";
            String token = accountManager.peekAuthToken(accounts[0], authTokenType);
            return token != null ? token : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getAppVersionName(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo != null && packageInfo.versionName != null ? packageInfo.versionName : "";
    }

    public static int getAppVersion(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo != null ? packageInfo.versionCode : 0;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * A null input gives a new empty list. If count is at least the size, the same list is
     * returned. Otherwise count different banners are drawn, weighted by their display weight.
     */
    public static List<DTOBanner> getRandomBanners(List<DTOBanner> banners, int count) {
        if (banners == null)
            return new ArrayList<>();
        if (count >= banners.size())
            return banners;
        List<EvaluatedCandidate<DTOBanner>> candidates = new ArrayList<>();
        for (DTOBanner banner : banners) {
            candidates.add(new EvaluatedCandidate<>(banner, banner.getDisplayWeight()));
        }
        return new RouletteWheelSelection().select(candidates, true, count, new Random());
    }

    /**
     * A server date such as "1990-05-17T00:00:00" as the Persian date "1369/02/27" (Latin digits,
     * zero-padded). No date (null or empty) gives "0000/00/00", year, month and day unset, and a date
     * that does not parse comes back unchanged.
     */
    public static String formatPersianCalendar(String date) {
        PersianCalendar persianCalendar = toPersianCalendar(date);
        if (persianCalendar == null)
            return date == null || date.isEmpty() ? "0000/00/00" : date;
        return String.format(Locale.US, "%04d/%02d/%02d", persianCalendar.getYear(),
                persianCalendar.getMonth(), persianCalendar.getDay());
    }

    /**
     * A server date such as "2016-05-21T10:20:00" as "۱ خرداد ۱۳۹۵": day, Persian month name and
     * year, in Persian digits. A null date gives "", and a date that does not parse comes back
     * unchanged.
     */
    public static String formatPersianCalendarMonthName(String date) {
        PersianCalendar persianCalendar = toPersianCalendar(date);
        if (persianCalendar == null)
            return date == null ? "" : date;
        return Utilities.persianizeDigitsInString(persianCalendar.getDay() + " "
                + PersianCalendar.getMonthName(persianCalendar.getMonth()) + " " + persianCalendar.getYear());
    }

    private static PersianCalendar toPersianCalendar(String date) {
        if (date == null || date.length() < 10)
            return null;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            format.setLenient(false);
            Date parsed = format.parse(convertStringToEnglishNumber(date.substring(0, 10)));
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parsed);
            PersianCalendar persianCalendar = new PersianCalendar();
            persianCalendar.GregorianToPersian(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            return persianCalendar;
        } catch (ParseException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Opens the app's page in whichever store handles market links.
     */
    public static void openStorePage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName()));
        startActivitySafely(activity, intent);
    }

    /**
     * Opens the app's page in the Google Play store app.
     */
    public static void openStorePage2(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName()));
        intent.setPackage("com.android.vending");
        startActivitySafely(activity, intent);
    }

    /**
     * Opens the rating and comment page of the app in the Bazaar store app.
     */
    public static void goToBazaarCommentPage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_EDIT,
                Uri.parse("bazaar://details?id=" + activity.getPackageName()));
        intent.setPackage("com.farsitel.bazaar");
        startActivitySafely(activity, intent);
    }

    private static void startActivitySafely(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /**
     * Counts app launches in the usage preferences.
     */
    public static void hitAppLaunch(Context context) {
        increment(context, KEY_APP_LAUNCH_COUNT);
    }

    /**
     * Counts screens shown in the usage preferences.
     */
    public static void hitScreenCount(Context context) {
        increment(context, KEY_SCREEN_COUNT);
    }

    private static void increment(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(USAGE_PREFS, Context.MODE_PRIVATE);
        preferences.edit().putInt(key, preferences.getInt(key, 0) + 1).apply();
    }

    /**
     * Sizes a list view (usually nested in another scrolling view) to show all its rows, and
     * returns the new height in pixels.
     */
    public static int setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null)
            return 0;
        int widthSpec = listView.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            if (item.getLayoutParams() == null)
                item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        if (adapter.getCount() > 1)
            totalHeight += listView.getDividerHeight() * (adapter.getCount() - 1);
        totalHeight += listView.getPaddingTop() + listView.getPaddingBottom();

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (params != null) {
            params.height = totalHeight;
            listView.setLayoutParams(params);
        }
        listView.requestLayout();
        return totalHeight;
    }
}
