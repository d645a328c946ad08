/*
 * Holds a fixed-precision decimal whose arithmetic, parsing and formatting run in native code,
 * while Java keeps the precision, scale, a byte buffer and a null flag. The constructor checks the
 * bounds and starts the number as null.
 */
package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.DecimalNumber;
import com.sap.ultralitejni17.SQLCode;
import com.sap.ultralitejni17.ULjException;

final class JniDecimalNumber implements DecimalNumber {
    // === Public Interface API ========================================================

    @Override
    public String toString() {
        String ret = null;
        try {
            ret = getString();
        } catch (ULjException ex) {
            // A native formatting failure is not thrown from here; Object's default text is
            // returned instead.
            ret = super.toString();
        }
        return ret;
    }

    public native DecimalNumber add(DecimalNumber number1, DecimalNumber number2)
            throws ULjException;

    public native DecimalNumber divide(DecimalNumber number1, DecimalNumber number2)
            throws ULjException;

    public native String getString() throws ULjException;

    public boolean isNull() {
        return _is_null;
    }

    public native DecimalNumber multiply(DecimalNumber number1, DecimalNumber number2)
            throws ULjException;

    public native void set(String value) throws ULjException;

    /**
     * Only the flag changes; the bytes in _value are left as they were.
     */
    public void setNull() throws ULjException {
        _is_null = true;
    }

    public native DecimalNumber subtract(DecimalNumber number1, DecimalNumber number2)
            throws ULjException;

    // === Private Interface API ===========================================================

    JniDecimalNumber(int precision, int scale) throws ULjException {
        // For example, precision 10 with scale 2 passes, while precision 0, precision 256, or
        // scale 11 with precision 10 each throw.
        if (precision > MAX_PRECISION || precision < 1 ||
                scale > precision || scale < 0) {
            JniException.throwException(SQLCode.SQLE_INVALID_PARAMETER);
        }
        // These casts cannot overflow, because precision is at most 255 after the check.
        _prec = (short)precision;
        _scale = (short)scale;
        // The buffer is two bytes longer than the precision, so precision 10 gives 12 bytes.
        _value = new byte[precision + 2];
        _is_null = true;
    }

    private static final int MAX_PRECISION = 255;

    // fields
    private short _prec; // precision
    private short _scale; // scale
    private byte[] _value; // value
    private boolean _is_null; // null flag
}
