/*
 * End-to-end sync tests against the shared server process. In SyncServer, a download returns only
 * rows uploaded under another subscription after the requested time. So remotes "a" and "b" use
 * subscriptions s1 and s2 so that each receives the other's changes. Each test checks upload and
 * download counts, observer states, auth status and error codes. The tests build on one another
 * through the server's memory: rows uploaded in one step decide what later downloads return.
 */
package com.sap.ultralitejni17.implementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.StreamHTTPSParms;
import com.sap.ultralitejni17.StreamTCPIPParms;
import com.sap.ultralitejni17.StreamTLSParms;
import com.sap.ultralitejni17.SyncObserver;
import com.sap.ultralitejni17.SyncParms;
import com.sap.ultralitejni17.SyncResult;
import com.sap.ultralitejni17.ULjEvent;
import com.sap.ultralitejni17.ULjException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SyncTest extends ServerTestBase {
    /** A database with the given tables, each (id INTEGER PRIMARY KEY, name VARCHAR(20)). */
    Connection remote(String name, String... tables) throws ULjException {
        Connection conn = create(name);
        for (String table : tables) {
            exec(conn, "CREATE TABLE " + table + " (id INTEGER PRIMARY KEY, name VARCHAR(20))");
        }
        conn.commit();
        return conn;
    }

    static SyncParms parms(Connection conn, int kind, String publication, String subscription, int port)
            throws ULjException {
        // Host, port and the credentials u/p are always set. Only the guarded server checks the
        // password; the shared server accepts any.
        SyncParms parms = conn.createSyncParms(kind, publication, subscription);
        parms.getStreamParms().setHost("localhost");
        parms.getStreamParms().setPort(port);
        parms.setUserName("u");
        parms.setPassword("p");
        return parms;
    }

    SyncParms parms(Connection conn, String subscription) throws ULjException {
        return parms(conn, SyncParms.TCPIP_STREAM, Connection.SYNC_ALL, subscription, server.port);
    }

    @Test
    public void rowsTravelBetweenTwoRemotes() throws Exception {
        Connection a = remote("a.udb", "item"), b = remote("b.udb", "item");
        exec(a, "INSERT INTO item (id, name) VALUES (1, 'one')");
        exec(a, "INSERT INTO item (id, name) VALUES (2, 'two')");
        a.commit();
        // Two committed inserts are pending, and a successful upload is expected to clear the
        // count to 0.
        assertEquals(2, a.getDatabaseInfo().getNumberRowsToUpload());

        List<Integer> states = new ArrayList<>();
        SyncParms pa = parms(a, "s1");
        // The observer records every state. The test then checks that STARTING comes first, DONE
        // comes last, and the upload acknowledgement comes before waiting for the download.
        pa.setSyncObserver((state, result) -> states.add(state));
        a.synchronize(pa);
        assertEquals(2, pa.getSyncResult().getSentInserts());
        assertEquals(0, a.getDatabaseInfo().getNumberRowsToUpload());
        assertEquals(SyncObserver.States.STARTING, (int)states.get(0));
        assertEquals(SyncObserver.States.DONE, (int)states.get(states.size() - 1));
        assertTrue(states.indexOf(SyncObserver.States.PROCESSING_UPLOAD_ACK)
                < states.indexOf(SyncObserver.States.WAITING_FOR_DOWNLOAD));

        List<Integer> heard = new ArrayList<>();
        b.setSyncObserver((state, result) -> heard.add(state));
        // b uses s2, so the server sends it the two rows a uploaded under s1.
        b.synchronize(parms(b, "s2"));
        assertEquals(2, b.getSyncResult().getReceivedInserts());
        assertEquals(2, count(b, "SELECT * FROM item"));
        assertEquals(SyncObserver.States.DONE, (int)heard.get(heard.size() - 1));
        assertTrue(heard.contains(SyncObserver.States.RECEIVING_TABLE));
        Date first = b.getLastDownloadTime(Connection.SYNC_ALL);

        exec(a, "UPDATE item SET name = 'uno' WHERE id = 1");
        exec(a, "DELETE FROM item WHERE id = 2");
        a.commit();
        // Re-using pa sends only the change made since the last sync: one update and one delete.
        a.synchronize(pa);
        assertEquals(1, pa.getSyncResult().getSentUpdates());
        assertEquals(1, pa.getSyncResult().getSentDeletes());
        b.synchronize(parms(b, "s2"));
        SyncResult result = b.getSyncResult();
        assertEquals(1, result.getReceivedUpdates());
        assertEquals(1, result.getReceivedDeletes());
        assertEquals(1, count(b, "SELECT * FROM item WHERE name = 'uno'"));
        assertEquals(1, count(b, "SELECT * FROM item"));
        // Each sync stores the server's TIME reply as the last download time, so the second
        // download is expected to be later than the first.
        assertTrue(b.getLastDownloadTime(Connection.SYNC_ALL).after(first));

        // Nothing changed since the last download time, so 0 rows arrive.
        b.synchronize(parms(b, "s2"));
        assertEquals(0, b.getSyncResult().getReceivedRowCount());
        // The reset time reads back as epoch in local time, so getTime() is off by the default
        // zone's offset at epoch. In UTC+1, for example, getTime() is -3600000, and adding 3600000
        // gives 0.
        b.resetLastDownloadTime(Connection.SYNC_ALL);
        assertEquals(new Date(0).getTime(), b.getLastDownloadTime(Connection.SYNC_ALL).getTime()
                + java.util.TimeZone.getDefault().getOffset(0));
        // After the reset, b asks for changes since time 0 and gets both stored changes again: the
        // update of id 1 and the delete of id 2, 2 rows.
        b.synchronize(parms(b, "s2"));
        assertEquals(2, b.getSyncResult().getReceivedRowCount());
    }

    @Test
    public void publicationsAndPartialSynchronizations() throws Exception {
        Connection a = remote("pa.udb", "pub_a", "pub_b"), b = remote("pb.udb", "pub_a", "pub_b");
        exec(a, "CREATE PUBLICATION only_a (TABLE pub_a)");
        exec(a, "INSERT INTO pub_a (id, name) VALUES (1, 'a')");
        exec(a, "INSERT INTO pub_b (id, name) VALUES (1, 'b')");
        a.commit();
        // Naming a publication that does not exist fails with -280 before any data moves.
        expectError(-280, () -> a.synchronize(parms(a, SyncParms.TCPIP_STREAM, "nosuch", "s1", server.port)));

        SyncParms ping = parms(a, "s1");
        // A ping-only sync sends no rows but still gets the valid auth status.
        ping.setPingOnly(true);
        a.synchronize(ping);
        assertEquals(0, ping.getSyncResult().getSentInserts());
        assertEquals(SyncResult.AuthStatusCode.VALID, ping.getSyncResult().getAuthStatus());

        SyncParms onlyA = parms(a, SyncParms.TCPIP_STREAM, "only_a", "s1", server.port);
        // Uploading only publication only_a sends the pub_a row and leaves the pub_b row pending,
        // so 1 row still waits.
        onlyA.setUploadOnly(true);
        a.synchronize(onlyA);
        assertEquals(1, onlyA.getSyncResult().getSentInserts());
        assertEquals(1, a.getDatabaseInfo().getNumberRowsToUpload());

        exec(b, "INSERT INTO pub_a (id, name) VALUES (2, 'from b')");
        b.commit();
        SyncParms downloadOnly = parms(b, "s2");
        downloadOnly.setDownloadOnly(true);
        // Download-only gets a's pub_a row but sends nothing, so b's own insert stays pending.
        b.synchronize(downloadOnly);
        assertEquals(0, downloadOnly.getSyncResult().getSentInserts());
        assertEquals(1, downloadOnly.getSyncResult().getReceivedInserts());
        assertEquals(1, b.getDatabaseInfo().getNumberRowsToUpload());
    }

    @Test
    public void everyStreamKindReachesTheServer() throws Exception {
        Connection conn = remote("kinds.udb");
        // Registering for the completion event makes each sync post one, and the loop waits up to
        // 1000 ms for it after every kind.
        conn.registerForEvent(ULjEvent.SYNC_COMPLETE_EVENT, null);
        // Steps through each integer from HTTP_STREAM to TLS_STREAM. The server speaks plain TCP
        // whatever kind is named, so every kind should authenticate as valid.
        for (int kind = SyncParms.HTTP_STREAM; kind <= SyncParms.TLS_STREAM; kind++) {
            SyncParms parms = parms(conn, kind, Connection.SYNC_ALL, "k", server.port);
            StreamTCPIPParms stream = parms.getStreamParms();
            // The two secure kinds are also given a trusted certificates file before syncing.
            if (stream instanceof StreamHTTPSParms) {
                ((StreamHTTPSParms)stream).setTrustedCertificates("trusted.pem");
            } else if (stream instanceof StreamTLSParms) {
                ((StreamTLSParms)stream).setTrustedCertificates("trusted.pem");
            }
            conn.synchronize(parms);
            assertEquals(SyncResult.AuthStatusCode.VALID, parms.getSyncResult().getAuthStatus());
            assertEquals(ULjEvent.SYNC_COMPLETE_EVENT, conn.waitForEvent(1000).getType());
        }
    }

    @Test
    public void synchronizationErrors() throws Exception {
        Connection conn = remote("err.udb", "err_t");
        // The port was bound and then released, so nothing listens there. The connect failure must
        // raise -1305 and leave a non-zero stream error code.
        int closedPort = closedPort();
        SyncParms nowhere = parms(conn, SyncParms.TCPIP_STREAM, Connection.SYNC_ALL, "e", closedPort);
        expectError(-1305, () -> conn.synchronize(nowhere));
        assertTrue(nowhere.getSyncResult().getStreamErrorCode() != 0);

        SyncParms cancelled = parms(conn, "e");
        // Returning false at SENDING_HEADER and true in every other state cancels the sync, which
        // is expected to fail with -299.
        cancelled.setSyncObserver((state, result) -> state != SyncObserver.States.SENDING_HEADER);
        expectError(-299, () -> conn.synchronize(cancelled));

        // The guarded server accepts only u/right, so password p gets invalid status and -1497.
        // After setting "right" the same parameters sync without error. The try block ends that
        // extra process.
        try (SyncServerProcess guarded = guardedServer()) {
            SyncParms wrong = parms(conn, SyncParms.TCPIP_STREAM, Connection.SYNC_ALL, "e", guarded.port);
            expectError(-1497, () -> conn.synchronize(wrong));
            assertEquals(SyncResult.AuthStatusCode.INVALID, wrong.getSyncResult().getAuthStatus());
            wrong.setPassword("right");
            conn.synchronize(wrong);
        }
    }

    @Test
    public void partialDownloadIsKeptRolledBackOrResumed() throws Exception {
        Connection a = remote("part_a.udb", "part"), b = remote("part_b.udb", "part");
        for (int i = 1; i <= 3; i++) {
            exec(a, "INSERT INTO part (name) VALUES ('x')");
        }
        a.commit();
        // a uploads three rows under s1 so that b has three rows to download.
        a.synchronize(parms(a, "s1"));

        SyncParms keep = parms(b, "s2");
        keep.setKeepPartialDownload(true);
        int[] rows = { 0 };
        // Returns true for every state but RECEIVING_DATA. On RECEIVING_DATA the counter becomes 1
        // on the first call (1 < 2, go on) and 2 on the second (stop), so the sync is cancelled at
        // the second data callback.
        SyncObserver cutAfterTwoRows = (state, result) ->
                state != SyncObserver.States.RECEIVING_DATA || ++rows[0] < 2;
        keep.setSyncObserver(cutAfterTwoRows);
        expectError(-299, () -> b.synchronize(keep));
        assertTrue(keep.getSyncResult().getPartialDownloadRetained());
        // The partial download is kept aside but none of its rows are visible in the table yet.
        assertEquals(0, count(b, "SELECT * FROM part"));
        b.rollbackPartialDownload();
        // Once the retained download is rolled back, a second rollback has nothing to act on and
        // is expected to fail with -1103.
        expectError(-1103, b::rollbackPartialDownload);

        // The counter is reset so the next sync is cut at the same point, leaving a new partial
        // download to resume.
        rows[0] = 0;
        expectError(-299, () -> b.synchronize(keep));
        List<Integer> states = new ArrayList<>();
        keep.setResumePartialDownload(true);
        keep.setSyncObserver((state, result) -> states.add(state));
        // Resuming is expected to pass through RESUMING_DOWNLOAD, bring all three rows, and leave
        // nothing retained, so a rollback again fails with -1103.
        b.synchronize(keep);
        assertTrue(states.contains(SyncObserver.States.RESUMING_DOWNLOAD));
        assertFalse(keep.getSyncResult().getPartialDownloadRetained());
        assertEquals(3, count(b, "SELECT * FROM part"));
        expectError(-1103, b::rollbackPartialDownload);
    }
}
