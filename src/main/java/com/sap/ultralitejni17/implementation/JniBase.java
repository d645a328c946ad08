package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.ULjException;

/**
 * Base of the Java objects that stand for a native object; the native side keeps its handle in
 * _native_id and sets it to 0 when the object is closed.
 */
abstract class JniBase
{
    long _native_id;

    JniBase(long native_id) {
        _native_id = native_id;
    }

    /**
     * Throws -908 once the native object is closed.
     */
    void verifyObjectAlive() throws ULjException {
        // A zero handle passes null, and that null is what makes the check throw -908 after close.
        JniSupport.verifyObjectAlive(_native_id != 0 ? this : null);
    }
}
