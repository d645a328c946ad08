/*
 * Wraps one native prepared statement by its handle; execute, executeQuery and close run natively,
 * and verifyObjectAlive checks the handle JniBase keeps.
 */
package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.sap.ultralitejni17.ULjException;

/**
 * Java side of one native prepared statement, made by JniConnection.prepareStatement.
 */
final class JniPreparedStatement extends JniBase implements PreparedStatement
{
    JniPreparedStatement(long native_id) {
        super(native_id);
    }

    public native void execute() throws ULjException;

    public native ResultSet executeQuery() throws ULjException;

    public native void close() throws ULjException;
}
