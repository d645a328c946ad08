/*
 * Tests database validation with its progress callback, and database creation from a deploy
 * script. Validation reports a start entry and an end entry with no table name, and one entry per
 * table in between. A callback returning false cancels validation. Deploy scripts are split into
 * statements at "go" lines, and a failing script leaves no database file.
 */
package com.sap.ultralitejni17.implementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.ULjException;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValidateAndDeployTest extends DbTestBase {
    @Test
    public void validationReportsEachTable() throws Exception {
        Connection conn = create("v.udb");
        exec(conn, "CREATE TABLE a (id INTEGER PRIMARY KEY)");
        exec(conn, "CREATE TABLE b (id INTEGER PRIMARY KEY)");
        List<String> heard = new ArrayList<>();
        // The callback gets a null table name before and after the table entries, and an error
        // code of 0 for each healthy table. Returning true lets validation go on.
        conn.validateDatabase(0, data -> {
            heard.add(data.getTableName() + ":" + data.getErrorCode());
            return true;
        }, null);
        assertEquals(Arrays.asList("null:0", "a:0", "b:0", "null:0"), heard);
        heard.clear();
        // List.add always returns true, so validation goes on. Naming table "b" limits the table
        // entries to b, between the two null entries.
        conn.validateDatabase(0, data -> heard.add(data.getTableName()), "b");
        assertEquals(Arrays.asList(null, "b", null), heard);
        // A null callback is accepted.
        conn.validateDatabase(0, null, null);

        expectError(-141, () -> conn.validateDatabase(0, null, "nosuch"));
        // The callback returns true for the first, nameless entry and false at table "a", so
        // validation is cancelled and fails with -299.
        expectError(-299, () -> conn.validateDatabase(0, data -> data.getTableName() == null, null));
    }

    @Test
    public void databaseFromDeployFile() throws Exception {
        File dir = tmp.getRoot();
        // Statements are split at "go" lines whatever the case and surrounding spaces. The last
        // statement, with no "go" after it, still runs, which is why two rows are counted.
        Files.write(new File(dir, "app.deploy").toPath(), ("CREATE TABLE t (id INTEGER PRIMARY KEY)\n go \n"
                + "INSERT INTO t (id) VALUES (1)\nGO\nINSERT INTO t (id) VALUES (2)\n").getBytes());
        // The third argument holds creation options, so page_size=8192 is expected to read back as
        // a database property.
        JniDbMgr.createDatabaseFromDeployFile(dir.getPath(), "app", "page_size=8192", null);
        Connection conn = JniDbMgr.Connect(new JniConfigFile(path("app.udb")));
        assertEquals(2, count(conn, "SELECT * FROM t"));
        assertEquals("8192", conn.getDatabaseProperty("page_size"));

        expectError(-1625, () -> JniDbMgr.createDatabaseFromDeployFile(dir.getPath(), "missing", "", null));
        Files.write(new File(dir, "bad.deploy").toPath(), "INSERT INTO nosuch (id) VALUES (1)\ngo\n".getBytes());
        // A failing statement is wrapped in -1625, and its own code (-141) is passed on as
        // parameter 1. No bad.udb may be left behind.
        ULjException e = expectError(-1625, () -> JniDbMgr.createDatabaseFromDeployFile(dir.getPath(), "bad", "", null));
        assertEquals("-141", e.getParameter((short)1));
        assertFalse(new File(dir, "bad.udb").exists());
    }
}
