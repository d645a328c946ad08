package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.DatabaseInfo;
import com.sap.ultralitejni17.DecimalNumber;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.sap.ultralitejni17.SQLCode;
import com.sap.ultralitejni17.SQLInfo;
import com.sap.ultralitejni17.SyncObserver;
import com.sap.ultralitejni17.SyncParms;
import com.sap.ultralitejni17.SyncResult;
import com.sap.ultralitejni17.ULjEvent;
import com.sap.ultralitejni17.ULjException;
import com.sap.ultralitejni17.UUIDValue;
import com.sap.ultralitejni17.ValidateDatabaseProgressData;
import com.sap.ultralitejni17.ValidateDatabaseProgressListener;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Java side of one native connection; the native handle passed in is kept by JniBase, and most
 * methods pass straight to native code bound to it.
 */
final class JniConnection extends JniBase implements Connection
{
    JniConnection(long native_id) {
        super(native_id);
    }

    // === Public Interface API ========================================================

    /**
     * Changes the current encryption key of the database.
     *
     * @param new_encryption_key
     *            The new encryption key for the database.
     * @exception ULjException
     *                if the encryption key cannot be changed.
     */
    public native void changeEncryptionKey(String new_encryption_key) throws ULjException;

    /**
     * Applies all the outstanding changes to the database.
     *
     * @exception ULjException
     *                If an error occured. The details of the error are accessed with ULjException
     *                methods.
     */
    public native void checkpoint() throws ULjException;

    /**
     * Commits the current transaction.
     *
     * @exception ULjException
     *                If an error took place while executing commit.
     */
    public native void commit() throws ULjException;

    /**
     * Creates new instance of the decimal number
     *
     * @param precision
     *            the total number of decimal digits of precision. The precision can be up to 255.
     * @param scale
     *            the scale is the number of fractional decimal digits of precision. Scale should be less or
     *            equal to the precision.
     * @return new decimal number
     * @exception ULjException
     *                if decimal parameters are out of bound (0 < precision <= 255, 0 <= scale <= precision)
     */
    public DecimalNumber createDecimalNumber(int precision, int scale) throws ULjException {
        // The constructor checks the bounds and throws -735 before any storage is made, so an
        // out-of-range precision or scale never yields an object.
        return new JniDecimalNumber(precision, scale);
    }

    /**
     * Creates new instance of the decimal number and sets it to the given value.
     *
     * @param precision
     *            the total number of decimal digits of precision. The precision can be up to 255.
     * @param scale
     *            the scale is the number of fractional decimal digits of precision. Scale should be less or
     *            equal to the precision.
     * @param value
     *            string representation of decimal number.
     * @return new decimal number
     * @exception ULjException
     *                <ul>
     *                <li>if decimal parameters are out of bound (<b>0</b> &lt; precision &lt;=
     *                <b>255</b>, <b>0</b> &lt;= scale &lt;= precision)</li>
     *                <li>if value cannot be set</li>
     *                </ul>
     */
    public DecimalNumber createDecimalNumber(int precision, int scale, String value)
            throws ULjException {
        // The number starts out null; set() must succeed for a value to be returned, otherwise the
        // exception from set propagates and the object is dropped.
        JniDecimalNumber number = new JniDecimalNumber(precision, scale);
        number.set(value);
        return number;
    }

    /**
     * @param publication_name
     *            publication name
     * @param subscription_name
     *            subscription name
     * @return new sync parameters
     * @exception <code>ULjException </code>
     *                if a name is invalid
     */
    public SyncParms createSyncParms(String publication_name, String subscription_name)
            throws ULjException {
        // HTTP is the default stream kind of sync parms.
        return createSyncParms(SyncParms.HTTP_STREAM, publication_name, subscription_name);
    }

    /**
     * @param sync_type
     *            type of sync parms.
     * @param publication_name
     *            publication name
     * @param subscription_name
     *            subscription name
     * @return new sync parameters
     * @exception <code>ULjException </code>
     *                if a name is invalid or the connection is closed
     */
    public SyncParms createSyncParms(int sync_type, String publication_name,
            String subscription_name) throws ULjException
    {
        // The argument positions 2 and 3 are passed so a rejected name can be reported against the
        // right parameter.
        JniSupport.validateIdentifier(2, publication_name);
        JniSupport.validateIdentifier(3, subscription_name);
        // Names are checked before liveness, so an invalid name is reported even on a closed
        // connection.
        verifyObjectAlive();
        return new JniSyncParms(sync_type, publication_name, subscription_name,
                JniDbMgr.getLibraryLocation());
    }

