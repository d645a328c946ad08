package com.sap.ultralitejni17;

/**
 * Hears the progress of a file transfer.
 */
public interface FileTransferProgressListener {
    /**
     * Called after each chunk of a transfer.
     *
     * @param data the progress
     * @return true to continue, false to cancel
     */
    boolean fileTransferProgressed(FileTransferProgressData data);
}
