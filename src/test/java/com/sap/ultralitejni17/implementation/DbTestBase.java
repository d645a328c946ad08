package com.sap.ultralitejni17.implementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.sap.ultralitejni17.ULjException;

import java.io.File;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Helpers of the tests that open databases through JniDbMgr.
 */
public abstract class DbTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void english() {
        Locale.setDefault(Locale.ENGLISH);
    }

    @After
    public void releaseAll() throws ULjException {
        JniDbMgr.Release();
    }

    String path(String name) {
        return new File(tmp.getRoot(), name).getPath();
    }

    Connection create(String name) throws ULjException {
        return JniDbMgr.CreateDatabase(new JniConfigFile(path(name)));
    }

    static void exec(Connection conn, String sql) throws ULjException {
        PreparedStatement stmt = conn.prepareStatement(sql);
        try {
            stmt.execute();
        } finally {
            stmt.close();
        }
    }

    static int count(Connection conn, String sql) throws ULjException {
        PreparedStatement stmt = conn.prepareStatement(sql);
        ResultSet rows = stmt.executeQuery();
        int n = 0;
        while (rows.next()) {
            n++;
        }
        rows.close();
        stmt.close();
        return n;
    }

    interface Action {
        void run() throws Exception;
    }

    static ULjException expectError(int code, Action action) throws Exception {
        try {
            action.run();
        } catch (ULjException e) {
            assertEquals(e.getMessage(), code, e.getErrorCode());
            return e;
        }
        fail("expected " + code);
        return null;
    }
}
