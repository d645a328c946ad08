/*
 * Holds the settings of one synchronization and turns them into a profile string. The stream
 * parameters chosen at construction come first, then each setting as a named option through the
 * JniSyncProfile helpers, then the authentication parameters as a count and numbered entries. Most
 * setters only store a field that toString reads. setAuthenticationParms also splits its text at
 * once, and setLivenessTimeout also pushes the value into the stream object. The observer and sync
 * result fields have package access, so other classes in the package can reach them.
 */
package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.StreamTCPIPParms;
import com.sap.ultralitejni17.SyncObserver;
import com.sap.ultralitejni17.SyncParms;
import com.sap.ultralitejni17.SyncResult;
import com.sap.ultralitejni17.ULjException;

/**
 * Synchronization parameters; toString gives the profile string handed to the native side.
 */
final class JniSyncParms extends SyncParms
{
    /**
     * Only the four stream constants set _stream_parms, which toString and setLivenessTimeout both
     * use.
     */
    JniSyncParms(int sync_type, String publication_name, String subscription_name,
            String library_location) {
        if (sync_type == HTTP_STREAM) {
            _stream_parms = new JniStreamHTTPParms();
        } else if (sync_type == HTTPS_STREAM) {
            _stream_parms = new JniStreamHTTPSParms();
        } else if (sync_type == TCPIP_STREAM) {
            _stream_parms = new JniStreamTCPIPParms();
        } else if (sync_type == TLS_STREAM) {
            _stream_parms = new JniStreamTLSParms();
        }
        if (library_location != null) {
            // The library location travels as an extra stream parameter named
            // _stream_library_location, not as a sync option.
            _stream_parms.setExtraParameters("_stream_library_location=" + library_location);
        }
        // publication_name becomes _publications, which toString writes under the name
        // publication.
        _publications = publication_name;
        _subscription_name = subscription_name;
    }

    /**
     * Splits comma-separated authentication parameters; null for null or empty.
     */
    static String[] buildAuthParmsArray(String parms) {
        // Null and empty both give null, so toString writes num_auth_parms as 0 for either.
        // Without the empty check, "".split(",") would yield one empty entry.
        if (parms == null || parms.length() == 0) {
            return null;
        }
        // split drops trailing empty strings: "a,b" gives two entries, "a,,b" gives three with an
        // empty middle, and "a,b," gives two.
        return parms.split(",");
    }

