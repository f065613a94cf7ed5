/*
 * Checks, under Robolectric with the app's own application class, the preference store that
 * PrefsManager.getInstance() hands out. Changes chained through its setters stay pending until
 * commit(), and after that they show in its getters and in the app's private SharedPreferences
 * file. Removals drop only the named keys. A flag set through the cookie setter is read back by
 * getCookieBoolean but never seen by contains().
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = LeshangxueApplication.class)
public class PrefsManagerTest {

    @Test
    public void chainedChangesAreWrittenToTheAppFileOnlyOnCommit() {
        PrefsManager prefs = PrefsManager.getInstance();
        prefs.setString("USER_NAME", "小明").setInt("USER", 42).setLong("ORIGINAL_EXPIRY", 7L);
        // A change that has not been committed reads as the given default, here null.
        assertNull(prefs.getString("USER_NAME", null));

        assertTrue(prefs.commit());
        assertEquals("小明", prefs.getString("USER_NAME", null));
        assertEquals(42, prefs.getInt("USER", -1));
        assertEquals(7L, prefs.getLong("ORIGINAL_EXPIRY", 0));
        // Reads the backing file directly, so the test also fails if commit() only updates a copy
        // held in memory.
        SharedPreferences file = RuntimeEnvironment.getApplication()
                .getSharedPreferences("FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE);
        assertEquals(42, file.getInt("USER", -1));

        prefs.remove("USER").remove("USER_NAME").commit();
        assertFalse(prefs.contains("USER"));
        // The key that was not removed survives, so remove() clears single keys, not the whole
        // store.
        assertEquals(7L, prefs.getLong("ORIGINAL_EXPIRY", 0));
    }

    @Test
    public void theCookieFlagIsKeptApartFromThePreferences() {
        PrefsManager prefs = PrefsManager.getInstance();
        prefs.setCookieBoolean("HAVE_TRIED_LOGIN", true).commit();

        assertTrue(prefs.getCookieBoolean("HAVE_TRIED_LOGIN", false));
        assertFalse(prefs.contains("HAVE_TRIED_LOGIN"));
    }
}
