package com.sap.ultralitejni17.implementation;

/**
 * Writes the <code>name=value;</code> options of the profile strings handed to the native side.
 */
final class JniSyncProfile
{
    /**
     * Writes <code>name=value;</code>, and nothing for a null value.
     */
    static void appendStringOption(StringBuffer sb, String name, String value) {
        if (value != null) {
            sb.append(name).append('=').append(value).append(';');
        }
    }

    static void appendIntOption(StringBuffer sb, String name, int value) {
        appendStringOption(sb, name, Integer.toString(value));
    }

    /**
     * Writes <code>name=1;</code> or <code>name=0;</code>.
     */
    static void appendBooleanOption(StringBuffer sb, String name, boolean value) {
        appendStringOption(sb, name, value ? "1" : "0");
    }
}
