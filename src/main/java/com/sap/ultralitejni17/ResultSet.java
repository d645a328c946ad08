package com.sap.ultralitejni17;

/**
 * The rows of a query.
 */
public interface ResultSet {
    /**
     * Moves to the next row.
     *
     * @return false past the last row
     */
    boolean next() throws ULjException;

    /**
     * Closes the result set.
     */
    void close() throws ULjException;
}
