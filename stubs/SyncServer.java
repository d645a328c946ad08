/*
 * Stand-in for the sync server, which can't be had here: a small program that the native
 * engine's stand-in (stubs/ulj_stub.c) synchronizes with and transfers files through, over plain
 * TCP on loopback, whatever stream kind the client names.
 *
 * Start: java stubs/SyncServer.java <port> <files-folder> [users-file]
 *
 * It keeps in memory, per table, the rows that remotes uploaded, by primary key, with the time
 * of each change and the subscription that sent it; it serves files from, and stores uploads
 * into, the files folder. With a users file ("user password" lines) an unknown user or a wrong
 * password is answered with authentication status 4 (invalid), otherwise 1 (valid).
 *
 * One request a line, fields separated by tabs:
 *   HELLO user password subscription    -> AUTH status value
 *   ROW table I|U|D key row ... END     -> ACK count
 *   DOWN table since-ms ... GO          -> ROW table R|D key row ..., TIME server-ms
 *   GET file offset                     -> SIZE size and the bytes from offset, or ERR message
 *   PUT file size, then the bytes       -> OK
 *   BYE
 */
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SyncServer {
    /** A row as last uploaded; an empty row is a delete. */
    record Change(String row, long time, String subscription) {
    }

    private static final Map<String, Map<String, Change>> tables = new HashMap<>();
    private static Map<String, String> users;
    private static Path files;
    private static long clock;

    /** Strictly increasing server time in milliseconds. */
    private static synchronized long tick() {
        clock = Math.max(clock + 1, System.currentTimeMillis());
        return clock;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        files = Paths.get(args[1]);
        Files.createDirectories(files);
        if (args.length > 2) {
            users = new HashMap<>();
            for (String line : Files.readAllLines(Paths.get(args[2]))) {
                String[] f = line.trim().split("\\s+");
                if (f.length == 2) {
                    users.put(f[0], f[1]);
                }
            }
        }
        try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
            System.out.println("sync server listening on port " + port);
            while (true) {
                Socket socket = server.accept();
                new Thread(() -> serve(socket)).start();
            }
        }
    }

    private static void serve(Socket socket) {
        try (socket) {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = new BufferedOutputStream(socket.getOutputStream());
            String[] hello = readLine(in).split("\t", -1);
            String subscription = hello[3];
            boolean valid = users == null || hello[2].equals(users.get(hello[1]));
            write(out, "AUTH\t" + (valid ? 1 : 4) + "\t0\n");
            List<String[]> rows = new ArrayList<>();
            for (String line = valid ? readLine(in) : null; line != null; line = readLine(in)) {
                String[] f = line.split("\t", -1);
                switch (f[0]) {
                    case "ROW", "DOWN" -> rows.add(f);
                    case "END" -> {
                        upload(rows, subscription);
                        write(out, "ACK\t" + rows.size() + "\n");
                        rows.clear();
                    }
                    case "GO" -> {
                        download(out, rows, subscription);
                        rows.clear();
                    }
                    case "GET" -> get(out, f[1], Long.parseLong(f[2]));
                    case "PUT" -> put(in, out, f[1], Long.parseLong(f[2]));
                    default -> {
                        return;
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            // the client went away
        }
    }

    private static void upload(List<String[]> rows, String subscription) {
        synchronized (tables) {
            long time = tick();
            for (String[] f : rows) {
                tables.computeIfAbsent(f[1], t -> new HashMap<>())
                        .put(f[3], new Change(f[2].equals("D") ? "" : f[4], time, subscription));
            }
        }
    }

    /** Rows that other subscriptions changed after each table's time, then the server time. */
    private static void download(OutputStream out, List<String[]> requests, String subscription)
            throws IOException {
        StringBuilder sb = new StringBuilder();
        synchronized (tables) {
            for (String[] f : requests) {
                long since = Long.parseLong(f[2]);
                for (Map.Entry<String, Change> e : tables.getOrDefault(f[1], Map.of()).entrySet()) {
                    Change c = e.getValue();
                    if (c.time() > since && !c.subscription().equals(subscription)) {
                        sb.append("ROW\t").append(f[1]).append(c.row().isEmpty() ? "\tD\t" : "\tR\t")
                                .append(e.getKey()).append('\t').append(c.row()).append('\n');
                    }
                }
            }
            sb.append("TIME\t").append(tick()).append('\n');
        }
        write(out, sb.toString());
    }

    private static Path file(String name) {
        return files.resolve(Paths.get(name).getFileName().toString());
    }

    private static void get(OutputStream out, String name, long offset) throws IOException {
        Path path = file(name);
        if (!Files.isRegularFile(path)) {
            write(out, "ERR\tfile not found: " + name + "\n");
            return;
        }
        write(out, "SIZE\t" + Files.size(path) + "\n");
        try (InputStream in = Files.newInputStream(path)) {
            in.skipNBytes(offset);
            in.transferTo(out);
        }
        out.flush();
    }

    /** The file replaces the old one only when all its bytes came. */
    private static void put(InputStream in, OutputStream out, String name, long size) throws IOException {
        Path tmp = Files.createTempFile(files, "upload", ".tmp");
        try (OutputStream os = Files.newOutputStream(tmp)) {
            byte[] buf = new byte[8192];
            for (long left = size; left > 0; ) {
                int n = in.read(buf, 0, (int)Math.min(buf.length, left));
                if (n < 0) {
                    throw new IOException("upload cut");
                }
                os.write(buf, 0, n);
                left -= n;
            }
        } catch (IOException e) {
            Files.delete(tmp);
            throw e;
        }
        Files.move(tmp, file(name), StandardCopyOption.REPLACE_EXISTING);
        write(out, "OK\n");
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != '\n'; ) {
            if (b < 0) {
                return line.size() > 0 ? line.toString(StandardCharsets.UTF_8) : null;
            }
            line.write(b);
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    private static void write(OutputStream out, String s) throws IOException {
        out.write(s.getBytes(StandardCharsets.UTF_8));
        out.flush();
    }
}
