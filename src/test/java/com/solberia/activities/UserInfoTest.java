/*
 * Edits and creates profile data on UserInfoActivity, opened from the profile's first item, then
 * checks what the server stores and what the app shows. The first test starts signed in, changes
 * the last name and town, and expects the fields it left alone to survive. It also expects User
 * and a new ProfileActivity to show the new full name. The second test signs up a new user, fills
 * every field including a birth date picked from year, month and day spinners, and expects the
 * server to store the Gregorian date.
 */
package com.solberia.activities;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.solberia.AppDriver;
import com.solberia.R;
import com.solberia.SignedIn;
import com.solberia.models.User;
import com.solberia.mvvm.addresslist.AddressesTest;
import com.solberia.mvvm.profile.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    @Test
    public void savedUserInfoIsWhatTheProfileShows() {
        Catalog.User sara = SignedIn.user("sara.ahmadi@example.com");
        MainActivity main = SignedIn.start(sara);
        // Item 0 of the profile list is the one that opens UserInfoActivity.
        AddressesTest.openProfileItem(main, 0);
        Intent intent = AppDriver.nextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), intent.getComponent().getClassName());
        UserInfoActivity screen = AppDriver.launch(UserInfoActivity.class, intent);
        assertEquals("سارا", ((EditText) screen.findViewById(R.id.activityUserInfo_met_firstName)).getText().toString());
        // The city and town spinners start on the stored values, not on their first entries.
        assertEquals("تهران", ((Spinner) screen.findViewById(R.id.city)).getSelectedItem());
        assertEquals("تهران", ((Spinner) screen.findViewById(R.id.town)).getSelectedItem());

        ((EditText) screen.findViewById(R.id.activityUserInfo_met_lastName)).setText("احمدی‌فر");
        AddressesTest.select(screen, R.id.town, "ری");
        screen.findViewById(R.id.btnIfoRegister).performClick();
        AppDriver.settle();

        assertTrue(screen.isFinishing());
        // person is the server-side record that saving updates in place, so reading it now shows
        // what the request wrote.
        JsonObject person = sara.person;
        assertEquals("سارا احمدی‌فر", person.get("FullName").getAsString());
        assertEquals("ری", person.get("City").getAsString());
        // The national code and birth date were not edited; the save must send them back
        // unchanged.
        assertEquals("0012345679", person.get("NationalCode").getAsString());
        assertEquals("1990-05-17", person.get("BirthDate").getAsString());
        assertEquals("سارا احمدی‌فر", User.getPersonInfo().getFullName());
        // A new ProfileActivity is built so the name it shows is read after the save, not before
        // it.
        ProfileActivity profile = AppDriver.launch(ProfileActivity.class, new Intent(main, ProfileActivity.class));
        assertTrue(AppDriver.texts(profile.getWindow().getDecorView()).contains("سارا احمدی‌فر"));
    }

    @Test
    public void aNewUserWithNoBirthDateChoosesOne() {
        // As on a device, a spinner given no position (the new user's empty province) reports no selection.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            SignUpTest.signUp(SignUpTest.openSignUp(), "neda.moradi@example.com", "secret1");
            // The sign-up above leaves the new user signed in, so a fresh MainActivity's profile
            // item opens that user's info.
            AddressesTest.openProfileItem(AppDriver.launch(MainActivity.class, new Intent()), 0);
            UserInfoActivity screen = AppDriver.launch(UserInfoActivity.class, AppDriver.nextStartedActivity());
            assertEquals("neda.moradi@example.com", ((EditText) screen.findViewById(R.id.activityUserInfo_email)).getText().toString());
            // The new user has no stored birth date, so the month spinner sits at its first
            // position.
            assertEquals(0, ((Spinner) screen.findViewById(R.id.month)).getSelectedItemPosition());

            AddressesTest.type(screen, R.id.activityUserInfo_met_firstName, "ندا");
            AddressesTest.type(screen, R.id.activityUserInfo_met_lastName, "مرادی");
            AddressesTest.type(screen, R.id.nationalID, "0012345679");
            AddressesTest.type(screen, R.id.activityUserInfo_met_phoneNo, "02188776655");
            AddressesTest.type(screen, R.id.activityUserInfo_met_mobileNo, "09121234567");
            // Year 1369, the second month and day 27 of the Persian calendar fall on 17 May 1990,
            // the date checked after saving.
            AddressesTest.select(screen, R.id.year, "1369");
            AddressesTest.select(screen, R.id.month, "اردیبهشت");
            AddressesTest.select(screen, R.id.day, "27");
            AddressesTest.select(screen, R.id.city, "تهران");
            AddressesTest.select(screen, R.id.town, "تهران");
            screen.findViewById(R.id.btnIfoRegister).performClick();
            AppDriver.settle();

            assertEquals("1990-05-17", SignedIn.user("neda.moradi@example.com").person.get("BirthDate").getAsString());
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
            // Logging out undoes the sign-in made by the sign-up, so later tests in the same
            // process start signed out.
            User.logout(RuntimeEnvironment.getApplication());
        }
    }
}
