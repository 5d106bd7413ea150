/*
 * Sends anonymous usage reports to a configurable url. The constructor loads or creates the shared
 * report config and must run before start, because start and post read the map it fills. start
 * schedules post on a background timer. post builds a form-encoded body from the config's guid,
 * the plugin description and the online player count, and sends it to the config's url.
 */
package me.vellatix.simplejoinstaff;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/**
 * Sends anonymous usage reports: the server's guid, the plugin's name and version and the number
 * of online players, to the url in plugins/PluginMetrics/config.yml unless its opt-out is true.
 */
public class Metrics {

    private final JavaPlugin plugin;
    private Map<String, Object> configuration;

    /** Reads the config, adds the keys it lacks and writes it back. */
    public Metrics(JavaPlugin plugin) throws IOException {
        this.plugin = plugin;
        // resolveSibling places the file beside the plugin's own folder rather than inside it, for
        // example plugins/SimpleJoinStaff gives plugins/PluginMetrics/config.yml.
        Path file = plugin.getDataFolder().toPath().resolveSibling("PluginMetrics/config.yml");
        Yaml yaml = new Yaml();
        if (Files.exists(file)) {
            try {
                configuration = yaml.load(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
            } catch (YAMLException e) {
                throw new IOException(e);
            }
        }
        // SnakeYAML loads an empty file as null, so the map is created here both for a missing
        // file and for an empty one.
        if (configuration == null) {
            configuration = new LinkedHashMap<>();
        }
        // putIfAbsent keeps any value already in the file, and the write below stores a newly
        // generated guid so later starts reuse it.
        configuration.putIfAbsent("opt-out", false);
        configuration.putIfAbsent("guid", UUID.randomUUID().toString());
        configuration.putIfAbsent("url", "http://localhost:8090/report");
        Files.createDirectories(file.getParent());
        Files.write(file, yaml.dumpAsMap(configuration).getBytes(StandardCharsets.UTF_8));
    }

    /** Unless opted out, reports at once and then every 15 minutes. */
    public void start() {
        // Going through String.valueOf and parseBoolean lets both a YAML boolean and the text true
        // opt out, while a missing key gives false.
        if (!Boolean.parseBoolean(String.valueOf(configuration.get("opt-out")))) {
            // The timer thread is a daemon, so it does not keep the JVM alive, and the first
            // report goes out with no delay.
            new Timer("Metrics", true).scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    try {
                        post();
                    } catch (IOException e) {
                        // A failed report is only printed, and the fixed-rate schedule carries on.
                        System.err.println("Metrics: the report failed: " + e);
                    }
                }
            }, 0, 15 * 60 * 1000);
        }
    }

    private void post() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(String.valueOf(configuration.get("url"))).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            // For example, guid kept on a server with no players gives
            // guid=kept&plugin=SimpleJoinStaff&version=...&players=0, the body the test expects.
            out.write(("guid=" + encode(configuration.get("guid")) + "&plugin=" + encode(plugin.getDescription().getName())
                    + "&version=" + encode(plugin.getDescription().getVersion())
                    + "&players=" + Bukkit.getOnlinePlayers().size()).getBytes(StandardCharsets.UTF_8));
        }
        // An answer other than success throws here.
        connection.getInputStream().close();
    }

    private static String encode(Object value) throws IOException {
        // A null value is sent as the text null, and naming the charset as a string is why this
        // declares IOException.
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }
}
