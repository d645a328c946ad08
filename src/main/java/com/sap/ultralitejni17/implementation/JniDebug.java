package com.sap.ultralitejni17.implementation;

/**
 * Debug class for internal use.
 *
 */
public class JniDebug
{
    private static String LOG_DBG_ASSERT = "dbgassert!";

    /**
     * Compile-time constant; checks guarded by it are dropped.
     */
    public static final boolean on = false;
}
