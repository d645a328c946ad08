package com.sap.ultralitejni17;

/**
 * A prepared SQL statement.
 */
public interface PreparedStatement {
    /**
     * Executes a statement that returns no rows.
     */
    void execute() throws ULjException;

    /**
     * Executes a query.
     *
     * @return its rows
     */
    ResultSet executeQuery() throws ULjException;

    /**
     * Closes the statement.
     */
    void close() throws ULjException;
}