    /**
     * Create new UUID using UUIDValue object.
     *
     * @return UUIDValue object with new created UUID.
     * @throws ULjException 
     */
    public native UUIDValue createUUIDValue() throws ULjException;

    /**
     * <p>
     * Closes the connection and deletes the database.
     * </p>
     *
     * @exception ULjException
     *                If an error took place while dropping the database.
     */
    public void dropDatabase() throws ULjException {
        // Close database connection, but we need to reconnect if dropping database failed.
        release();
        // The connection string kept at connect time is the only way back to the file once the
        // native handle is closed.
        try {
            ulcDropDatabase(_connection_string);
        } catch (ULjException ex) {
            // Only for error -651 is a reconnect tried; the new handle replaces this object's id
            // so it stays usable, though the new connection is also listed by JniDbMgr.
            if (ex.getErrorCode() == SQLCode.SQLE_DROP_DATABASE_FAILED) {
                try {
                    JniConnection conn = JniDbMgr.connect(_connection_string);
                    _native_id = conn._native_id;
                } catch (ULjException conn_ex) {
                    // Ignore unsuccessful reconnection attempt.
                }
            }
            // The original drop error is always rethrown, whether or not reconnecting worked.
            throw ex;
        }
    }

    /**
     * Returns information about the database of this connection.
     *
     * @return database information object
     */
    public DatabaseInfo getDatabaseInfo() throws ULjException {
        return new JniDatabaseInfo(this);
    }

    /**
     * Returns a database property. The names <code>page_size</code> and <code>database_name</code> are
     * mapped to <code>PageSize</code> and <code>Name</code>; other names are passed on unchanged.
     *
     * @param property_name
     *            The name of a property.
     * @return property value
     */
    public String getDatabaseProperty(String property_name) throws ULjException {
        // A null name is passed through unchanged to getOption.
        String option_name = property_name;
        if (option_name != null) {
            if (option_name.equals("page_size"))
                option_name = "PageSize";
            else if (option_name.equals("database_name"))
                option_name = "Name";
        }
        return getOption(option_name);
    }

    /**
     * <p>
     * Returns the current synchronization object.
     * </p>
     *
     * @return current synchronization object
     */
    public SyncObserver getSyncObserver() {
        return _sync_observer;
    }

    /**
     * Returns the results of the most recent synchronization.
     *
     * @return sync result
     */
    public SyncResult getSyncResult() {
        // The result object is filled by native code; it reflects whatever sync ran most recently
        // on this connection.
        JniSyncResult result = new JniSyncResult();
        ulcGetSyncResult(result);

        return result;
    }

    /**
     * Returns a state of the database: 1 if the database can be queried, 0 otherwise.
     *
     * @return state of the database
     *
     * @exception ULjException
     *                is thrown if Connection is closed or native error occurs
     */
    public byte getState() throws ULjException {
        boolean is_db_open;
        try {
            // Any failure to read the page size, including a closed connection, is reported as
            // state 0 rather than thrown.
            getDatabaseProperty("page_size");
            is_db_open = true;
        } catch (ULjException ex) {
            is_db_open = false;
        }
        return (is_db_open ? (byte)1 : (byte)0);
    }

    /**
     * Prepares a statement for execution.
     *
     * @param sql
     *            SQL statement to be prepared
     * @return a prepared statement
     * @exception <code>ULjException </code>
     *                if the statement cannot be prepared.
     */
    public native PreparedStatement prepareStatement(String sql)
            throws ULjException;

    /**
     * Disconnects the connection between the client and server.
     *
     * @exception ULjException
     *                if connection is not established.
     */
    public void release() throws ULjException {
        // The native close runs first; if it throws, the connection stays in JniDbMgr's list.
        ulcClose();
        JniDbMgr.ReleaseConnection(this);
    }

