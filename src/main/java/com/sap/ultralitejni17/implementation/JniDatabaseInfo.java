package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.DatabaseInfo;
import com.sap.ultralitejni17.ULjException;

/**
 * Page read and write counts are accumulated in this object, so two instances keep separate
 * totals.
 */
final class JniDatabaseInfo implements DatabaseInfo
{
    JniDatabaseInfo(JniConnection conn) {
        _total_reads = _total_writes = 0;
        _conn = conn;
    }

    /**
     * Gets a number of rows to be uploaded for all publications.
     * 
     * @return a number of rows.
     */
    public int getNumberRowsToUpload() {
        // Publication name SYNC_ALL with sync kind 0 counts rows for all publications.
        return getNumberRowsToUpload(Connection.SYNC_ALL, 0);
    }

    /**
     * Gets a number of rows to be uploaded.
     * 
     * @param name
     *            publication name to be checked.
     * @param sync_object
     *            kind of rows to be counted.
     * 
     * @return a number of rows; -1 if the rows cannot be counted.
     */
    public int getNumberRowsToUpload(String name, int sync_object) {
        long number_rows = -1;
        try {
            number_rows = _conn.countUploadRows(name, sync_object);
            // Counts above Integer.MAX_VALUE are clamped so the int cast cannot wrap to a negative
            // value.
            if (number_rows > Integer.MAX_VALUE)
                number_rows = Integer.MAX_VALUE;
        } catch (ULjException e) {
            // a failed count is reported as -1
        }
        return (int)number_rows;
    }

    /**
     * Returns a total over time of the data pages read from a database. The accumulation is per object.
     * @return number of pages read.
     */
    public int getPageReads() {
        // Native code returns only the reads since the last call, so the total grows per call;
        // very large totals can wrap past int range.
        _total_reads += _conn.getIncrementalReads();
        return _total_reads;
    }

    /**
     * Returns the page size value for a database. A value of -1 means that the value cannot be computed.
     * 
     * @return the page size of the database.
     */
    public int getPageSize() {
        int pgsize = -1;
        try {
            // A null or non-numeric option value leaves the result at -1.
            String s = _conn.getOption("PageSize");
            if (s != null)
                pgsize = Integer.parseInt(s);
        } catch (ULjException | NumberFormatException ex) {
        }
        return pgsize;
    }

    /**
     * Returns a total over time of the data pages written to a database. The accumulation is per object.
     * @return number of pages written out.
     */
    public int getPageWrites() {
        _total_writes += _conn.getIncrementalWrites();
        return _total_writes;
    }

    /**
     * Accesses the UltraLiteJ version in use at runtime.
     * @return release of UltraLiteJ library as a String
     */
    public String getRelease() {
        return VersionNumber.getVersionNumber();
    }

    /**
     * <p>
     * Provides statistics for the pages maintained by the database.
     * </p>
     *
     * @return String description of the store's status.
     */
    public String getStoreStatistics() {
        return _conn.getStoreStatistics();
    }

    private JniConnection _conn;
    private int _total_reads;
    private int _total_writes; // total writes over the lifetime of the object
}
