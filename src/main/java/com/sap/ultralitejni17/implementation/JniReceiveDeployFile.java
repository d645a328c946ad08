/*
 * Sets up a transfer that fetches one remote file to a given local name, choosing the HTTPS stream
 * when secure and HTTP otherwise.
 */
package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.ReceiveDeployFile;
import com.sap.ultralitejni17.SyncParms;
import com.sap.ultralitejni17.ULjException;

/**
 * Receives a deploy file over HTTP, or HTTPS when secure.
 */
final class JniReceiveDeployFile extends JniFileTransfer implements ReceiveDeployFile
{
    JniReceiveDeployFile(String remote_file, String local_file, boolean is_secure)
            throws ULjException {
        super(remote_file, is_secure ? SyncParms.HTTPS_STREAM : SyncParms.HTTP_STREAM, "", "");
        setLocalFileName(local_file);
    }
}