    /**
     * Resets the last download time.
     *
     * @param user_name
     *            name for which the last download time should be reset
     *
     */
    public native void resetLastDownloadTime(String user_name) throws ULjException;

    /**
     * Rolls back the current transaction.
     *
     * @exception ULjException
     *                If an error took place while executing rollback.
     */
    public native void rollback() throws ULjException;

    /**
     * Sets the <code>global_database_id</code> option of the database.
     *
     * @param new_id
     *            New ID for database.
     */
    public void setDatabaseId(int new_id) throws ULjException {
        // Example: an id of 42 becomes SET OPTION global_database_id = '42'.
        setOption("global_database_id", Integer.toString(new_id));
    }

    /**
     * Sets an option on a connection.
     *
     * @param option_id
     *            ID of an option.
     * @param option
     *            value of an option.
     *
     * @exception ULjException
     *                if an option is not successfully set. The details of the error are to be accessed with
     *                ULjException methods.
     */
    public void setOption(String option_id, String option) throws ULjException {
        // quotes in the value are doubled so it stays one string literal
        executeSql("SET OPTION " + option_id + " = '" + String.valueOf(option).replace("'", "''") + "'");
    }

    /**
     * Sets a synchronization observer.
     *
     * @param sync_observer
     *            SyncObserver object.
     */
    public void setSyncObserver(SyncObserver sync_observer) {
        _sync_observer = sync_observer;

        // The observer and its result holder are set or cleared together so native code never gets
        // an observer without a result object.
        if (sync_observer == null)
            _so_sync_result = null;
        else
            _so_sync_result = new JniSyncResult();

        ulcSetSyncObserver(sync_observer, _so_sync_result);
    }

    /**
     * Initiate MobiLink synchronization from this connection.
     *
     * @param sync_parms
     *            object holding information which is necessary for synchronization.
     * @exception ULjException
     *                is thrown if error occurs during synchronization of if some input parameters are
     *                missing/incorrect.
     */
    public void synchronize(SyncParms sync_parms) throws ULjException {
        // A null sync_parms is rejected with -735 before any stream parms are read.
        if (sync_parms == null)
            JniException.throwException(SQLCode.SQLE_INVALID_PARAMETER);

        byte[] trusted_certificates = null;
        // Certificates are sent only when none are configured and none are stored in SYSULDATA;
        // the trust store is read as a fallback when no buffer was loaded yet.
        if (sync_parms.getStreamParms() instanceof JniStreamHTTPSParms) {
            JniStreamHTTPSParms https_stream_parms = (JniStreamHTTPSParms)sync_parms
                    .getStreamParms();

            if (https_stream_parms.getTrustedCertificates() == null
                    && !isCertificateInDatabase()) {
                trusted_certificates = https_stream_parms
                        .getTrustedCertificatesBuffer();
                if (trusted_certificates == null) {
                    https_stream_parms.readCertificatesFromTrustStore();
                    trusted_certificates = https_stream_parms
                            .getTrustedCertificatesBuffer();
                }
            }
        } else if (sync_parms.getStreamParms() instanceof JniStreamTLSParms) {
            JniStreamTLSParms tls_stream_parms = (JniStreamTLSParms)sync_parms
                    .getStreamParms();

            if (tls_stream_parms.getTrustedCertificates() == null
                    && !isCertificateInDatabase()) {
                trusted_certificates = tls_stream_parms
                        .getTrustedCertificatesBuffer();
                if (trusted_certificates == null) {
                    tls_stream_parms.readCertificatesFromTrustStore();
                    trusted_certificates = tls_stream_parms
                            .getTrustedCertificatesBuffer();
                }
            }
        }

        // The sync parms are handed to native code in text form, with surrounding whitespace
        // trimmed.
        String sync_parms_str = sync_parms.toString().trim();
        SyncObserver sync_observer = ((JniSyncParms)sync_parms)._observer;
        JniSyncResult sync_result = null;
        // A per-call result holder is only made when the parms carry their own observer.
        if (sync_observer != null)
            sync_result = new JniSyncResult();

        try {
            // The finally block stores the latest sync result in the parms even when
            // synchronization throws.
            ulcSynchronize(sync_parms_str, sync_observer, sync_result,
                    trusted_certificates);
        } finally {
            // save SyncResult to the SyncParms object
            ((JniSyncParms)sync_parms)._sync_result = (JniSyncResult)getSyncResult();
        }
    }

