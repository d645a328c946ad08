package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.ValidateDatabaseProgressData;

/**
 * Progress of a validation; the native side fills the fields before each call to the listener.
 */
final class JniValidateDatabaseProgressData implements ValidateDatabaseProgressData
{
    private String _table_name;
    private int _error_code;

    public String getTableName() {
        return _table_name;
    }

    public int getErrorCode() {
        return _error_code;
    }
}
