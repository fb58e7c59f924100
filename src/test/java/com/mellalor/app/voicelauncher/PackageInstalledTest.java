/*
 * Follows what happens after an app is installed. The PACKAGE_ADDED receiver from the manifest is
 * expected to store a row for the new launcher activity and start PackageInstalledActivity in a
 * new task. That activity tells the user the keyword and offers to edit it. A class already stored
 * keeps its row, and the started intent names the class that was newly stored.
 */
package com.mellalor.app.voicelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PackageInstalledTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Delivers PACKAGE_ADDED to the receiver that the manifest declares for it, as Android does, and
     * gives back the activity the receiver starts.
     */
    private Intent packageAdded(String pkg) throws Exception {
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg));
        // Resolves the receiver through the manifest, as the platform does, instead of naming its
        // class.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(added, 0);
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, added);
        // Waits until the receiver has started an activity, since that start need not happen
        // inside onReceive.
        TestApps.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void newAppIsStoredAndItsKeywordTold() throws Exception {
        TestApps.install("com.example.news", "com.example.news.Main", "News");
        Intent intent = packageAdded("com.example.news");
        assertEquals(PackageInstalledActivity.class.getName(), intent.getComponent().getClassName());
        // The start comes from a receiver's context, not an activity, so Android requires
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        AppTable news = TestApps.dao().selectByClass("com.example.news.Main");
        // A new app gets its label as the only keyword, followed by two empty slots.
        assertEquals("News;;;", news.getKeywords());
        assertEquals("com.example.news", news.getPkgName());

        PackageInstalledActivity dialogActivity = Robolectric.buildActivity(PackageInstalledActivity.class, intent).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog message names the stored keyword in brackets.
        assertEquals("起動キーワードは[News]です", shadowOf(dialog).getMessage());
        // The negative button opens KeywordEditActivity for the new row and finishes the dialog
        // activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent edit = shadowOf(dialogActivity).getNextStartedActivity();
        assertEquals(KeywordEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(news.getAppId(), edit.getIntExtra("id", 0));
        assertTrue(dialogActivity.isFinishing());

        PackageInstalledActivity again = Robolectric.buildActivity(PackageInstalledActivity.class, intent).setup().get();
        // The positive button finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(again.isFinishing());
    }

    @Test
    public void storedClassKeepsItsRow() throws Exception {
        TestApps.install("com.example.news", "com.example.news.Main", "News");
        // A second launcher activity in the same package, not yet stored.
        TestApps.install("com.example.news", "com.example.news.Second", "Second");
        TestApps.store("News", "com.example.news", "com.example.news.Main", "paper;;;", 3);
        Intent intent = packageAdded("com.example.news");
        // The intent is expected to name the class that was just stored, while the Main row keeps
        // its keywords and count.
        assertEquals("com.example.news.Second", intent.getStringExtra("className"));
        AppTable news = TestApps.dao().selectByClass("com.example.news.Main");
        assertEquals("paper;;;", news.getKeywords());
        assertEquals(3, news.getUseCount());
    }
}
