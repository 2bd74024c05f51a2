/*
 * Drives the profile's address list through the UI: it signs a user in, opens profile row 4, adds
 * a recipient through the form and a map result, edits it, then deletes both entries, confirming
 * each deletion. After each step it checks the user's recipients held in the server catalog and
 * the texts on screen. The static helpers openProfileItem, clickRow, select and type are also used
 * by the other profile tests.
 */
package com.solberia.mvvm.addresslist;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.solberia.AppDriver;
import com.solberia.R;
import com.solberia.SignedIn;
import com.solberia.activities.MainActivity;
import com.solberia.activities.MapActivity;
import com.solberia.mvvm.profile.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.Catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressesTest {

    /** The toolbar's profile button of the home screen, then the profile's row at position. */
    public static ProfileActivity openProfileItem(MainActivity main, int position) {
        // The click only requests the profile screen, and launch then builds it from that
        // request's intent, so nextStartedActivity has to be read straight after the click, before
        // anything else starts an activity.
        main.findViewById(R.id.toolbarHomeActionbar_btn_profile).performClick();
        ProfileActivity profile = AppDriver.launch(ProfileActivity.class, AppDriver.nextStartedActivity());
        // Rows are indexed from 0. Callers pass 4 for addresses, 6 for the password form and 7 for
        // sign-out, and these match the fragment rows that ProfileTest checks.
        clickRow(profile.findViewById(R.id.fragmentProfileRcl), position);
        return profile;
    }

    /**
     * It scrolls first because findViewHolderForAdapterPosition returns null for a row that is not
     * laid out, and a null holder would throw on the next line. The settle sits between the scroll
     * and the lookup.
     */
    public static void clickRow(android.view.View recycler, int position) {
        ((RecyclerView) recycler).scrollToPosition(position);
        AppDriver.settle();
        ((RecyclerView) recycler).findViewHolderForAdapterPosition(position).itemView.performClick();
        AppDriver.settle();
    }

    /**
     * Every matching entry is selected in turn, so the last match wins. Items are compared with
     * equals against a String, and if none matches, the spinner keeps its current selection and no
     * error is raised.
     */
    public static void select(Activity activity, int spinnerId, String title) {
        Spinner spinner = activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (title.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
        }
        AppDriver.settle();
    }

    /**
     * Unlike select, this sets the text without a settle.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void addressesAreListedAddedWithTheMapEditedAndDeleted() {
        // The user starts with a single recipient, whose name the list shows. The add below brings
        // the count to 2.
        Catalog.User sara = SignedIn.user("sara.ahmadi@example.com");
        ProfileActivity profile = openProfileItem(SignedIn.start(sara), 4);
        List<String> texts = AppDriver.texts(profile.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("سارا احمدی"));

        // A new address, located on the map.
        profile.findViewById(R.id.addressListFragmentFab).performClick();
        AppDriver.settle();
        type(profile, R.id.rc_name, "مریم کریمی");
        type(profile, R.id.rc_address, "خیابان آزادی، پلاک ۴");
        type(profile, R.id.rc_postal_code, "1234567890");
        type(profile, R.id.rc_phone_code, "021");
        type(profile, R.id.rc_phone, "66554433");
        type(profile, R.id.rc_emergency_phone, "09120000000");
        // Province, city and district are chosen in this order, and for these choices the saved
        // record carries CityId 801 and DistrictId 80102.
        select(profile, R.id.rc_province, "تهران");
        select(profile, R.id.rc_city, "تهران");
        select(profile, R.id.rc_district, "منطقه ۲");
        // The map button starts MapActivity for a result. receiveResult returns the coordinates as
        // strings, and the saved record keeps the latitude as the same string, 35.70.
        profile.findViewById(R.id.dialog_user_address_map_button).performClick();
        Intent map = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        shadowOf(profile).receiveResult(map, Activity.RESULT_OK,
                new Intent().putExtra(MapActivity.RESULT_LATITUDE, "35.70").putExtra(MapActivity.RESULT_LONGITUDE, "51.40"));
        profile.findViewById(R.id.rc_save_address).performClick();
        AppDriver.settle();

        assertEquals(2, sara.recipients.size());
        // The new recipient is appended after the existing one, at index 1.
        JsonObject added = sara.recipients.get(1);
        assertEquals("مریم کریمی", added.get("FullName").getAsString());
        assertEquals(801, added.get("CityId").getAsInt());
        assertEquals(80102, added.get("DistrictId").getAsInt());
        assertEquals("35.70", added.get("MapLatitudeMobile").getAsString());
        assertTrue(AppDriver.texts(profile.getWindow().getDecorView()).contains("مریم کریمی"));

        // Editing it: the form comes filled.
        RecyclerView list = profile.findViewById(R.id.addressListFragmentRecyclerView);
        // Edit is reached through the row's own button at adapter position 1, the row just added.
        // No scroll is done, so that row must already be laid out.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.addressListFragmentRowEditBtn).performClick();
        AppDriver.settle();
        assertEquals("مریم کریمی", ((EditText) profile.findViewById(R.id.rc_name)).getText().toString());
        type(profile, R.id.rc_name, "مریم کریمی‌نژاد");
        profile.findViewById(R.id.rc_save_address).performClick();
        AppDriver.settle();
        // Only the name was retyped, yet the district is still 80102, so saving an edit keeps the
        // values the form was filled with.
        assertEquals("مریم کریمی‌نژاد", sara.recipients.get(1).get("FullName").getAsString());
        assertEquals(80102, sara.recipients.get(1).get("DistrictId").getAsInt());

        // Deleting the first, once confirmed.
        list = profile.findViewById(R.id.addressListFragmentRecyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.addressListFragmentRowDeleteBtn).performClick();
        AppDriver.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        assertEquals(1, sara.recipients.size());
        texts = AppDriver.texts(profile.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("مریم کریمی‌نژاد") && !texts.contains("سارا احمدی"));

        // Deleting the last one empties the list.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.addressListFragmentRowDeleteBtn).performClick();
        AppDriver.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        assertEquals(0, sara.recipients.size());
        texts = AppDriver.texts(profile.getWindow().getDecorView());
        assertTrue(texts.toString(), !texts.contains("مریم کریمی‌نژاد"));
    }
}
