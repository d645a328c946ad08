package com.sap.ultralitejni17;

/**
 * The configuration of a database.
 */
public interface Configuration {
    /**
     * Returns the database file name.
     *
     * @return the name
     */
    String getDatabaseName();

    /**
     * Sets the database file name.
     *
     * @param name the name
     */
    void setDatabaseName(String name);

    /**
     * Returns the extra connection string.
     *
     * @return the connection string
     */
    String getConnectionString();

    /**
     * Sets an extra connection string, <code>KEY=value</code> pairs separated by semicolons.
     *
     * @param connection_string the connection string
     */
    void setConnectionString(String connection_string);

    /**
     * Sets the encryption key of the database.
     *
     * @param key the key
     */
    void setEncryptionKey(String key);

    /**
     * Sets the page size of a new database.
     *
     * @param size page size in bytes
     */
    void setPageSize(int size);
}
