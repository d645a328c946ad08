package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.SQLInfo;

/**
 * A warning or error as the native side reports it, with its message from JrMsgs.
 */
final class JniSQLInfo implements SQLInfo
{
    JniSQLInfo(int code, int count, String p1, String p2, String p3) {
        _code = code;
        _count = count;
        // There are always three slots, and unused ones are expected to be null.
        _params = new String[] { p1, p2, p3 };
    }

    public int getSQLCode() {
        return _code;
    }

    public int getSQLCount() {
        return _count;
    }

    public String getMessage() {
        return JniException.getErrorMessage(_code, _params[0], _params[1], _params[2], -1);
    }

    /**
     * Index is one-based, as in JniException.
     */
    public String getParameter(short index) {
        // Valid indexes are 1 to 3, so _params[index - 1] stays in range; 0 or 4 throws.
        if (index > _params.length || index < 1) {
            throw new IllegalArgumentException();
        }
        return _params[index - 1];
    }

    /**
     * Parameters are counted up to the first null.
     */
    public short getParameterCount() {
        short result = 0;
        // Counting stops at the first null, so p1 null with p2 "x" counts 0.
        while (result < _params.length && _params[result] != null) {
            result++;
        }
        return result;
    }

    private int _code;
    private int _count;
    private String[] _params;
}
