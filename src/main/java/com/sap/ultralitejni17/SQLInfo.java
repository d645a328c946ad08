package com.sap.ultralitejni17;

/**
 * Interface for reporting error information.
 */
public interface SQLInfo {
    /**
     * A method for getting the SQLCode
     */
    int getSQLCode();
    /**
     * A method for getting the SQLCount
     */
    int getSQLCount();
    /**
     * A method for getting the SQL error message
     */
    String getMessage();
    /**
     * A method for getting a SQL error parameter
     */
    String getParameter( short index );
    /**
     * A method for getting the SQL error parameter count
     */
    short getParameterCount();

}
