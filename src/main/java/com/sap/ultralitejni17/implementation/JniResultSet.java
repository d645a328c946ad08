package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.ResultSet;
import com.sap.ultralitejni17.ULjException;

/**
 * Java side of one native result set, made by JniPreparedStatement.executeQuery.
 */
final class JniResultSet extends JniBase implements ResultSet
{
    /**
     * Holds a native handle; next and close run natively, and close sets the handle to 0.
     */
    JniResultSet(long native_id) {
        super(native_id);
    }

    public native boolean next() throws ULjException;

    public native void close() throws ULjException;
}