    /**
     * Validates the database.
     *
     * @param level
     *            validation level
     * @param listener
     *            ValidateDatabaseProgressListener implemented by user to receive messages from
     *            validateDatabase, or null if none
     * @param name
     *            name of the table to be validated, if the level needs one.
     *
     * @exception ULjException
     *                if the validation fails.
     */
    public void validateDatabase(
        int level,
        ValidateDatabaseProgressListener listener,
        String name
    ) throws ULjException
    {
        // A fresh progress data object is passed on each call for native code to fill while
        // reporting to the listener.
        ulcValidateDatabase(
            level,
            listener,
            new JniValidateDatabaseProgressData(),
            name
        );
    }

    /**
     * Counts the rows to be uploaded.
     *
     * @param publication_name
     *            The name of the publication for which the count should be estimated.
     * @param sync_type
     *            kind of rows to count.
     * @exception ULjException
     *                if the rows cannot be counted.
     * @return number of rows to be uploaded.
     */
    native long countUploadRows(String publication_name, int sync_type)
            throws ULjException;

    /**
     * Returns the time of the last download for a publication.
     *
     * @param publication_name
     *            the publication for which the client wants to find the last download time.
     * @return last download time object.
     * @exception ULjException
     *                if error occurs during obtaing last download time.
     */
    public Date getLastDownloadTime(String publication_name) throws ULjException {
        // Clearing the calendar makes every field unset, so any field native code does not fill
        // stays at its cleared default.
        Calendar date_time = new GregorianCalendar();
        date_time.clear();
        ulcGetLastDownloadTime(publication_name, date_time);
        return date_time.getTime();
    }

    /**
     * Waits for the event(s) registered from the connection.
     *
     * @param millis
     *            The time to wait for events in milliseconds.
     * @return the <code>JniULjEvent</code> object that represents the event occured, or null.
     * @exception ULjException
     *                defined error code get when you failed to set an event.
     */
    public ULjEvent waitForEvent(int millis) throws ULjException {
        // The event types are passed to native code as its notification codes, and the same
        // values are matched below; they must stay in step with registerForEvent.
        short event_id = ulcGetNotification(ULjEvent.TABLE_MODIFIED_EVENT, ULjEvent.COMMIT_EVENT,
                ULjEvent.SYNC_COMPLETE_EVENT, millis);

        JniULjEvent event = null;

        // Any id other than the three event types, such as a timeout, returns null.
        switch (event_id) {
        case ULjEvent.TABLE_MODIFIED_EVENT:
            // this event carries the name of the affected table
            event = new JniULjEvent(event_id);
            String table_name = ulcGetNotificationParameter("table_name");
            if (table_name != null)
                event.setParameter("table_name", table_name);
            break;

        case ULjEvent.COMMIT_EVENT:
            event = new JniULjEvent(event_id);
            break;

        case ULjEvent.SYNC_COMPLETE_EVENT:
            event = new JniULjEvent(event_id);
            break;
        }

        return event;
    }

    /**
     * Registers for an event.
     *
     * @param event_reg
     *            event code.
     * @param table_affected
     *            The name of the table or null if you're not interested in this particular value.
     * @exception ULjException
     *                if you failed to set an event.
     */
    public void registerForEvent(short event_reg, String table_affected) throws ULjException {
        // The last argument true registers; unregisterForEvent passes false with the same codes.
        boolean result = ulcRegisterForEvent(event_reg,
                ULjEvent.TABLE_MODIFIED_EVENT,
                ULjEvent.COMMIT_EVENT,
                ULjEvent.SYNC_COMPLETE_EVENT, table_affected,
                true);

        // A false result from native code is turned into error -735.
        if (!result)
            JniException.throwException(SQLCode.SQLE_INVALID_PARAMETER);
    }

