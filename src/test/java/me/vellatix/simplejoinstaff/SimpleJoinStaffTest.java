/*
 * Runs the plug-in inside the stub console server and checks what it prints. Before each test, the
 * plug-in's config is deleted, a Metrics opt-out is written and System.out is redirected into a
 * buffer. start builds a fresh Server, which enables the plug-in. type then feeds console lines to
 * it and returns the captured [NAME] lines. The Metrics test runs a local HttpServer that queues
 * the first line of each report body.
 */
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

    /**
     * Read from the plugin.version system property, so the version assertions depend on the test
     * run setting it.
     */
    static final String VERSION = System.getProperty("plugin.version");
    /**
     * These paths are relative, so the working directory serves as the server root.
     */
    static final Path CONFIG = Paths.get("plugins/SimpleJoinStaff/config.yml");
    static final Path METRICS = Paths.get("plugins/PluginMetrics/config.yml");
    static final String NO_PERMISSION = "[Bob] §cYou do not have permission.\n";

    private final PrintStream stdout = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void emptyPlugins() throws Exception {
        Files.deleteIfExists(CONFIG);
        // Opting out keeps every start from scheduling reports to the default url.
        write(METRICS, "opt-out: true\n");
        // Autoflush makes each println land in the buffer at once.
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
        // Each Server sets itself as Bukkit.server, so a second start in one test begins with no
        // players online.
        server = new Server();
        return type();
    }

    /** Returns what was printed since the last call. */
    String type(String... lines) throws Exception {
        for (String line : lines) {
            server.handle(line);
        }
        String text = printed.toString("UTF-8");
        // Resetting after reading makes each call return only output produced since the previous
        // call.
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
        // The written config must match the bundled default byte for byte, taken here from
        // classes/config.yml under the working directory.
        assertArrayEquals(Files.readAllBytes(Paths.get("classes/config.yml")), Files.readAllBytes(CONFIG));
        write(CONFIG, "NoPermission: Denied\n");
        // Enabling a second time must leave an existing config untouched.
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
            // The report is queued only after the response is sent, so post sees a success status
            // before the test can move on.
            reports.add(report);
        });
        listener.start();
        String url = "url: http://127.0.0.1:" + listener.getAddress().getPort() + "/\n";
        write(METRICS, "opt-out: true\n" + url);
        start();
        // While opted out, no report may arrive within one second.
        assertNull(reports.poll(1, TimeUnit.SECONDS));
        // The opt-out key is absent here, so it defaults to false, and the given guid must be kept
        // and sent.
        write(METRICS, "guid: kept\n" + url);
        start();
        assertEquals("guid=kept&plugin=SimpleJoinStaff&version=" + VERSION + "&players=0", reports.poll(10, TimeUnit.SECONDS));
        listener.stop(0);
    }

    @Test
    void helpNeedsItsPermission() throws Exception {
        start();
        type("join Bob");
        // NO_PERMISSION ends in a newline, so assertEquals also proves that nothing else was
        // printed.
        assertEquals(NO_PERMISSION, type("Bob /sjs"));
        assertPrinted(type("perm Bob SimpleJoinStaff.Help", "Bob /SimpleJoinStaff"), "[Bob] §a---",
                "[Bob] §e§f§l           Commands", "[Bob] §e/SimpleJoinStaff Reload §7[§cRL§7] - §7Reload config file");
    }

    @Test
    void pluginInfoNeedsNoPermission() throws Exception {
        start();
        assertPrinted(type("join Bob", "Bob /sjs About"), "[Bob] §eVersion of plugin: §a" + VERSION);
    }

    @Test
    void reloadReadsTheChangedConfigWithItsPermission() throws Exception {
        start();
        write(CONFIG, "Staff:\n  Join:\n    Message: ['&bHi {PLAYER}']\n");
        // Before the reload, the plug-in still uses the message it read at enable, and Bob lacks
        // the reload permission.
        assertPrinted(type("join Bob", "Bob /sjs rl", "join Alex"), NO_PERMISSION, "[Bob] §aStaff §eAlex §ajoined the server.");
        // The stub sender matches permission nodes exactly, so the wildcard works only if the
        // plug-in checks for it itself.
        assertPrinted(type("perm Bob SimpleJoinStaff.*", "Bob /sjs Reload", "quit Alex", "join Alex"),
                "[Bob] §aConfig reloaded.", "[Bob] §bHi Alex");
    }

    @Test
    void anyOtherArgumentIsInvalid() throws Exception {
        start();
        type("join Bob");
        // The console holds every permission and still gets Invalid Argument, while Bob is refused
        // before his argument is looked at.
        assertEquals("[console] §e§cInvalid Argument\n" + NO_PERMISSION, type("/sjs foo", "Bob /sjs foo"));
    }

    @Test
    void staffListShowsWhoIsOnline() throws Exception {
        start();
        type("join Alex", "join Bob");
        // The command name matches in any case, and the extra word is ignored.
        assertEquals("[Bob] §e§lStaff\n[Bob] §7Alex: §aOnline\n", type("Bob /STAFF now"));
        type("quit Alex");
        // Alex stays listed as Offline after leaving, Bob is never listed, and an undeclared
        // command gets the stub's Unknown command.
        assertEquals("[Bob] §e§lStaff\n[Bob] §7Alex: §cOffline\n[Bob] Unknown command\n", type("Bob /staff", "Bob /other"));
    }

    @Test
    void staffJoinReplacesTheDefaultMessage() throws Exception {
        start();
        // Bob gets the stock join line, while Alex's line replaces it and reaches both players,
        // Alex included.
        assertEquals("[Bob] §eBob joined the game\n[Alex] §aStaff §eAlex §ajoined the server.\n[Bob] §aStaff §eAlex §ajoined the server.\n",
                type("join Bob", "join Alex"));
    }

    @Test
    void staffLeaveReplacesTheDefaultMessage() throws Exception {
        start();
        type("join Bob", "join Alex");
        assertEquals("[Alex] §cStaff §eAlex §cleft the server.\n[Bob] §cStaff §eAlex §cleft the server.\n", type("quit Alex"));
        type("join alex");
        // Lower-case alex gets the stock leave line, so staff matching is case-sensitive here, and
        // only Bob sees it because the leaving player is removed before the broadcast.
        assertEquals("[Bob] §ealex left the game\n", type("quit alex"));
    }

    @Test
    void disabledAnnouncementsReachNobody() throws Exception {
        write(CONFIG, "Staff:\n  Join:\n    Enable: false\n  Leave:\n    Enable: false\n");
        start();
        // The stub skips null messages, so empty output shows that the plug-in set both messages
        // to null.
        assertEquals("", type("join Alex", "quit Alex"));
    }
}
