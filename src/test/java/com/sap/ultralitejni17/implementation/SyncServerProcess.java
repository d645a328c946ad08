/*
 * Runs the sync server program as a separate process on a free loopback port, serving the given
 * folder. It optionally checks logins against a users file. The constructor returns only once the
 * port accepts connections, so callers may sync at once. close() ends the process.
 */
package com.sap.ultralitejni17.implementation;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Starts the sync-server stand-in as a user does: java stubs/SyncServer.java port folder [users].
 */
final class SyncServerProcess implements AutoCloseable {
    final int port;
    final File files;
    private final Process process;

    SyncServerProcess(File files, String... users) throws IOException, InterruptedException {
        this.files = files;
        // Binding port 0 makes the system pick a free port. The probe socket is closed before the
        // child starts so that the child can bind the same port.
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        // The java binary of the running JVM launches the server straight from its source file.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Only the first users argument is passed on; any further ones are ignored.
        ProcessBuilder builder = users.length == 0
                ? new ProcessBuilder(java, "stubs/SyncServer.java", "" + port, files.getPath())
                : new ProcessBuilder(java, "stubs/SyncServer.java", "" + port, files.getPath(), users[0]);
        process = builder.inheritIO().start();
        // Polls up to 300 times with 100 ms pauses, about 30 seconds in all. The first successful
        // connect proves the server is listening, and that probe socket is closed right away.
        for (int i = 0; i < 300; i++) {
            try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port)) {
                return;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        throw new IOException("the sync server did not start");
    }

    @Override
    public void close() {
        process.destroy();
    }
}
