package com.sap.ultralitejni17;

/**
 * A class that provides information about the most recent synchronization.
 */
public abstract class SyncResult {
    /**
     * These are possible Mobilink authentication status
     * values.
     */
    public interface AuthStatusCode{
        /**
         * Authentication status Unknown. 
         */
        public static final int UNKNOWN = 0;
        /**
         * Authentication status Valid.
         */
        public static final int VALID = 1;
        /**
         * Authentication status Valid but expires soon.
         */
        public static final int VALID_BUT_EXPIRES_SOON = 2;
        /**
         * Authentication status Expired.
         */
        public static final int EXPIRED = 3;
        /**
         * Authentication status Invalid.
         */
        public static final int INVALID = 4;
        /**
         * Authentication status in use.
         */
        public static final int IN_USE = 5;
    }

    /**
     * Determines if the upload occurred successfully.
     *
     @return true if the upload occurred successfully, false otherwise.
     */
    public abstract boolean isUploadOK();

    /**
     * Determines if any rows were ignored during synchronization.
     *
     @return true if any rows were ignored, false otherwise.
     */
    public abstract boolean getIgnoredRows();

    /**
     * Returns the Mobilink authentication value.
     *
     @return The Mobilink authentication value
     */
    public abstract int getAuthValue();

    /**
     * Returns the Mobilink authentication status code.
     * 
     * The authentication status code is one of the values in {@link SyncResult.AuthStatusCode SyncResult.AuthStatusCode}.
     *
     * @return The Mobilink authentication status code.
     */
    public abstract int getAuthStatus();

    /**
     * Returns the Mobilink authentication message.
     *
     * @return The Mobilink authentication message.
     */
    public abstract String getAuthMessage();

    /**
     * Returns the number of uploaded insert operations.
     *
     * @return The number of uploaded insert operations.
     */
    public abstract long getSentInserts();

    /**
     * Returns the number of uploaded delete operations.
     *
     * @return The number of uploaded delete operations.
     */
    public abstract long getSentDeletes();

    /**
     * Returns the number of uploaded update operations.
     *
     * @return The number of uploaded update operations.
     */
    public abstract long getSentUpdates();

    /**
     * Returns the number of received insert operations.
     *
     * @return The number of received insert operations.
     */
    public abstract long getReceivedInserts();

    /**
     * Returns the number of received update operations.
     *
     * @return The number of received update operations.
     */
    public abstract long getReceivedUpdates();

    /**
     * Returns the number of received delete operations.
     *
     * @return The number of received delete operations.
     */
    public abstract long getReceivedDeletes();

    /**
     * Returns the number of received truncation delete operations.
     *
     * @return The number of received truncation delete operations.
     */
    public abstract long getReceivedTruncateDeletes();

    /**
     * Returns the number of delete operations ignored during download.
     *
     * @return The number of delete operations ignored during download.
     */
    public abstract long getReceivedIgnoredDeletes();

    /**
     * Returns the number of update operations ignored during download.
     *
     * @return The number of update operations ignored during download.
     */
    public abstract long getReceivedIgnoredUpdates();

    /**
     * Returns the number of rows received.
     *
     * @return The number of rows received.
     */
    public abstract long getReceivedRowCount();

    /**
     * Returns the total number of operations contained in the entire download.
     *
     * @return The number of operations contained in the download.
     */
    public abstract long getTotalDownloadRowCount();

    /**
     * Returns the total number of bytes sent during synchronization.
     *
     * @return The number of bytes sent during synchronization.
     */
    public abstract long getSentByteCount();

    /**
     * Returns the total number of bytes received during synchronization.
     *
     * @return The number of bytes received during synchronization.
     */
    public abstract long getReceivedByteCount();

    /**
     * Returns the stream error code.
     *
     * @return The stream error code.
     */
    public abstract int getStreamErrorCode();

    /**
     * Returns the stream error message.
     *
     * @return  The stream error message.
     */
    public abstract String getStreamErrorMessage();

    /**
     * Returns name of the table currently being synchronized.
     * 
     * <p>If a stream error occurs, then the returned string may be invalid.</p>
	 *
     @return Name of the table currently being synchronized.
     */
    public abstract String getCurrentTableName();
    
    /**
     * Returns the total number of tables in the synchronization setup.
     *
     @return The total number of tables in the synchronization setup.
     */
    public abstract int getTotalTableCount();
    
    /**
     * Returns the number of tables that have been synchronized.
     *
     @return The number of tables that have been synchronized.
     */
    public abstract int getSyncedTableCount();
    
    /**
     * Determines if a partially completed download will be retained.
     * 
     @return true if a partially completed download will be retained, false otherwise.
	 */
    public abstract boolean getPartialDownloadRetained();

}
