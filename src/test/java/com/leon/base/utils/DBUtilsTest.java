package com.leon.base.utils;

import com.leon.base.model.AppLock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** DBUtils' app-lock list on the xUtils replacement (SQLite). */
@RunWith(RobolectricTestRunner.class)
public class DBUtilsTest {

    @Test
    public void appLockIsAddedOnceFoundListedAndRemoved() {
        DBUtils db = DBUtils.getInstance();
        db.addLockApp(new AppLock("Notes", "com.example.notes"));
        // Adding the same package twice must leave one row.
        db.addLockApp(new AppLock("Notes", "com.example.notes"));
        // Found by package alone; the name is null here.
        assertTrue(db.isHasAppLock(new AppLock(null, "com.example.notes")));
        List<AppLock> list = db.lockAppList();
        assertEquals(1, list.size());
        assertEquals("Notes", list.get(0).getName());
        // The id comes from the database and is positive once stored.
        assertTrue(list.get(0).getId() > 0);

        db.removeLockApp("com.example.notes");
        // After removal, neither lookup nor list may still see the app.
        assertFalse(db.checkAppLockSelect("com.example.notes"));
        assertTrue(db.lockAppList().isEmpty());
    }
}
