package com.sap.ultralitejni17;

/**
 * Receives a deploy file from the sync server.
 */
public interface ReceiveDeployFile extends FileTransfer {
}
