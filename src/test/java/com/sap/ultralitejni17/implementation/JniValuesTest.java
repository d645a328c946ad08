/*
 * Tests value objects built on the Java side without a database. They check SQL info text and its
 * parameters, event parameter lookup, and UUID string parsing. Each test builds the object
 * directly, calls its getters and setters, and checks the error codes of the exceptions thrown on
 * bad input.
 */
package com.sap.ultralitejni17.implementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sap.ultralitejni17.ULjException;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JniValuesTest {
    @Test
    public void sqlInfoMessageAndParameters() {
        // The message text is compared word for word, so the default locale is pinned to English
        // before the info object builds its message.
        Locale.setDefault(Locale.ENGLISH);
        JniSQLInfo info = new JniSQLInfo(-141, 0, "T1", null, null);
        assertEquals("Table 'T1' not found", info.getMessage());
        // Parameters are counted from 1: "T1" is parameter 1, and index 0 must throw
        // IllegalArgumentException.
        assertEquals(1, info.getParameterCount());
        assertEquals("T1", info.getParameter((short)1));
        try {
            info.getParameter((short)0);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void unknownEventParameter() throws ULjException {
        JniULjEvent event = new JniULjEvent((short)1);
        event.setParameter("table_name", "T1");
        assertEquals("T1", event.getParameter("table_name"));
        // Asking for a name that was never set throws ULjException with code -1267, and the
        // missing name is carried as parameter 1.
        try {
            event.getParameter("other");
            fail();
        } catch (ULjException e) {
            assertEquals(-1267, e.getErrorCode());
            assertEquals("other", e.getParameter((short)1));
        }
    }

    @Test
    public void malformedUUID() throws ULjException {
        JniUUIDValue uuid = new JniUUIDValue(null);
        // A well-formed UUID is expected to read back as exactly the same text, while a malformed
        // one is refused with -157.
        uuid.set("123e4567-e89b-42d3-a456-426614174000");
        assertEquals("123e4567-e89b-42d3-a456-426614174000", uuid.getString());
        try {
            uuid.set("not-a-uuid");
            fail();
        } catch (ULjException e) {
            assertEquals(-157, e.getErrorCode());
        }
    }
}
