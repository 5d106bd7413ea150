package me.vellatix.simplejoinstaff;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Scanner;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/** The plug-in in the stand-in console server, from the default config with Metrics opted out. */
class SimpleJoinStaffTest {

    static final String VERSION = System.getProperty("plugin.version");
    static final Path CONFIG = Paths.get("plugins/SimpleJoinStaff/config.yml");
    static final Path METRICS = Paths.get("plugins/PluginMetrics/config.yml");

    private final PrintStream stdout = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void emptyPlugins() throws Exception {
        Files.deleteIfExists(CONFIG);
        write(METRICS, "opt-out: true\n");
        System.setOut(new PrintStream(printed, true, "UTF-8"));
    }

    @AfterEach
    void restoreOutput() {
        System.setOut(stdout);
    }

    static void write(Path file, String text) throws Exception {
        Files.createDirectories(file.getParent());
        Files.write(file, text.getBytes(UTF_8));
    }

    String start() throws Exception {
        server = new Server();
        return type();
    }

    /** Returns what was printed since the last call. */
    String type(String... lines) throws Exception {
        for (String line : lines) {
            server.handle(line);
        }
        String text = printed.toString("UTF-8");
        printed.reset();
        return text;
    }

    static void assertPrinted(String printed, String... lines) {
        for (String line : lines) {
            assertTrue(printed.contains(line), () -> line + " is not in:\n" + printed);
        }
    }

    @Test
    void enablingWritesTheDefaultConfigOnlyOnce() throws Exception {
        assertPrinted(start(), "[console] §cSimpleJoinStaff §ethis now enabled §7- §eVersion Using:§a " + VERSION);
        assertArrayEquals(Files.readAllBytes(Paths.get("classes/config.yml")), Files.readAllBytes(CONFIG));
        write(CONFIG, "NoPermission: Denied\n");
        start();
        assertEquals("NoPermission: Denied\n", new String(Files.readAllBytes(CONFIG), UTF_8));
    }

    @Test
    void metricsReportsUnlessOptedOut() throws Exception {
        LinkedBlockingQueue<String> reports = new LinkedBlockingQueue<>();
        HttpServer listener = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        listener.createContext("/", exchange -> {
            String report = new Scanner(exchange.getRequestBody(), "UTF-8").nextLine();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            reports.add(report);
        });
        listener.start();
        String url = "url: http://127.0.0.1:" + listener.getAddress().getPort() + "/\n";
        write(METRICS, "opt-out: true\n" + url);
        start();
        assertNull(reports.poll(1, TimeUnit.SECONDS));
        write(METRICS, "guid: kept\n" + url);
        start();
        assertEquals("guid=kept&plugin=SimpleJoinStaff&version=" + VERSION + "&players=0", reports.poll(10, TimeUnit.SECONDS));
        listener.stop(0);
    }
}
