package com.sap.ultralitejni17;

/**
 * The progress of a file transfer.
 */
public interface FileTransferProgressData {
    /** @return bytes transferred so far */
    long getBytesTransferred();

    /** @return size of the file */
    long getFileSize();

    /** @return size at which a partial transfer was resumed */
    long getResumedAtSize();
}
