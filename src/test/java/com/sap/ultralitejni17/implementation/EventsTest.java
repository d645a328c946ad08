package com.sap.ultralitejni17.implementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.ULjEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventsTest extends DbTestBase {
    private static Thread inBackground(Action action) {
        Thread thread = new Thread(() -> {
            try {
                action.run();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        thread.start();
        return thread;
    }

    @Test
    public void anotherConnectionsChangesAndCommitsAreHeard() throws Exception {
        Connection listener = create("ev.udb");
        exec(listener, "CREATE TABLE t (id INTEGER PRIMARY KEY)");
        exec(listener, "CREATE TABLE other (id INTEGER PRIMARY KEY)");
        listener.commit();
        Connection writer = JniDbMgr.Connect(new JniConfigFile(path("ev.udb")));
        listener.registerForEvent(ULjEvent.TABLE_MODIFIED_EVENT, "t");
        listener.registerForEvent(ULjEvent.COMMIT_EVENT, null);

        inBackground(() -> {
            exec(writer, "INSERT INTO other (id) VALUES (1)");
            exec(writer, "INSERT INTO t (id) VALUES (1)");
            writer.commit();
        }).join();
        ULjEvent changed = listener.waitForEvent(5000);
        assertEquals(ULjEvent.TABLE_MODIFIED_EVENT, changed.getType());
        assertEquals("t", changed.getParameter("table_name"));
        assertEquals(ULjEvent.COMMIT_EVENT, listener.waitForEvent(5000).getType());
        assertNull(listener.waitForEvent(100));

        listener.unregisterForEvent(ULjEvent.TABLE_MODIFIED_EVENT, "t");
        listener.registerForEvent(ULjEvent.TABLE_MODIFIED_EVENT, null);
        exec(writer, "INSERT INTO other (id) VALUES (2)");
        assertEquals("other", listener.waitForEvent(5000).getParameter("table_name"));
        listener.unregisterForEvent(ULjEvent.TABLE_MODIFIED_EVENT, null);
        exec(writer, "INSERT INTO t (id) VALUES (2)");
        assertNull(listener.waitForEvent(100));

        expectError(-735, () -> listener.registerForEvent((short)9, null));
    }

    @Test
    public void cancelReleasesAWaitingThread() throws Exception {
        Connection conn = create("cancel.udb");
        conn.registerForEvent(ULjEvent.SYNC_COMPLETE_EVENT, null);
        ULjEvent[] got = { new JniULjEvent((short)0) };
        long start = System.currentTimeMillis();
        Thread waiter = inBackground(() -> got[0] = conn.waitForEvent(20000));
        Thread.sleep(200);
        conn.cancelWaitForEvent();
        waiter.join();
        assertNull(got[0]);
        assertEquals(true, System.currentTimeMillis() - start < 10000);
    }
}
