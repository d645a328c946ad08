package com.sap.ultralitejni17;

/**
 * Information about a database.
 */
public interface DatabaseInfo {
    /**
     * Returns the number of rows to upload for all publications.
     *
     * @return number of rows
     */
    int getNumberRowsToUpload();

    /**
     * Returns the number of rows to upload.
     *
     * @param name publication name
     * @param sync_object kind of rows to count
     * @return number of rows, or -1 if they cannot be counted
     */
    int getNumberRowsToUpload(String name, int sync_object);

    /**
     * Returns the total of data pages read.
     *
     * @return pages read
     */
    int getPageReads();

    /**
     * Returns the page size, or -1.
     *
     * @return page size
     */
    int getPageSize();

    /**
     * Returns the total of data pages written.
     *
     * @return pages written
     */
    int getPageWrites();

    /**
     * Returns the release of the library.
     *
     * @return release
     */
    String getRelease();

    /**
     * Returns statistics of the pages of the database.
     *
     * @return statistics text
     */
    String getStoreStatistics();
}
