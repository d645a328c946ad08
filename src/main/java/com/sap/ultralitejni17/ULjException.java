package com.sap.ultralitejni17;

/**
 * This is the SAP Ultra Light M exception class. 
 */
public abstract class ULjException extends Exception implements SQLCode{
	
    /**
     * Only subclasses can construct one. The message goes to Exception unchanged, while the code,
     * parameters, SQL offset and cause come from abstract getters that each subclass must supply,
     * since none are stored here.
     */
    protected ULjException( final String message ){
        super( message );
    }

    /**
     * Returns the underlying error code. 
     */
    public abstract int getErrorCode(); 
    
    /**
     *  Returns the number of parameters in the exception. 
     */
    public abstract short getParameterCount();

    /**
     * Returns one parameter from the exception.
     *
     * @param parameterIndex The index of the parameter to return. 
     */
    public abstract String getParameter( final short parameterIndex );
    
    /**
     *  Returns the sql offset parameter from the exception. 
     */
    public abstract int getSqlOffset();
    
	/**
     * Returns the causing ULjException instance when a 
     * ULjException chain is involved.
     * 
     * @return The cause of this exception or null if the cause is
     * nonexistent or unknown.
     */
    public abstract ULjException getCausingException();
}
