package com.sap.ultralitejni17.implementation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.FileTransfer;
import com.sap.ultralitejni17.SyncParms;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidTest extends DbTestBase {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void databaseInTheFilesFolder() throws Exception {
        Connection conn = JniDbMgr.CreateDatabase(new JniConfigFileAndroid(context, "android.udb"));
        exec(conn, "CREATE TABLE t (id INTEGER PRIMARY KEY)");
        exec(conn, "INSERT INTO t (id) VALUES (1)");
        conn.commit();
        conn.release();
        assertTrue(new File(context.getFilesDir(), "android.udb").exists());
        Connection next = JniDbMgr.Connect(new JniConfigFileAndroid(context, "android.udb"));
        assertEquals(1, count(next, "SELECT * FROM t"));

        expectError(-735, () -> JniDbMgr.Connect(new JniConfigFileAndroid(null, "android.udb")));
        expectError(-735, () -> JniDbMgr.CreateDatabase(new JniConfigFileAndroid(null, "android.udb")));
    }

    @Test
    public void downloadLandsInTheFilesFolder() throws Exception {
        File served = tmp.newFolder();
        byte[] content = "served".getBytes();
        Files.write(new File(served, "a.txt").toPath(), content);
        try (SyncServerProcess server = new SyncServerProcess(served)) {
            FileTransfer transfer = JniDbMgr.createFileTransferAndroid(context, "a.txt", SyncParms.TCPIP_STREAM, "u", "v");
            transfer.getStreamParms().setHost("localhost");
            transfer.getStreamParms().setPort(server.port);
            assertTrue(transfer.downloadFile());
        }
        assertArrayEquals(content, Files.readAllBytes(new File(context.getFilesDir(), "a.txt").toPath()));
        expectError(-735, () -> JniDbMgr.createFileTransferAndroid(null, "a.txt", SyncParms.TCPIP_STREAM, "u", "v"));
    }

    @Test
    public void fipsLibrariesAreCopiedFromRawResources() throws Exception {
        assertTrue(JniDbMgr.enableRsaFipsSyncEncryption(context, "1.0"));
        assertEquals("crypto\n", new String(Files.readAllBytes(new File(context.getFilesDir(), "libcrypto.so.1.0").toPath())));
        assertEquals("ssl\n", new String(Files.readAllBytes(new File(context.getFilesDir(), "libssl.so.1.0").toPath())));
        assertEquals(new File(context.getFilesDir(), "libssl.so.1.0").getPath(), JniDbMgr.getFipsLibrary(1));
        expectError(-735, () -> JniDbMgr.enableRsaFipsSyncEncryption(null, "1.0"));
        expectError(-735, () -> JniDbMgr.enableRsaFipsSyncEncryption(context, null));
    }
}
