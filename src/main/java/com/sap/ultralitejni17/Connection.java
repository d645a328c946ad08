package com.sap.ultralitejni17;

import java.util.Date;

/**
 * A connection to a database.
 */
public interface Connection {
    /**
     * Publication name that stands for every publication.
     */
    String SYNC_ALL = "*";

    /**
     * Changes the encryption key of the database.
     *
     * @param new_encryption_key the new key
     */
    void changeEncryptionKey(String new_encryption_key) throws ULjException;

    /**
     * Applies all outstanding changes to the database file.
     */
    void checkpoint() throws ULjException;

    /**
     * Commits the current transaction.
     */
    void commit() throws ULjException;

    /**
     * Creates a null decimal number.
     *
     * @param precision total number of digits, 1 to 255
     * @param scale number of fractional digits, 0 to precision
     * @return the new decimal number
     */
    DecimalNumber createDecimalNumber(int precision, int scale) throws ULjException;

    /**
     * Creates a decimal number set to a value.
     *
     * @param precision total number of digits, 1 to 255
     * @param scale number of fractional digits, 0 to precision
     * @param value the value as text
     * @return the new decimal number
     */
    DecimalNumber createDecimalNumber(int precision, int scale, String value) throws ULjException;

    /**
     * Creates synchronization parameters over HTTP.
     *
     * @param publication_name publication name
     * @param subscription_name subscription name
     * @return new sync parameters
     */
    SyncParms createSyncParms(String publication_name, String subscription_name) throws ULjException;

    /**
     * Creates synchronization parameters.
     *
     * @param sync_type stream kind, SyncParms.HTTP_STREAM to SyncParms.TLS_STREAM
     * @param publication_name publication name
     * @param subscription_name subscription name
     * @return new sync parameters
     */
    SyncParms createSyncParms(int sync_type, String publication_name, String subscription_name)
            throws ULjException;

    /**
     * Creates a new random UUID.
     *
     * @return the UUID
     */
    UUIDValue createUUIDValue() throws ULjException;

    /**
     * Closes the connection and deletes the database.
     */
    void dropDatabase() throws ULjException;

    /**
     * Returns information about the database.
     *
     * @return database information
     */
    DatabaseInfo getDatabaseInfo() throws ULjException;

    /**
     * Returns a database property.
     *
     * @param property_name name of the property
     * @return its value
     */
    String getDatabaseProperty(String property_name) throws ULjException;

    /**
     * Returns the synchronization observer of the connection.
     *
     * @return the observer, or null
     */
    SyncObserver getSyncObserver();

    /**
     * Returns the result of the most recent synchronization.
     *
     * @return sync result
     */
    SyncResult getSyncResult();

    /**
     * Returns 1 if the database can be queried, 0 otherwise.
     *
     * @return state of the database
     */
    byte getState() throws ULjException;

    /**
     * Prepares a statement for execution.
     *
     * @param sql SQL statement
     * @return the prepared statement
     */
    PreparedStatement prepareStatement(String sql) throws ULjException;

    /**
     * Closes the connection.
     */
    void release() throws ULjException;

    /**
     * Resets the last download time of a publication.
     *
     * @param user_name publication name, or SYNC_ALL
     */
    void resetLastDownloadTime(String user_name) throws ULjException;

    /**
     * Rolls back the current transaction.
     */
    void rollback() throws ULjException;

    /**
     * Sets the global database id.
     *
     * @param new_id the new id
     */
    void setDatabaseId(int new_id) throws ULjException;

    /**
     * Sets a database option.
     *
     * @param option_id name of the option
     * @param option value of the option
     */
    void setOption(String option_id, String option) throws ULjException;

    /**
     * Sets the observer that hears the progress of every synchronization.
     *
     * @param sync_observer the observer, or null
     */
    void setSyncObserver(SyncObserver sync_observer);

    /**
     * Synchronizes the database with the sync server.
     *
     * @param sync_parms synchronization parameters
     */
    void synchronize(SyncParms sync_parms) throws ULjException;

    /**
     * Validates the database.
     *
     * @param level validation level
     * @param listener progress listener, or null
     * @param name table to validate, or null for every table
     */
    void validateDatabase(int level, ValidateDatabaseProgressListener listener, String name)
            throws ULjException;

    /**
     * Returns the time of the last download of a publication.
     *
     * @param publication_name publication name, or SYNC_ALL
     * @return last download time
     */
    Date getLastDownloadTime(String publication_name) throws ULjException;

    /**
     * Waits for a registered event.
     *
     * @param millis time to wait in milliseconds
     * @return the event, or null when none came
     */
    ULjEvent waitForEvent(int millis) throws ULjException;

    /**
     * Registers for an event.
     *
     * @param event_reg event code from ULjEvent
     * @param table_affected table name, or null for any table
     */
    void registerForEvent(short event_reg, String table_affected) throws ULjException;

    /**
     * Unregisters an event.
     *
     * @param event_unreg event code from ULjEvent
     * @param table_affected table name, or null for any table
     */
    void unregisterForEvent(short event_unreg, String table_affected) throws ULjException;

    /**
     * Releases a thread waiting in waitForEvent.
     */
    void cancelWaitForEvent() throws ULjException;

    /**
     * Returns the last warning or error of the connection.
     *
     * @return the warning information
     */
    SQLInfo getLastWarning();

    /**
     * Returns the last identity value inserted.
     *
     * @return last identity
     */
    long getLastIdentity();

    /**
     * Returns a database option.
     *
     * @param option_id name of the option
     * @return its value
     */
    String getOption(String option_id) throws ULjException;

    /**
     * Discards a partial download that was kept.
     */
    void rollbackPartialDownload() throws ULjException;
}
