package com.sap.ultralitejni17;

/**
 * Interface for getting event information.
 */
public interface ULjEvent{

    /// Event type for table modifications.
    static final short TABLE_MODIFIED_EVENT  = (short)1;

    /// Event type for commits.
    static final short COMMIT_EVENT          = (short)2;

    /// Event type for synchronization complete.
    static final short SYNC_COMPLETE_EVENT   = (short)3;

    /** 
     * Gets the type (e.g., COMMIT_EVENT, TABLE_MODIFIED_EVENT, etc.) for the 
     * event.
     *
     *  @return The type for the event.
     */
    public short getType();

    /**
     * Gets the value of a named parameter for the event.
     *
     * @param name The parameter name for which to return values.
     * @return The value of the named parameter for the event.
     * @throws ULjException If the parameter is not found.
     */
    public String getParameter(String name) throws ULjException;
}
