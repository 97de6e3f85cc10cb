/*
 * Checks shared helpers on their own. For RC4 it tests the round trip, a wrong key, null input and
 * a published vector. For AdIdSet it tests merge, emptiness, copy and equality, including that
 * copies and merged arrays are unaffected by later changes to their sources. For AppHelper it
 * tests counters, typed preferences, file reading and writing, and JSON parsing with and without
 * its options flag.
 */
package com.jaltalor.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jaltalor.ad.pool.TimeStamps;
import com.jaltalor.adconfig.AdIdSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test
    public void rc4EncryptsSoThatTheSameKeyDecrypts() throws Exception {
        String sealed = Rc4Cipher.encrypt("{\"id\":\"ab\"}", "key", "UTF-8");
        assertNotEquals("{\"id\":\"ab\"}", sealed);
        assertEquals("{\"id\":\"ab\"}", Rc4Cipher.decrypt(sealed, "key", "UTF-8"));
        // A different key is only expected not to give back the plaintext.
        assertNotEquals("{\"id\":\"ab\"}", Rc4Cipher.decrypt(sealed, "other", "UTF-8"));
        assertNull(Rc4Cipher.encrypt(null, "key", "UTF-8"));
        // the published RC4 vector: a round trip alone would pass a wrong key schedule too
        assertArrayEquals(new byte[]{(byte) 0xBB, (byte) 0xF3, 0x16, (byte) 0xE8, (byte) 0xD9, 0x40, (byte) 0xAF, 0x0A, (byte) 0xD3},
                Rc4Cipher.encryptBytes("Plaintext", "Key", "UTF-8"));
    }

    @Test
    public void adIdsMergeOnlyNonEmptyListsAndCopiesStandApart() {
        AdIdSet ids = new AdIdSet();
        ids.cpIds = new String[]{"a"};
        ids.jlIds = new String[]{"b"};
        AdIdSet update = new AdIdSet();
        update.jlIds = new String[]{"c", "d"};
        // A null list in the update must leave cpIds as it was, while the non-empty jlIds replaces
        // the old list rather than being appended to it.
        update.cpIds = null;
        ids.merge(update);
        assertArrayEquals(new String[]{"a"}, ids.cpIds);
        assertArrayEquals(new String[]{"c", "d"}, ids.jlIds);
        assertFalse(ids.isEmpty());
        assertTrue(new AdIdSet().isEmpty());

        AdIdSet copy = ids.copy();
        assertTrue(copy.isEqual(ids));
        // Changing the copy's array must not reach ids, and neither must changing update's array
        // after the merge. Both copy and merge are therefore expected to hold their own arrays.
        copy.jlIds[0] = "x";
        assertEquals("c", ids.jlIds[0]);
        update.jlIds[1] = "y";
        assertEquals("d", ids.jlIds[1]);
    }

    @Test
    public void preferencesFilesAndJsonKeepWhatIsGiven() {
        AppHelper.incrementCounter("starts");
        AppHelper.incrementCounter("starts");
        assertEquals(2, AppHelper.getIntPref("starts"));
        AppHelper.putStringPref("id", "open");
        // The same key "id" is written once as a string and once as a boolean. Each read is
        // expected to return its own value, so the two types don't overwrite each other.
        AppHelper.putBooleanPref("id", true);
        assertEquals("open", AppHelper.getStringPref("id"));
        assertTrue(AppHelper.getBooleanPref("id"));

        assertNull(AppHelper.readFile("none"));
        AppHelper.writeFile("saved", "state");
        // As called here, writeFile takes the content first and the name second: reading "state"
        // gives back "saved" with a newline appended.
        assertEquals("saved\n", AppHelper.readFile("state"));

        // An empty string is expected to give null rather than an empty object.
        assertNull(AppHelper.fromJson("", TimeStamps.class));
        // The snake_case key start_time fills startTime only through fromJsonOptions with true.
        // Plain fromJson leaves it at 0.
        assertEquals(7, AppHelper.fromJsonOptions("{\"start_time\":7}", TimeStamps.class, true).startTime);
        assertEquals(0, AppHelper.fromJson("{\"start_time\":7}", TimeStamps.class).startTime);
    }
}
