package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.Configuration;
import com.sap.ultralitejni17.ULjException;

/**
 * Configuration of a database held in a file.
 */
public class JniConfigFile implements Configuration
{
    /**
     * @param database_name
     *            the database file name.
     */
    public JniConfigFile(String database_name) {
        _database_name = database_name;
    }

    public String getDatabaseName() {
        return _database_name;
    }

    public void setDatabaseName(String name) {
        _database_name = name;
    }

    public String getConnectionString() {
        return _connection_string;
    }

    public void setConnectionString(String connection_string) {
        _connection_string = connection_string;
    }

    public void setEncryptionKey(String key) {
        _encryption_key = key;
    }

    public void setPageSize(int size) {
        _page_size = size;
    }

    /**
     * Enables AES encryption in the native library when a key is set.
     */
    void enableEncryption() throws ULjException {
        // Only a non-null key turns AES on; without a key the native library is left as it is.
        if (_encryption_key != null) {
            JniDbMgr.enableAesDb();
        }
    }

    /**
     * The path of the database file.
     */
    String buildFilePath() {
        return _database_name;
    }

    /**
     * <code>DBF=path</code>, then <code>DBKEY=key</code> and the connection string when they are
     * set, separated by semicolons.
     */
    String buildConnectionString() {
        // A ';' is added only when something came before it, so the result never starts with one.
        // For example, name "a.udb" and connection string "K=v" give "DBF=a.udb;K=v". With nothing
        // set, the result is empty.
        StringBuffer sb = new StringBuffer();
        if (_database_name != null) {
            // The path goes through buildFilePath, so a subclass can change where the file lives
            // without touching this format.
            sb.append("DBF=").append(buildFilePath());
        }
        if (_encryption_key != null) {
            sb.append(sb.length() > 0 ? ";" : "").append("DBKEY=").append(_encryption_key);
        }
        if (_connection_string != null) {
            sb.append(sb.length() > 0 ? ";" : "").append(_connection_string);
        }
        return sb.toString();
    }

    /**
     * <code>page_size=N</code> when a page size is set, else empty.
     */
    String buildCreationString() {
        // A size of 0 or less is left out of the string entirely; 8192 gives "page_size=8192".
        return _page_size > 0 ? "page_size=" + _page_size : "";
    }

    private String _database_name;
    private String _connection_string;
    private String _encryption_key;
    private int _page_size;
}
