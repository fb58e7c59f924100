/*
 * Runs MainActivity's preference screen against two fake installed launcher activities. The first
 * start is expected to store one row per launcher activity, including MainActivity itself, without
 * overwriting rows already stored, and then show a toast. Other tests use the settings list to
 * start and stop VoiceLauncherService and to switch the launcher type, and use the menu to rebuild
 * the table. The last test checks that a saved crash report is offered once, on the next start
 * only.
 */
package com.mellalor.app.voicelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestApps.install("com.example.mail", "com.example.mail.Main", "Mail");
        // A label with spaces and a line break, used to check how names and keywords are built
        // from it.
        TestApps.install("com.example.web", "com.example.web.Main", " Web\nBrowser ");
    }

    private MainActivity start() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setup returns before the first-run work ends, so this waits until the isInit preference
        // is set and the latest dialog is no longer showing.
        TestApps.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("isInit", false)
                && !ShadowAlertDialog.getLatestDialog().isShowing());
        return activity;
    }

    @Test
    public void firstStartStoresEveryLauncherActivityAndKeepsStoredRows() throws Exception {
        TestApps.store("Mail", "com.example.mail", "com.example.mail.Main", "post;letter;;", 7);
        MainActivity activity = start();
        assertEquals(5, activity.getListView().getAdapter().getCount());
        AppTableDao dao = TestApps.dao();
        AppTable web = dao.selectByClass("com.example.web.Main");
        // The stored name drops the spaces and line break of the label, while the keyword keeps
        // the label as given, followed by two empty slots.
        assertEquals("WebBrowser", web.getAppName());
        assertEquals("com.example.web", web.getPkgName());
        assertEquals(" Web\nBrowser ;;;", web.getKeywords());
        assertEquals(0, web.getUseCount());
        // Mail was stored before the start with its own keywords, which the first run must keep.
        assertEquals("post;letter;;", dao.selectByClass("com.example.mail.Main").getKeywords());
        assertNotNull(dao.selectByClass(MainActivity.class.getName()));
        assertEquals(app.getString(R.string.init_finish), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serviceCheckboxStartsAndStopsTheServiceAndLocksLauncherType() throws Exception {
        MainActivity activity = start();
        ListView list = activity.getListView();
        ListPreference launcherType = (ListPreference) activity.findPreference("launcherType");
        // Position 1 is the serviceStatus checkbox; each click toggles it, so the second click
        // below stops the service again.
        list.performItemClick(null, 1, 0);
        assertTrue(((CheckBoxPreference) activity.findPreference("serviceStatus")).isChecked());
        // launcherType stays disabled while the service runs.
        assertFalse(launcherType.isEnabled());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(VoiceLauncherService.class.getName(), started.getComponent().getClassName());
        list.performItemClick(null, 1, 0);
        assertTrue(launcherType.isEnabled());
        assertEquals(VoiceLauncherService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    /** Picks an entry in the launcher type dialog, as a tap does. */
    private static void chooseLauncherType(MainActivity activity, int entry) {
        // Position 2 opens the launcherType list dialog; idling the main looper lets the dialog
        // show, and then lets the click's handlers run.
        activity.getListView().performItemClick(null, 2, 0);
        ShadowLooper.idleMainLooper();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void touchLauncherTypeDisablesPrecisionMode() throws Exception {
        MainActivity activity = start();
        chooseLauncherType(activity, 1);
        // Entry 1 stores the value "2", which turns precisionMode off; entry 0 turns it back on.
        assertEquals("2", ((ListPreference) activity.findPreference("launcherType")).getValue());
        assertFalse(activity.findPreference("precisionMode").isEnabled());
        chooseLauncherType(activity, 0);
        assertTrue(activity.findPreference("precisionMode").isEnabled());
    }

    @Test
    public void resetRebuildsTheTable() throws Exception {
        // A row for an app that is not installed, which the reset must remove.
        TestApps.store("Old", "com.example.old", "com.example.old.Main", "Old;;;", 0);
        MainActivity activity = start();
        AppTableDao dao = TestApps.dao();
        AppTable mail = dao.selectByClass("com.example.mail.Main");
        mail.setKeywords("post;;;");
        dao.update(mail);
        // Menu item 1 asks for confirmation before rebuilding.
        shadowOf(activity).clickMenuItem(1);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for a dialog newer than the confirmation to appear and then close.
        TestApps.waitFor(() -> ShadowAlertDialog.getLatestDialog() != confirm
                && !ShadowAlertDialog.getLatestDialog().isShowing());
        assertEquals("Mail;;;", dao.selectByClass("com.example.mail.Main").getKeywords());
        assertNull(dao.selectByClass("com.example.old.Main"));
        // Only rows for the current launcher activities remain: the two fake apps and
        // MainActivity.
        assertEquals(3, dao.selectAllByName().size());
    }

    @Test
    public void uncaughtExceptionIsOfferedOnceAtTheNextStart() throws Exception {
        start();
        // start() installed the crash handler as the thread default.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CsUncaughtExceptionHandler);
        // Saves the stack trace to the report file as a real crash would.
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.error_report), shadowOf(report).getMessage());
        report.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The positive button sends the report as an ACTION_SEND intent whose text holds the saved
        // trace.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("IllegalStateException: boom"));
        Robolectric.buildActivity(MainActivity.class).setup();
        // The report file was deleted when it was offered, so the next start shows no new dialog.
        assertSame(report, ShadowAlertDialog.getLatestAlertDialog());
    }
}
