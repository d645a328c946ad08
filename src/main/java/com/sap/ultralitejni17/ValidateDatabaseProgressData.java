package com.sap.ultralitejni17;

/**
 * The progress of a database validation.
 */
public interface ValidateDatabaseProgressData {
    /** @return the table being checked, null at start and end */
    String getTableName();

    /** @return 0, or the SQL code of a problem found */
    int getErrorCode();
}
