/*
 * Helpers for the Robolectric tests: install makes an activity resolvable as a launcher entry,
 * store writes a row and returns its id, and waitFor idles the main looper until work done off
 * that thread meets a condition.
 */
package com.mellalor.app.voicelauncher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Installs launcher activities in the package manager, stores rows and waits for worker threads. */
final class TestApps {
    private TestApps() {
    }

    /**
     * Adds a MAIN/LAUNCHER filter so that launcher queries resolve cls, shown with the given
     * label.
     */
    static void install(String pkg, String cls, String label) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName component = new ComponentName(pkg, cls);
        pm.addActivityIfNotPresent(component).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(component, filter);
    }

    static AppTableDao dao() {
        return new AppTableDao(new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase());
    }

    /** Stores a row and gives back its id. */
    static int store(String name, String pkg, String cls, String keywords, int useCount) {
        AppTable app = new AppTable();
        app.setAppName(name);
        app.setPkgName(pkg);
        app.setClassName(cls);
        app.setKeywords(keywords);
        app.setUseCount(useCount);
        AppTableDao dao = dao();
        dao.insert(app);
        // The id is read back by class name, so cls must pick out this row alone.
        return dao.selectByClass(cls).getAppId();
    }

    /** Runs the main looper until the condition holds, while worker threads finish. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // The loop makes at most 500 passes of a 10 ms sleep plus a looper idle, which is about
        // five seconds.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more so that a condition met on the last pass still counts.
        if (!done.call()) {
            throw new AssertionError("timed out");
        }
    }
}
