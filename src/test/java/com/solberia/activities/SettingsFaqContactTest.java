/*
 * Drives three screens in Robolectric against the server behind AppDriver: the voice-search
 * language setting, the FAQ list and the contact screen. Each test launches activities with
 * AppDriver.launch, acts on views, and calls AppDriver.settle so posted work can run. It then
 * checks the rendered text through AppDriver.texts, or the intents captured by the shadow
 * activity. The first test depends on order: the choice made in SettingActivity must be stored
 * before a later SearchActivity reads it.
 */
package com.solberia.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.solberia.AppDriver;
import com.solberia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import standin.Catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsFaqContactTest {

    @Test
    public void theVoiceSearchLanguageChosenInTheSettingsIsTheOneSearchAsksFor() {
        SettingActivity settings = AppDriver.launch(SettingActivity.class, new Intent());
        ListView list = (ListView) settings.findViewById(android.R.id.list);
        assertTrue(AppDriver.texts(list).contains("فارسی"));
        // Row 1 is clicked by position, so this opens the language preference's dialog only while
        // that preference stays second in the list; clickOnItem(1) then picks the dialog's second
        // choice.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(1);
        // The preference closes its dialog through a runnable posted to the dialog's window,
        // which Robolectric never attaches.
        dialog.dismiss();
        AppDriver.settle();
        assertTrue(AppDriver.texts(list).contains("انگلیسی"));

        // A fresh SearchActivity reads the stored preference, so the language extra on its voice
        // intent shows whether the choice was kept.
        SearchActivity search = AppDriver.launch(SearchActivity.class, new Intent());
        search.findViewById(R.id.toolbarSearch_iv_voiceSearchButton).performClick();
        Intent voice = shadowOf(search).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.getAction());
        assertEquals("en-US", voice.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    }

    @Test
    public void faqShowsTheServedQuestionsAndAnswers() {
        FAQActivity faq = AppDriver.launch(FAQActivity.class, new Intent());
        ExpandableListView list = (ExpandableListView) faq.findViewById(R.id.activityFaq_elv_list);
        // The first served subject is compared with what group 0 shows, which assumes the adapter
        // keeps the served order.
        Catalog.FaqSubject subject = AppDriver.server().catalog().faq.get(0);
        assertEquals(AppDriver.server().catalog().faq.size(), list.getExpandableListAdapter().getGroupCount());
        // A group's children are built only once it is expanded; settling lets the list lay them
        // out before their texts are collected.
        list.expandGroup(0);
        AppDriver.settle();

        List<String> texts = AppDriver.texts(list);
        // The message argument prints every collected text if the subject is missing.
        assertTrue(texts.toString(), texts.contains(subject.subject));
        assertTrue(texts.contains(subject.questions.get(0).question));
        assertTrue(texts.contains(subject.questions.get(0).answer));
    }

    @Test
    public void contactUsShowsTheServedAddressesAndStartsTheCallAndMail() {
        // The splash screen runs before the contact screen, whose expected email and numbers are
        // the served ones; the test relies on that order.
        AppDriver.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        ContactUsActivity contact = AppDriver.launch(ContactUsActivity.class, new Intent());
        assertTrue(AppDriver.texts(contact.getWindow().getDecorView()).contains("info@shopsite.example"));

        contact.findViewById(R.id.activity_contact_us_email_layout).performClick();
        // Mail is offered through a chooser, so the ACTION_SEND intent is read from the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(contact).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("info@shopsite.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        contact.findViewById(R.id.activity_contact_us_phone_layout).performClick();
        AlertDialog numbers = ShadowAlertDialog.getLatestAlertDialog();
        // The number's TextView is found first and its parent is clicked as the row; findViewById
        // returns the first match, so the first listed number is the one dialed.
        View first = ((android.view.ViewGroup) numbers.findViewById(R.id.tel_number).getParent());
        first.performClick();
        Intent call = shadowOf(contact).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the number filled in; no call is placed.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:02161930000", call.getDataString());

        contact.findViewById(R.id.activity_contact_us_privacy_text_view).performClick();
        assertEquals("http://shopsite.example/page/privacy", shadowOf(contact).getNextStartedActivity().getDataString());
    }
}
