package com.sap.ultralitejni17.implementation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.FileTransfer;
import com.sap.ultralitejni17.ReceiveDeployFile;
import com.sap.ultralitejni17.SyncParms;
import com.sap.ultralitejni17.ULjException;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileTransferTest extends ServerTestBase {
    FileTransfer transfer(String name, int port) throws ULjException {
        FileTransfer transfer = JniDbMgr.createFileTransfer(name, SyncParms.TCPIP_STREAM, "u", "v1");
        transfer.getStreamParms().setHost("localhost");
        transfer.getStreamParms().setPort(port);
        transfer.setPassword("p");
        transfer.setLocalPath(tmp.getRoot().getPath());
        return transfer;
    }

    @Test
    public void uploadThenDownloadAndResume() throws Exception {
        byte[] content = new byte[20000];
        new Random(1).nextBytes(content);
        Files.write(new File(tmp.getRoot(), "big.bin").toPath(), content);
        List<Long> progress = new ArrayList<>();
        FileTransfer up = transfer("big.bin", server.port);
        assertTrue(up.uploadFile(data -> progress.add(data.getBytesTransferred())));
        assertTrue(progress.size() > 1);
        assertEquals(20000L, (long)progress.get(progress.size() - 1));
        assertArrayEquals(content, Files.readAllBytes(new File(server.files, "big.bin").toPath()));

        FileTransfer down = transfer("big.bin", server.port);
        down.setLocalFileName("copy.bin");
        assertTrue(down.downloadFile());
        assertTrue(down.isTransferredFile());
        assertArrayEquals(content, Files.readAllBytes(new File(tmp.getRoot(), "copy.bin").toPath()));

        FileTransfer resumed = transfer("big.bin", server.port);
        resumed.setLocalFileName("resumed.bin");
        resumed.setResumePartialTransfer(true);
        assertFalse(resumed.downloadFile(data -> data.getBytesTransferred() < 8000));
        assertFalse(new File(tmp.getRoot(), "resumed.bin").exists());
        long[] resumedAt = { 0 };
        assertTrue(resumed.downloadFile(data -> {
            resumedAt[0] = data.getResumedAtSize();
            return data.getFileSize() == 20000;
        }));
        assertTrue(resumedAt[0] > 0);
        assertArrayEquals(content, Files.readAllBytes(new File(tmp.getRoot(), "resumed.bin").toPath()));
    }

    @Test
    public void transferErrors() throws Exception {
        int closedPort = closedPort();
        expectError(-1305, () -> transfer("any.bin", closedPort).downloadFile());
        try (SyncServerProcess guarded = guardedServer()) {
            FileTransfer wrong = transfer("any.bin", guarded.port);
            expectError(-1497, wrong::downloadFile);
            assertEquals(4, wrong.getAuthStatus());
        }
    }

    @Test
    public void databaseFromAReceivedDeployFile() throws Exception {
        Files.write(new File(server.files, "app.deploy").toPath(),
                "CREATE TABLE t (id INTEGER PRIMARY KEY)\ngo\nINSERT INTO t (id) VALUES (7)\n".getBytes());
        ReceiveDeployFile receive = JniDbMgr.createReceiveDeployFile("app.deploy", "local.deploy", false);
        receive.getStreamParms().setHost("localhost");
        receive.getStreamParms().setPort(server.port);
        receive.setLocalPath(tmp.getRoot().getPath());
        assertTrue(receive.downloadFile());
        JniDbMgr.createDatabaseFromDeployFile(tmp.getRoot().getPath(), "local", "", null);
        Connection conn = JniDbMgr.Connect(new JniConfigFile(path("local.udb")));
        assertEquals(1, count(conn, "SELECT * FROM t WHERE id = 7"));
    }
}
