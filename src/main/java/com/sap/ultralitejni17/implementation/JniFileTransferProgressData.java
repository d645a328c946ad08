/*
 * Read-only progress counters, all starting at zero: bytes transferred, file size and the size at
 * which a resumed transfer started. JniFileTransfer passes one instance to its native transfer
 * together with the listener, and no Java code in this class changes the counters.
 */
package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.FileTransferProgressData;

public final class JniFileTransferProgressData
        implements FileTransferProgressData {

    private long _bytesTransferred = 0L;
    private long _fileSize = 0L;
    private long _resumedAtSize = 0L;

    @Override
    public long getBytesTransferred() {
        return _bytesTransferred;
    }

    @Override
    public long getFileSize() {
        return _fileSize;
    }

    @Override
    public long getResumedAtSize() {
        return _resumedAtSize;
    }
}
