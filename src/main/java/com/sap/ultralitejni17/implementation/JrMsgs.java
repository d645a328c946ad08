package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.SQLCode;

import java.util.Locale;

/**
 * The message texts of the SQL codes, in Japanese under a Japanese default locale, else in
 * English.
 */
final class JrMsgs
{
    static String[] _msgs;
    static int[] _codes;

    /**
     * Language of the loaded tables.
     */
    private static String _language;

    /**
     * Returns the text of a code. The tables are loaded again when the default locale's language
     * changes. An unknown code throws -735, whose own text is known.
     */
    static synchronized String getText(int code) throws JniException {
        String language = Locale.getDefault().getLanguage();
        if (!language.equals(_language)) {
            if (language.equals("ja")) {
                JrMsgsJA.loadErrMsgs();
            } else {
                JrMsgsEN.loadErrMsgs();
            }
            _language = language;
        }
        int index = Utility.binarySearch(_codes, code);
        if (index < 0) {
            JniException.throwException(SQLCode.SQLE_INVALID_PARAMETER);
        }
        return _msgs[index];
    }
}