    /**
     * The stream string, ';', then every option as <code>name=value;</code>.
     */
    @Override
    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append(_stream_parms.toString());
        // The semicolon separates the stream string from the sync options that follow.
        result.append(';');
        // Options follow a fixed order: strings first, then booleans, then the authentication
        // entries.
        JniSyncProfile.appendStringOption(result, "username", _user_name);
        JniSyncProfile.appendStringOption(result, "password", _password);
        JniSyncProfile.appendStringOption(result, "new_password", _new_password);
        JniSyncProfile.appendStringOption(result, "version", _version);
        JniSyncProfile.appendStringOption(result, "publication", _publications);
        JniSyncProfile.appendStringOption(result, "subscription", _subscription_name);
        JniSyncProfile.appendStringOption(result, "table_order", _table_order);
        JniSyncProfile.appendStringOption(result, "additional_parms", _additional_parms);
        JniSyncProfile.appendBooleanOption(result, "download_only", _download_only);
        JniSyncProfile.appendBooleanOption(result, "upload_only", _upload_only);
        JniSyncProfile.appendBooleanOption(result, "ping_only", _ping_only);
        JniSyncProfile.appendBooleanOption(result, "acknowledge_download", _acknowledge_download);
        JniSyncProfile.appendBooleanOption(result, "send_column_names", _send_column_names);
        JniSyncProfile.appendBooleanOption(result, "keep_partial_download", _keep_partial_download);
        JniSyncProfile.appendBooleanOption(result, "resume_partial_download", _resume_partial_download);
        // For parms "x,y" this writes num_auth_parms as 2, then auth_parms.1 as x and auth_parms.2
        // as y; entries are numbered from one, hence i + 1.
        if (_auth_parms_array != null) {
            JniSyncProfile.appendIntOption(result, "num_auth_parms", _auth_parms_array.length);
            for (int i = 0; i < _auth_parms_array.length; i++) {
                JniSyncProfile.appendStringOption(result, "auth_parms." + Integer.toString(i + 1), _auth_parms_array[i]);
            }
        } else {
            // With no parameters the count is still written, as 0.
            JniSyncProfile.appendIntOption(result, "num_auth_parms", 0);
        }
        return result.toString();
    }

    public String getAdditionalParms() {
        return _additional_parms;
    }

    public void setAdditionalParms(String parms) throws ULjException {
        _additional_parms = parms;
    }

    public String getAuthenticationParms() {
        return _auth_parms;
    }

    public void setAuthenticationParms(String parms) throws ULjException {
        // The raw text and the split array change together here, and no other shown code assigns
        // either, so the getter and toString always agree.
        _auth_parms = parms;
        _auth_parms_array = buildAuthParmsArray(parms);
    }

    public boolean isDownloadOnly() {
        return _download_only;
    }

    public void setDownloadOnly(boolean downloadOnly) {
        _download_only = downloadOnly;
    }

    public String getNewPassword() {
        return _new_password;
    }

    public void setNewPassword(String newPassword) {
        _new_password = newPassword;
    }

    public String getPassword() {
        return _password;
    }

    public void setPassword(String password) throws ULjException {
        _password = password;
    }

    public boolean isPingOnly() {
        return _ping_only;
    }

    public void setPingOnly(boolean pingOnly) {
        _ping_only = pingOnly;
    }

    public String getPublications() {
        return _publications;
    }

    /**
     * Replaces the publication name given to the constructor.
     */
    public void setPublications(String publications) throws ULjException {
        _publications = publications;
    }

    /**
     * Returns the stream object itself, so changes made through it show up in later toString
     * output.
     */
    public StreamTCPIPParms getStreamParms() {
        return _stream_parms;
    }

    public SyncObserver getSyncObserver() {
        return _observer;
    }

    /**
     * The observer is only stored; toString never writes it, so it stays on the Java side.
     */
    public void setSyncObserver(SyncObserver syncObserver) {
        _observer = syncObserver;
    }

    public String getTableOrder() {
        return _table_order;
    }

    public void setTableOrder(String tableOrder) throws ULjException {
        _table_order = tableOrder;
    }

    public boolean isUploadOnly() {
        return _upload_only;
    }

    public void setUploadOnly(boolean uploadOnly) {
        _upload_only = uploadOnly;
    }

    public String getUserName() {
        return _user_name;
    }

    public void setUserName(String userName) throws ULjException {
        _user_name = userName;
    }

    public String getVersion() {
        return _version;
    }

    public void setVersion(String version) throws ULjException {
        _version = version;
    }

    public SyncResult getSyncResult() {
        return _sync_result;
    }

    public boolean getAcknowledgeDownload() {
        return _acknowledge_download;
    }

    public void setAcknowledgeDownload(boolean acknowledge) {
        _acknowledge_download = acknowledge;
    }

    public int getLivenessTimeout() {
        return _liveness_timeout;
    }

    /**
     * The timeout is handed on to the stream, which writes it as its <code>timeout</code> option.
     */
    public void setLivenessTimeout(int timeout) throws ULjException {
        // This field only feeds getLivenessTimeout; toString never reads it.
        _liveness_timeout = timeout;
        _stream_parms.setLivenessTimeout(timeout);
    }

    public boolean getSendColumnNames() {
        return _send_column_names;
    }

    public void setSendColumnNames(boolean send_column_names) {
        _send_column_names = send_column_names;
    }

    /**
     * Keeping and resuming a partial download are separate flags, each written as its own option.
     */
    public void setKeepPartialDownload(boolean keep_download) throws ULjException {
        _keep_partial_download = keep_download;
    }

    public void setResumePartialDownload(boolean resume_download) throws ULjException {
        _resume_partial_download = resume_download;
    }

    public boolean getKeepPartialDownload() {
        return _keep_partial_download;
    }

    public boolean getResumePartialDownload() {
        return _resume_partial_download;
    }

    SyncObserver _observer;
    JniSyncResult _sync_result;
    private JniStreamTCPIPParms _stream_parms;
    private String _publications;
    private String _subscription_name;
    private String _additional_parms;
    private String _auth_parms;
    private String[] _auth_parms_array;
    private String _user_name;
    private String _password;
    private String _new_password;
    private String _version;
    private String _table_order;
    private boolean _download_only;
    private boolean _upload_only;
    private boolean _ping_only;
    /**
     * Starts true, so toString reports acknowledge_download as on unless
     * setAcknowledgeDownload(false) is called.
     */
    private boolean _acknowledge_download = true;
    private boolean _send_column_names;
    private boolean _keep_partial_download;
    private boolean _resume_partial_download;
    // the streams start with a timeout of 100
    private int _liveness_timeout = 100;
}
