/*
 * Runs the voice search flow end to end with two stored apps, Mail and Gmail, both unused. speak
 * chains SearchActivity, VoiceInputActivity and a faked recognizer answer, and showResult opens
 * SearchResultActivity from what the search started. The tests expect one match to launch the app
 * and count the use, several matches to offer a picker, and no match to toast each word. Precision
 * mode should need a whole keyword, and a cancelled or missing recognizer should start nothing.
 */
package com.mellalor.app.voicelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private int mail;

    @Before
    public void setUp() {
        TestApps.install("com.example.mail", "com.example.mail.Main", "Mail");
        TestApps.install("com.example.gmail", "com.example.gmail.Main", "Gmail");
        mail = TestApps.store("Mail", "com.example.mail", "com.example.mail.Main", "Mail;;;", 0);
        TestApps.store("Gmail", "com.example.gmail", "com.example.gmail.Main", "Gmail;;;", 0);
    }

    /**
     * Starts SearchActivity as the notification does, answers the recognizer that VoiceInputActivity
     * starts, and gives back what SearchActivity starts next (null when it starts nothing).
     */
    private Intent speak(int recognizerResult, String... words) {
        Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // SearchActivity starts VoiceInputActivity for a result; that intent is replayed here to
        // build the voice activity.
        Intent voiceIntent = shadowOf(search).getNextStartedActivityForResult().intent;
        Activity voice = Robolectric.buildActivity(VoiceInputActivity.class, voiceIntent).setup().get();
        Intent recognizer = shadowOf(voice).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.getAction());
        // Clears the starts recorded so far, so getNextStartedActivity below sees only what the
        // search starts after the answer.
        shadowOf(app).clearNextStartedActivities();
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(words)));
        shadowOf(voice).receiveResult(recognizer, recognizerResult, heard);
        assertTrue(voice.isFinishing());
        // Hands VoiceInputActivity's result code and intent back to SearchActivity, as the
        // platform would.
        shadowOf(search).receiveResult(voiceIntent, shadowOf(voice).getResultCode(), shadowOf(voice).getResultIntent());
        assertTrue(search.isFinishing());
        return shadowOf(search).getNextStartedActivity();
    }

    private Activity showResult(Intent intent) {
        assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
    }

    private static void assertStarts(String className, Activity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        // Each launch is a MAIN/LAUNCHER intent aimed at the stored class.
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertEquals(className, started.getComponent().getClassName());
    }

    @Test
    public void oneMatchStartsTheAppAndCountsTheUse() {
        // "Gmail" is not inside "Mail;;;", so only the Gmail row matches.
        Activity result = showResult(speak(Activity.RESULT_OK, "Gmail"));
        assertStarts("com.example.gmail.Main", result);
        assertEquals(1, TestApps.dao().selectByClass("com.example.gmail.Main").getUseCount());
    }

    @Test
    public void severalMatchesOfferAPicker() {
        // Ignoring case, "mail" is inside both keyword strings, so the picker lists two apps.
        Activity result = showResult(speak(Activity.RESULT_OK, "mail"));
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter items = picker.getListView().getAdapter();
        assertEquals(2, items.getCount());
        String first = ((IconTextArrayItem) items.getItem(0)).getText();
        // Both apps have a use count of 0, so the test does not fix the order and takes the
        // expected class from the first item.
        assertTrue(Arrays.asList("Mail", "Gmail").contains(first));
        shadowOf(picker).clickOnItem(0);
        assertStarts("com.example." + first.toLowerCase() + ".Main", result);
    }

    @Test
    public void noMatchShowsALinePerWord() {
        showResult(speak(Activity.RESULT_OK, "phone", "camera"));
        // The toast text is the search_failed string followed by one "・word" line per spoken word.
        assertEquals(app.getString(R.string.search_failed) + "・phone\n・camera\n", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void precisionModeKeepsOnlyExactKeywords() {
        // precisionMode "2" is expected to accept only keywords equal to a spoken word.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("precisionMode", "2").commit();
        // "Mail" equals the Mail keyword but is only part of "Gmail", so Mail launches alone.
        assertStarts("com.example.mail.Main", showResult(speak(Activity.RESULT_OK, "Mail")));
        assertEquals(1, TestApps.dao().selectById(mail).getUseCount());
        // "ai" appears inside "Mail" but is not a whole keyword, so nothing matches.
        showResult(speak(Activity.RESULT_OK, "ai"));
        assertEquals(app.getString(R.string.search_failed) + "・ai\n", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledRecognizerStartsNothing() {
        assertNull(speak(Activity.RESULT_CANCELED, "Mail"));
    }

    @Test
    public void missingRecognizerIsReported() {
        // With checkActivities on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, as when no recognizer is installed.
        shadowOf(app).checkActivities(true);
        Activity voice = Robolectric.buildActivity(VoiceInputActivity.class).setup().get();
        assertEquals(app.getString(R.string.no_voice_api), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(voice).getResultCode());
        assertTrue(voice.isFinishing());
    }
}
