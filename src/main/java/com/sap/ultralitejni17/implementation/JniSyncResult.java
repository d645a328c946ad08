package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.SyncResult;

/**
 * Result of a synchronization; the native side fills the fields.
 */
final class JniSyncResult extends SyncResult
{
    private boolean _upload_ok;
    private boolean _ignored_rows;
    private int _auth_value;
    private int _auth_status;
    private String _auth_message;
    private long _sent_inserts;
    private long _sent_deletes;
    private long _sent_updates;
    private long _received_inserts;
    private long _received_updates;
    private long _received_deletes;
    private long _received_truncate_deletes;
    private long _received_ignored_deletes;
    private long _received_ignored_updates;
    private long _received_row_count;
    private long _total_download_row_count;
    private long _sent_byte_count;
    private long _received_byte_count;
    private int _stream_error_code;
    private String _stream_error_message;
    private String _current_table_name;
    private int _total_table_count;
    private int _synced_table_count;
    private boolean _partial_download_retained;

    public boolean isUploadOK() {
        return _upload_ok;
    }

    public boolean getIgnoredRows() {
        return _ignored_rows;
    }

    public int getAuthValue() {
        return _auth_value;
    }

    public int getAuthStatus() {
        return _auth_status;
    }

    public String getAuthMessage() {
        return _auth_message;
    }

    public long getSentInserts() {
        return _sent_inserts;
    }

    public long getSentDeletes() {
        return _sent_deletes;
    }

    public long getSentUpdates() {
        return _sent_updates;
    }

    public long getReceivedInserts() {
        return _received_inserts;
    }

    public long getReceivedUpdates() {
        return _received_updates;
    }

    public long getReceivedDeletes() {
        return _received_deletes;
    }

    public long getReceivedTruncateDeletes() {
        return _received_truncate_deletes;
    }

    public long getReceivedIgnoredDeletes() {
        return _received_ignored_deletes;
    }

    public long getReceivedIgnoredUpdates() {
        return _received_ignored_updates;
    }

    public long getReceivedRowCount() {
        return _received_row_count;
    }

    public long getTotalDownloadRowCount() {
        return _total_download_row_count;
    }

    public long getSentByteCount() {
        return _sent_byte_count;
    }

    public long getReceivedByteCount() {
        return _received_byte_count;
    }

    public int getStreamErrorCode() {
        return _stream_error_code;
    }

    public String getStreamErrorMessage() {
        return _stream_error_message;
    }

    public String getCurrentTableName() {
        return _current_table_name;
    }

    public int getTotalTableCount() {
        return _total_table_count;
    }

    public int getSyncedTableCount() {
        return _synced_table_count;
    }

    public boolean getPartialDownloadRetained() {
        return _partial_download_retained;
    }
}
