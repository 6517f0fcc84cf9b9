/*
 * Boots the stub Server on a temporary folder whose only plugin is this build's classes, sends it
 * console lines and checks what they print. start writes an optional config.yml and builds the
 * server, which enables the plugin at once, so start must come before run. run returns everything
 * printed while its lines execute. A placeholder printed exactly as typed means the plugin gave no
 * value for it.
 */
package net.pelmerex.jtgapplecooldown;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;
import org.bukkit.Server;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class JT_GappleCooldownTest {
    private static final String LEFT = "%jtgapplecooldown_restante%";
    private static final String PAPI = "papi Steve " + LEFT;
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Server server;

    private File start(String text) throws Exception {
        File config = new File(folder.newFolder("plugins", "JT-GappleCooldown"), "config.yml");
        // The .jar name passes Server's filter, while the link resolves to a directory, so
        // File.toURI ends it with a slash and URLClassLoader reads it as a class folder.
        Files.createSymbolicLink(new File(folder.getRoot(), "plugins/p.jar").toPath(), Paths.get("target/classes").toAbsolutePath());
        // Written before the Server exists because plugins are enabled in its constructor, and
        // saveDefaultConfig keeps an existing file.
        if (text != null) {
            Files.writeString(config.toPath(), text);
        }
        server = new Server(folder.getRoot());
        return config;
    }

    private String run(String... lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        System.setOut(new PrintStream(out));
        try {
            for (String line : lines) {
                Thread.sleep(5);
                // console blocks until the line has run on the main thread, so its output is
                // captured before System.out is restored.
                server.console(line);
            }
        } finally {
            System.setOut(console);
        }
        return out.toString();
    }

    @Test
    public void startWritesDefaultConfig() throws Exception {
        assertTrue(start(null).exists());
    }

    @Test
    public void goldenAppleWaitsThirtySeconds() throws Exception {
        start(null);
        assertTrue(run("eat Steve GOLDEN_APPLE").endsWith("30 seconds before eating another enchanted apple.\neaten\n"));
        assertTrue(run("eat Steve GOLDEN_APPLE").endsWith("30 seconds before eating another golden apple.\ncancelled\n"));
    }

    @Test
    public void enchantedAppleBlocksOnlyEnchanted() throws Exception {
        start(null);
        assertTrue(run("eat Steve ENCHANTED_GOLDEN_APPLE").endsWith("60 seconds before eating another enchanted apple.\neaten\n"));
        assertTrue(run("eat Steve ENCHANTED_GOLDEN_APPLE").endsWith("60 seconds before eating another enchanted apple.\ncancelled\n"));
        assertTrue(run("eat Steve GOLDEN_APPLE", "eat Steve APPLE").endsWith("apple.\neaten\neaten\n"));
    }

    @Test
    public void bypassPermissions() throws Exception {
        start(null);
        run("perm Steve jtcooldown.bypass", "perm Alex bypasscooldown", "eat Steve GOLDEN_APPLE");
        assertTrue(run("eat Steve GOLDEN_APPLE").endsWith("eaten\n"));
        // assertEquals, unlike the endsWith checks above, proves that Alex with bypasscooldown is
        // sent no message at all.
        assertEquals("eaten\neaten\n", run("eat Alex GOLDEN_APPLE", "eat Alex GOLDEN_APPLE"));
    }

    @Test
    public void placeholderShowsSecondsLeftOrStays() throws Exception {
        start(null);
        run("eat Steve GOLDEN_APPLE", "eat Alex APPLE");
        // Split limit 3 keeps both placeholders in one argument. Steve's count is 30 and the
        // unknown x stays as typed. Alex, who ate only a plain apple, and the unseen Nobody get no
        // value.
        assertEquals("30 %jtgapplecooldown_x%\n" + LEFT + "\n" + LEFT + "\n", run(PAPI + " %jtgapplecooldown_x%", "papi Alex " + LEFT, "papi Nobody " + LEFT));
    }

    @Test
    public void editedShortCooldownRunsOut() throws Exception {
        start("enchanted_cooldown_seconds: 2\nnormal_cooldown_seconds: 1\neat_message: ate %seconds%\n");
        run("eat Steve ENCHANTED_GOLDEN_APPLE");
        assertEquals("[Steve] ate 1\neaten\n", run("eat Steve GOLDEN_APPLE"));
        // After 1.1 s the 1 s cooldown is over. The test then expects no count and an allowed
        // enchanted apple, though 2 s have not passed since the first one.
        Thread.sleep(1100);
        assertEquals(LEFT + "\n[Steve] ate 2\neaten\n", run(PAPI, "eat Steve ENCHANTED_GOLDEN_APPLE"));
        Thread.sleep(1000);
        // About 1.0 s into the new 2 s cooldown, just under a second is left and 1 is expected, so
        // the count is not cut down to 0.
        assertEquals("1\n", run(PAPI));
    }

    @Test
    public void stopClearsCooldowns() throws Exception {
        start(null);
        run("eat Steve GOLDEN_APPLE", "stop");
        assertEquals(LEFT + "\n", run(PAPI));
    }

    @Test
    public void longCooldownHolds() throws Exception {
        start("enchanted_cooldown_seconds: 3000000\nenchanted_cooldown_message_while_eating: wait\n");
        run("eat Steve ENCHANTED_GOLDEN_APPLE");
        // 3000000 s is 3e9 ms, past the int range, yet the cooldown must still hold.
        assertEquals("3000000\n[Steve] wait\ncancelled\n", run(PAPI, "eat Steve ENCHANTED_GOLDEN_APPLE"));
    }
}
