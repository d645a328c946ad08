package com.sap.ultralitejni17.implementation;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JniExceptionTest {
    private final Locale saved = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    @Test
    public void messageTakesItsParametersAndAppendsUnusedOnes() {
        Locale.setDefault(Locale.ENGLISH);
        assertEquals("Table 'T1' not found", new JniException(-141, "T1", null, null, null, -1).getMessage());
        assertEquals("Table 'T1' not found extra",
                new JniException(-141, "T1", "extra", null, null, -1).getMessage());
    }

    @Test
    public void syntaxErrorShowsTheOffset() {
        Locale.setDefault(Locale.ENGLISH);
        assertEquals("Syntax error near 'FROM' at offset 7",
                new JniException(-131, "FROM", null, null, null, 7).getMessage());
        assertEquals("Syntax error near 'FROM'", new JniException(-131, "FROM", null, null, null, -1).getMessage());
    }

    @Test
    public void unknownCodeIsUndefined() {
        assertEquals("<SQLCODE UNDEFINED>", new JniException(-99999).getMessage());
    }

    @Test
    public void textFollowsTheDefaultLocale() {
        Locale.setDefault(Locale.JAPAN);
        assertEquals("テーブル 'T1' が見つかりません。", new JniException(-141, "T1", null, null, null, -1).getMessage());
        Locale.setDefault(Locale.ENGLISH);
        assertEquals("Table 'T1' not found", new JniException(-141, "T1", null, null, null, -1).getMessage());
    }
}
