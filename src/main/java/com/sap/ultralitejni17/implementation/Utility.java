/*
 * Holds small helpers: a binary search over sorted int arrays, logging switches and message
 * strings, and wrapping of ULjException as SQLException.
 */
package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.ULjException;

import java.sql.SQLException;

class Utility {

    static final boolean LOG_DOWNLOAD = false;
    static final boolean LOG_SYNC_ON = false;
    /**
     * Both switches are false, so LOG_ON is false too.
     */
    static final boolean LOG_ON = LOG_DOWNLOAD || LOG_SYNC_ON;

    static String ABOUT_TO_COMPLETE_DOWNLOAD;
    static String DOWNLOAD_COMPLETED;
    static String COL_;
    static String _IN_NULL;
    static String BLOB_ID_;
    static String _V__;
    static String _V_BINARY;
    static String SQ;

    static String UPSERT;
    static String APPLYING_UPSERT_NEW;
    static String UPSERT_NO_OLD_ROW;
    static String UPSERT_OLD_ROW ;

    static int binarySearch(final int[] array, final int key) {
        int low = 0;
        int high = array.length - 1;
        while (low <= high) {
            // Addition binds tighter than the shift, so this halves low + high.
            final int mid = low + high >> 1;
            final int midVal = array[mid];

            if (key < midVal) {
                high = mid - 1;
            }
            else {
                if (key <= midVal) {
                    return mid;
                }
                low = mid + 1;
            }
        }
        // On a miss the result is -(insertion point) - 1; e.g. key 6 in {2, 5, 9} ends with low =
        // 2 and returns -3.
        return -1 - low;
    }

    static void log(final String str) {
    }

    static void log(final String str, final int flag, final byte[] d, final short s,
            final int accum) {
    }

    static SQLException convertToSQLException(final ULjException e)
    {
        // The SQL state is null, and the vendor code and cause come from e.
        return new SQLException(e.getLocalizedMessage(), null, e.getErrorCode(), e);
    }
}
