/*
 * Drives KeywordEditActivity for one stored Mail row whose keywords are "post;letter;;". The tests
 * expect each ';'-ended slot in its own field, and a microphone button that fills only its own
 * field with the candidate picked from the voice results. A save is expected to write the fields
 * back in slot order and leave the use count alone.
 */
package com.mellalor.app.voicelauncher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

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
public class KeywordEditActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private int id;
    private KeywordEditActivity activity;

    @Before
    public void setUp() {
        TestApps.install("com.example.mail", "com.example.mail.Main", "Mail");
        id = TestApps.store("Mail", "com.example.mail", "com.example.mail.Main", "post;letter;;", 2);
        Intent intent = new Intent(app, KeywordEditActivity.class).putExtra("id", id);
        // The activity finds its row through the "id" extra.
        activity = Robolectric.buildActivity(KeywordEditActivity.class, intent).setup().get();
    }

    private String text(int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    @Test
    public void showsTheStoredAppAndKeywords() {
        assertEquals("Mail", text(R.id.keyword_app));
        assertEquals("post", text(R.id.keyword_1));
        assertEquals("letter", text(R.id.keyword_2));
        // The empty third slot gives an empty field.
        assertEquals("", text(R.id.keyword_3));
    }

    @Test
    public void voiceButtonFillsItsFieldFromThePickedCandidate() {
        activity.findViewById(R.id.micro_phone_button3).performClick();
        Intent voice = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(VoiceInputActivity.class.getName(), voice.getComponent().getClassName());
        // Answers as VoiceInputActivity would, with two candidates in recognizer order.
        Intent heard = new Intent().putStringArrayListExtra("voice_search_result", new ArrayList<>(Arrays.asList("mall", "mail")));
        shadowOf(activity).receiveResult(voice, Activity.RESULT_OK, heard);
        // Item 1 of the picker is "mail", the second candidate.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("mail", text(R.id.keyword_3));
        assertEquals("post", text(R.id.keyword_1));
    }

    @Test
    public void clearAndDefaultChangeTheFieldsAndSaveStoresThem() {
        ((ViewGroup) activity.findViewById(R.id.keyword_2).getParent()).getChildAt(2).performClick();
        // The third child in keyword_2's row, clicked above, is expected to clear that field.
        assertEquals("", text(R.id.keyword_2));
        ((TextView) activity.findViewById(R.id.keyword_3)).setText("mail");
        activity.findViewById(R.id.save_button).performClick();
        // Fields are joined in order, each followed by ';', so the cleared middle field gives
        // "post;;mail;".
        assertEquals("post;;mail;", TestApps.dao().selectById(id).getKeywords());
        assertEquals(app.getString(R.string.keyword_update), ShadowToast.getTextOfLatestToast());

        // Menu item 1 restores the defaults: the app label in the first field and the other fields
        // empty.
        shadowOf(activity).clickMenuItem(1);
        assertEquals("Mail", text(R.id.keyword_1));
        assertEquals("", text(R.id.keyword_3));
        activity.findViewById(R.id.save_button).performClick();
        AppTable stored = TestApps.dao().selectById(id);
        assertEquals("Mail;;;", stored.getKeywords());
        // Saving keywords must keep the use count of 2 from setUp.
        assertEquals(2, stored.getUseCount());
    }
}
