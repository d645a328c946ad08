package com.sap.ultralitejni17.implementation;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Tests that talk to one sync-server stand-in, started for the test class.
 */
public abstract class ServerTestBase extends DbTestBase {
    /**
     * Shared by every test of the class: started once before them and stopped once after.
     */
    static SyncServerProcess server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new SyncServerProcess(Files.createTempDirectory("files").toFile());
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    /** Another server, whose users file accepts user "u" with password "right" alone. */
    SyncServerProcess guardedServer() throws Exception {
        File users = tmp.newFile("users");
        // One "user password" line; any other user or password is answered as invalid.
        Files.write(users.toPath(), "u right\n".getBytes());
        return new SyncServerProcess(tmp.newFolder(), users.getPath());
    }

    /** A loopback port where nothing listens. */
    static int closedPort() throws IOException {
        // Port 0 lets the system pick a free port; closing the socket at once leaves nothing
        // listening there.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
