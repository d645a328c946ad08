package com.sap.ultralitejni17;

/**
 * Hears the progress of a database validation.
 */
public interface ValidateDatabaseProgressListener {
    /**
     * Called for each step of a validation.
     *
     * @param data the progress
     * @return true to continue, false to stop
     */
    boolean validateDatabaseProgressed(ValidateDatabaseProgressData data);
}
