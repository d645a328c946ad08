/*
 * Checks the connection strings that sync parameters and file transfers build, without touching a
 * server. Each test sets options through the public setters and compares toString or the captured
 * string with the exact text expected. The expected text fixes both the order of the entries and
 * their separators. So any change in how entries are written breaks these assertions.
 */
package com.sap.ultralitejni17.implementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sap.ultralitejni17.FileTransferProgressData;
import com.sap.ultralitejni17.FileTransferProgressListener;
import com.sap.ultralitejni17.StreamHTTPParms;
import com.sap.ultralitejni17.SyncParms;
import com.sap.ultralitejni17.ULjException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SyncParmsTest {
    /**
     * These are the option flags every string carries after publication and subscription; tests
     * that change a flag derive their expectation with String.replace.
     */
    private static final String DEFAULTS = "download_only=0;upload_only=0;ping_only=0;acknowledge_download=1;"
            + "send_column_names=0;keep_partial_download=0;resume_partial_download=0;";

    @Test
    public void eachStreamKindWritesItsDefaults() {
        // With no stream options set, each of the four stream kinds writes its own stream name and
        // a timeout of 100 inside the braces.
        assertEquals("stream=http{timeout=100;};publication=P;subscription=S;" + DEFAULTS + "num_auth_parms=0;",
                new JniSyncParms(SyncParms.HTTP_STREAM, "P", "S", null).toString());
        assertEquals("stream=https{timeout=100;};publication=P;subscription=S;" + DEFAULTS + "num_auth_parms=0;",
                new JniSyncParms(SyncParms.HTTPS_STREAM, "P", "S", null).toString());
        assertEquals("stream=tcpip{timeout=100;};publication=P;subscription=S;" + DEFAULTS + "num_auth_parms=0;",
                new JniSyncParms(SyncParms.TCPIP_STREAM, "P", "S", null).toString());
        assertEquals("stream=tls{timeout=100;};publication=P;subscription=S;" + DEFAULTS + "num_auth_parms=0;",
                new JniSyncParms(SyncParms.TLS_STREAM, "P", "S", null).toString());
    }

    @Test
    public void streamOptionsTimeoutAndLibraryLocation() throws ULjException {
        // The fourth constructor argument becomes the _stream_library_location entry inside the
        // stream braces.
        JniSyncParms parms = new JniSyncParms(SyncParms.HTTP_STREAM, "P", "S", "/lib");
        StreamHTTPParms stream = (StreamHTTPParms)parms.getStreamParms();
        stream.setHost("localhost");
        stream.setPort(8080);
        // Turning on zlib writes the compression entry plus upload and download window sizes of
        // 12; extra parameters come last inside the braces.
        stream.setZlibCompression(true);
        stream.setExtraParameters("a=1");
        // With a liveness timeout of 240 the expected string has no timeout entry. With 30 it has
        // timeout=30 right after the host. These two cases are checked one after the other on the
        // same object.
        parms.setLivenessTimeout(240);
        assertTrue(parms.toString().startsWith("stream=http{host=localhost;port=8080;compression=zlib;"
                + "zlib_download_window_size=12;zlib_upload_window_size=12;;_stream_library_location=/lib;a=1};"));
        parms.setLivenessTimeout(30);
        assertTrue(parms.toString().startsWith("stream=http{host=localhost;timeout=30;port=8080;"));
    }

    @Test
    public void userOptionsAndAuthenticationParameters() throws ULjException {
        JniSyncParms parms = new JniSyncParms(SyncParms.TCPIP_STREAM, "P", "S", null);
        parms.setUserName("u");
        parms.setPassword("p");
        parms.setUploadOnly(true);
        parms.setAuthenticationParms("x,y");
        // User name and password come before publication, and upload_only flips to 1. "x,y" is
        // split at the comma into num_auth_parms=2 with entries numbered from 1.
        assertEquals("stream=tcpip{timeout=100;};username=u;password=p;publication=P;subscription=S;"
                + DEFAULTS.replace("upload_only=0", "upload_only=1")
                + "num_auth_parms=2;auth_parms.1=x;auth_parms.2=y;", parms.toString());
        // An empty or null authentication string yields no array rather than an empty one.
        assertNull(JniSyncParms.buildAuthParmsArray(""));
        assertNull(JniSyncParms.buildAuthParmsArray(null));
    }

    @Test
    public void fileTransferParameterString() throws ULjException {
        final String[] sent = new String[1];
        // transferFile is overridden so that downloadFile hands over its built string, which is
        // captured in sent[0], instead of moving any bytes. Returning true makes downloadFile
        // report success.
        JniFileTransfer transfer = new JniFileTransfer("remote.txt", SyncParms.TCPIP_STREAM, "u", "v1") {
            @Override
            protected boolean transferFile(boolean isUpload, String parms, FileTransferProgressListener callBack,
                    FileTransferProgressData data, byte[] certificates) {
                sent[0] = parms;
                return true;
            }
        };
        transfer.setLocalPath("/tmp");
        transfer.setResumePartialTransfer(true);
        transfer.setLivenessTimeout(60);
        transfer.setAuthenticationParms("a");
        assertTrue(transfer.downloadFile());
        // The stream part keeps the default timeout=100 and then adds the liveness timeout as
        // timeout=60. Resume becomes enable_resume=1, and the version follows username.
        assertEquals("filename=remote.txt;local_path=/tmp;stream=tcpip{timeout=100;;timeout=60;};username=u;"
                + "version=v1;enable_resume=1;num_auth_parms=1;auth_parms.1=a;", sent[0]);
    }
}