    /**
     * Unregisters an event.
     *
     * @param event_unreg
     *            event code.
     * @param table_affected
     *            The name of the table or null if you're not interested in this particular value.
     * @exception ULjException
     *                if you failed to unset an event.
     */
    public void unregisterForEvent(short event_unreg, String table_affected) throws ULjException {
        boolean result = ulcRegisterForEvent(event_unreg,
                ULjEvent.TABLE_MODIFIED_EVENT,
                ULjEvent.COMMIT_EVENT,
                ULjEvent.SYNC_COMPLETE_EVENT, table_affected,
                false);

        if (!result)
            JniException.throwException(SQLCode.SQLE_INVALID_PARAMETER);
    }

    /**
     * Releases a thread that is suspended on the <code>waitForEvent</code> method on the connection.
     *
     * @exception ULjException
     *                defined error code get when you failed to set an event.
     */
    public native void cancelWaitForEvent() throws ULjException;

    /**
     * Returns the SQLInfo Object to the last encountered exception/warning on the current Connection.
     *
     * @return SQLInfo - from the warning/exception.
     */
    @Override
    public SQLInfo getLastWarning() {
        // jargs[1] = -1 selects the last warning; native code overwrites both ints and the three
        // strings.
        int[] jargs = new int[2];
        String args[] = { null, null, null };

        jargs[0] = 0;
        jargs[1] = -1; // request the last warning

        getErrorInfo(jargs, args);

        return new JniSQLInfo(jargs[0], jargs[1], args[0], args[1], args[2]);
    }

    /**
     * Called by JniDbMgr right after connecting; dropDatabase relies on this string being set.
     */
    void setConnectionString(String connection_string) {
        _connection_string = connection_string;
    }

    private native void ulcClose() throws ULjException;

    public native long getLastIdentity();

    public native String getOption(String option_id) throws ULjException;

    native int getIncrementalReads();

    native int getIncrementalWrites();

    public native void rollbackPartialDownload() throws ULjException;

    native String getStoreStatistics();

    private native void getErrorInfo(int jargs[], String[] args);

    private native void ulcSynchronize(String sync_parms_str,
            SyncObserver sync_observer, JniSyncResult sync_result,
            byte[] trusted_certificates)
            throws ULjException;

    private native void ulcSetSyncObserver(SyncObserver sync_observer,
            JniSyncResult sync_result);

    private native void ulcGetSyncResult(JniSyncResult sync_result);

    private native static void ulcDropDatabase(String connection_string)
            throws ULjException;

    private native void ulcValidateDatabase(
        int level,
        ValidateDatabaseProgressListener listener,
        ValidateDatabaseProgressData pdata,
        String name
    ) throws ULjException;

    private native void ulcGetLastDownloadTime(String publication_name,
            Calendar date_time) throws ULjException;

    private native short ulcGetNotification(short table_modified_code,
            short commit_code,
            short sync_complete_code, int millis);

    private native boolean ulcRegisterForEvent(short registered_event_id,
            short table_modified_code,
            short commit_code,
            short sync_complete_code,
            String table_affected, boolean register);

    // extracts a parameter from the last notification
    private native String ulcGetNotificationParameter(String param_name);

    /**
     * Any query failure counts as no certificate stored, and close failures are ignored so this
     * never throws.
     */
    private boolean isCertificateInDatabase() {
        boolean ret = false;
        PreparedStatement stmt = null;
        ResultSet resultSet = null;
        try {
            stmt = this
                    .prepareStatement("SELECT setting FROM SYSULDATA WHERE name = 'SyncCertificates'");
            resultSet = stmt.executeQuery();
            if (resultSet.next()) {
                ret = true;
            }
        } catch (ULjException e) {

        } finally {
            try {
                if (resultSet != null)
                    resultSet.close();
            } catch (ULjException ex) {
            }
            try {
                if (stmt != null)
                    stmt.close();
            } catch (ULjException ex) {
            }
        }
        return ret;
    }

    /**
     * The statement is closed even if execution throws.
     */
    private void executeSql(String script) throws ULjException {
        PreparedStatement stmt = prepareStatement(script);
        try {
            stmt.execute();
        } finally {
            stmt.close();
        }
    }

    private SyncObserver _sync_observer;
    private JniSyncResult _so_sync_result;
    private String _connection_string;
}
