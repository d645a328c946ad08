package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.SQLCode;
import com.sap.ultralitejni17.ULjException;
import com.sap.ultralitejni17.UUIDValue;

/**
 * A UUID kept as its text form; null stands for SQL NULL.
 */
final class JniUUIDValue implements UUIDValue
{
    private static final String UUID_PATTERN =
            "[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}";

    JniUUIDValue(String value) {
        _value = value;
    }

    public String getString() throws ULjException {
        return _value;
    }

    public boolean isNull() {
        return _value == null;
    }

    /**
     * A value that is not of the form 8-4-4-4-12 hexadecimal digits throws -157.
     */
    public void set(String value) throws ULjException {
        if (value == null || !value.matches(UUID_PATTERN)) {
            throw new JniException(SQLCode.SQLE_CONVERSION_ERROR, String.valueOf(value), "UUID", null, null, -1);
        }
        _value = value;
    }

    public void setNull() throws ULjException {
        _value = null;
    }

    private String _value;
}
