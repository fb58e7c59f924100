/*
 * Checks AppTableDao against a Robolectric SQLite database seeded with three rows: Mail used once,
 * Browser five times, Camera three times. The tests cover partial keyword matching, both sort
 * orders, null for unknown keys, updates by id, and a table rebuilt by onUpgrade.
 */
package com.mellalor.app.voicelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTableDaoTest {
    private int mail;

    @Before
    public void setUp() {
        // Kept so tests can look Mail up by the id that TestApps.store returns.
        mail = TestApps.store("Mail", "com.example.mail", "com.example.mail.Main", "Mail;;;", 1);
        TestApps.store("Browser", "com.example.web", "com.example.web.Main", "Browser;web;;", 5);
        TestApps.store("Camera", "com.example.cam", "com.example.cam.Main", "Camera;;;", 3);
    }

    private static String names(List<AppTable> apps) {
        StringBuilder names = new StringBuilder();
        for (AppTable app : apps) {
            names.append(app.getAppName()).append(' ');
        }
        // Names are joined with spaces in query order, so an empty list gives "".
        return names.toString().trim();
    }

    @Test
    public void keywordMatchIsPartial() {
        AppTableDao dao = TestApps.dao();
        // SQLite LIKE ignores ASCII case, so "mail" finds "Mail;;;"; "ai" then shows the match is
        // a substring, not a whole keyword.
        assertEquals("Mail", names(dao.selectByKeyword("mail")));
        assertEquals("Mail", names(dao.selectByKeyword("ai")));
        assertEquals("Browser", names(dao.selectByKeyword("web")));
        assertTrue(dao.selectByKeyword("phone").isEmpty());
    }

    @Test
    public void listsByUseAndByName() {
        AppTableDao dao = TestApps.dao();
        // By use count the order is 5, 3, 1; by name the alphabet gives the same order.
        assertEquals("Browser Camera Mail", names(dao.selectAllByUsed()));
        assertEquals("Browser Camera Mail", names(dao.selectAllByName()));
        AppTable app = dao.selectById(mail);
        app.setUseCount(9);
        dao.update(app);
        // Raising Mail's count to 9 moves it above Browser's 5.
        assertEquals("Mail Browser Camera", names(dao.selectAllByUsed()));
    }

    @Test
    public void unknownIdOrClassGivesNull() {
        AppTableDao dao = TestApps.dao();
        assertNull(dao.selectById(999));
        assertNull(dao.selectByClass("com.example.none.Main"));
    }

    @Test
    public void updateRewritesTheRowById() {
        AppTableDao dao = TestApps.dao();
        AppTable app = dao.selectByClass("com.example.mail.Main");
        app.setKeywords("post;letter;;");
        app.setUseCount(4);
        dao.update(app);
        AppTable stored = dao.selectById(mail);
        assertEquals("post;letter;;", stored.getKeywords());
        assertEquals(4, stored.getUseCount());
        assertEquals("Mail", stored.getAppName());
        // The WHERE clause on app_id must leave the Browser row alone.
        assertEquals("Browser;web;;", dao.selectByClass("com.example.web.Main").getKeywords());
    }

    @Test
    public void upgradeLeavesAnEmptyUsableTable() {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        // Drops and recreates the table on the database the helper opened.
        helper.onUpgrade(db, 1, 2);
        AppTableDao dao = new AppTableDao(db);
        assertTrue(dao.selectAllByName().isEmpty());
        TestApps.store("Mail", "com.example.mail", "com.example.mail.Main", "Mail;;;", 0);
        // The row stored after the rebuild is expected to be found, so the new table accepts
        // inserts.
        assertEquals("Mail", names(dao.selectByKeyword("Mail")));
    }
}
