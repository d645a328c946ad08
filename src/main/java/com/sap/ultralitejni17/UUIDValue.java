package com.sap.ultralitejni17;

/**
 * Interface for transferring UUIDs to and from the Ultra Light M engine.
 */
public interface UUIDValue {
    /** 
     * Returns the value of a UUID column/parameter as a string.
     * 
     @return The value of the column.
     */
    public String getString() throws ULjException;
    
    /** 
     * Indicates whether a UUID column/parameter is set to SQL NULL
     * 
     @return True if the column/parameter is NULL, false otherwise
     */        
    public boolean isNull();

    /** 
     * Sets the value of a UUID column/parameter from a string.
     *
     * <p>The value cannot be NULL.</p>
     *
     @param value The value for the column/parameter.
     */
    public void set( String value ) throws ULjException;

    /** 
     * Sets the value of the UUID column/parameter to SQL NULL.
     */
    public void setNull() throws ULjException;
}
