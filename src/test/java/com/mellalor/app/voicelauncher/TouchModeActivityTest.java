/*
 * Checks the touch-mode list against two installed apps and three stored rows, one of them for a
 * package that is never installed. setUp opens the activity sorted by use and waits for its
 * adapter. The tests then read the item texts, switch the sort from the menu and tap items.
 */
package com.mellalor.app.voicelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TouchModeActivityTest {
    private TouchModeActivity activity;

    @Before
    public void setUp() throws Exception {
        TestApps.install("com.example.mail", "com.example.mail.Main", "Mail");
        TestApps.install("com.example.web", "com.example.web.Main", "Browser");
        TestApps.store("Mail", "com.example.mail", "com.example.mail.Main", "Mail;;;", 5);
        TestApps.store("Browser", "com.example.web", "com.example.web.Main", "Browser;;;", 1);
        // This row is stored but not installed, with the highest use count, yet the expected lists
        // show no Gone item.
        TestApps.store("Gone", "com.example.gone", "com.example.gone.Main", "Gone;;;", 9);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TouchModeActivity.class)
                .putExtra("sortOption", TouchModeActivity.SORT_BY_USED);
        activity = Robolectric.buildActivity(TouchModeActivity.class, intent).setup().get();
        // The adapter can still be null when setup returns, so the test waits until one is set.
        TestApps.waitFor(() -> activity.getListAdapter() != null);
    }

    private String rows() {
        ListAdapter adapter = activity.getListAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.append('[').append(((IconTextArrayItem) adapter.getItem(i)).getText()).append(']');
        }
        return rows.toString();
    }

    @Test
    public void listsResolvableAppsByUseThenByName() throws Exception {
        // The list is sorted by use count, so Mail (5) comes before Browser (1), and the third
        // item has empty text.
        assertEquals("[Mail][Browser][]", rows());
        final ListAdapter byUse = activity.getListAdapter();
        shadowOf(activity).clickMenuItem(1);
        // Menu item 1 replaces the adapter, and waiting for a different instance keeps the test
        // from reading the old list.
        TestApps.waitFor(() -> activity.getListAdapter() != byUse);
        assertEquals("[Browser][Mail][]", rows());
    }

    @Test
    public void tapStartsTheAppAndCountsTheUse() {
        activity.getListView().performItemClick(null, 1, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.web.Main", started.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        // Browser was stored with a count of 1, so one tap raises it to 2.
        assertEquals(2, TestApps.dao().selectByClass("com.example.web.Main").getUseCount());
        activity.getListView().performItemClick(null, 2, 0);
        // Position 2 is the empty-text item, and tapping it starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
