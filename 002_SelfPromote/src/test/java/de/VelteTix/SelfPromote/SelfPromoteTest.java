/*
 * JUnit tests that boot the plugin through StandInServer.load in a temporary folder, feed the
 * server text input lines, and check recorded console commands, player message logs and the
 * plugin's own fields. Each start makes a new server on the same folder with the given names
 * counted as installed plugins, so restarts see files written earlier, and edit can change
 * config.yml and messages.yml between starts. Besides password, sign and admin-command cases, the
 * tests cover charging a price through Vault's economy and an update check answered by a local JDK
 * HttpServer.
 */
package de.VelteTix.SelfPromote;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.event.block.SignChangeEvent;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import de.VelteTix.standin.StandInServer;

/**
 * What version 2 does, with the plugin started by the stand-in server as a run starts it.
 */
public class SelfPromoteTest {
    /**
     * This is the full no-permission text with its coloured prefix, as the commands send it. The
     * sign refusal checked later lacks the prefix.
     */
    static final String NO_PERMISSION = "§f[§cSelfPromote§f] §fYou do not have enough permissions to do that.";

    /**
     * This is the text each player gets on joining, once & has become §.
     */
    static final String JOIN_MESSAGE = "§aUse /pw PASSWORD to promote yourself.";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    StandInServer server;

    SelfPromote start(final String... installed) throws Exception {
        server = new StandInServer(folder.getRoot(), installed);
        return (SelfPromote) server.load(getClass().getClassLoader());
    }

    List<String> said(final String name) {
        return server.player(name).messages;
    }

    String last(final String name) {
        // said goes through server.player, which makes an unknown name join and so receive the
        // join message, so a new player's list is normally not empty here.
        return said(name).get(said(name).size() - 1);
    }

    // Edits config.yml and messages.yml alike
    void edit(final String from, final String to) throws IOException {
        for (final String name : new String[] {"config.yml", "messages.yml"}) {
            final Path file = folder.getRoot().toPath().resolve("plugins/SelfPromote/" + name);
            // This is a literal replace of every match in each file, and both files must already
            // exist from an earlier start.
            Files.write(file, new String(Files.readAllBytes(file), UTF_8).replace(from, to).getBytes(UTF_8));
        }
    }

    @Test
    public void firstStartWritesDefaultsThatLaterStartsRead() throws Exception {
        start("PermissionsEx");
        assertTrue(new String(Files.readAllBytes(folder.getRoot().toPath().resolve("plugins/SelfPromote/config.yml")), UTF_8)
                .contains("password: PASSWORD"));
        edit("PASSWORD", "secret");
        edit("&aThat is the right password.", "&aRight.");
        // The restart on the same folder must keep the edited files and read them.
        start("PermissionsEx");
        server.input("Steve /pw secret");
        assertEquals(asList("pex user Steve group set Member"), server.console);
        assertEquals("§aRight. You are now Member.", last("Steve"));
    }

    @Test
    public void permissionsPluginIsPickedInOrderElseThePluginDisables() throws Exception {
        // Together, these three cases give the pick order: GroupManager, then PermissionsEx, then
        // bPermissions, then PermissionsBukkit.
        assertEquals("EssentialsGroupManager", start("PermissionsBukkit", "PermissionsEx", "GroupManager").PermissionsSystem);
        assertEquals("PermissionsEx", start("PermissionsBukkit", "bPermissions", "PermissionsEx").PermissionsSystem);
        assertEquals("bPermissions", start("PermissionsBukkit", "bPermissions").PermissionsSystem);
        // With no permissions plugin installed, the plugin ends up disabled.
        start();
        assertFalse(server.isPluginEnabled("SelfPromote"));
    }

    @Test
    public void rightPasswordRunsTheConsoleCommandsOfEachSystem() throws Exception {
        final String[][] systems = {
                {"GroupManager", "manselect world", "manpromote Steve Member"},
                {"PermissionsEx", "pex user Steve group set Member"},
                {"bPermissions", "world world", "user Steve", "user setgroup Member"},
                {"PermissionsBukkit", "permissions player setgroup Steve Member"}};
        for (final String[] system : systems) {
            start(system[0]);
            server.input("Steve /pw PASSWORD");
            // Each start makes a new server with an empty console, so the list holds just this
            // system's commands, in order.
            assertEquals(asList(system).subList(1, system.length), server.console);
            assertEquals("§aThat is the right password. You are now Member.", last("Steve"));
        }
    }

    @Test
    public void wrongEmptyOrUnpermittedPwPromotesNobody() throws Exception {
        start("PermissionsEx");
        server.input("Steve /pw nope");
        assertEquals("§cThat is the wrong password.", last("Steve"));
        // The wrong password leaves Steve at 0 health, down from the 20 each player starts with.
        assertEquals(0, server.player("Steve").health, 0);
        server.input("Steve /pw");
        assertEquals("§c/pw PASSWORD", last("Steve"));
        // A perm line with no value grants the node, and holding this one is enough for /pw to be
        // refused.
        server.input("perm Steve selfpromote.nounlock.pw");
        server.input("Steve /pw PASSWORD");
        assertEquals(NO_PERMISSION, last("Steve"));
        // Bob is a fresh player and is refused through an explicit false on the unlock node
        // instead. The perm line also makes him join.
        server.input("perm Bob selfpromote.unlock.pw false");
        server.input("Bob /pw PASSWORD");
        assertEquals(NO_PERMISSION, last("Bob"));
        assertTrue(server.console.isEmpty());
    }

    @Test
    public void pwChargesThePriceThroughVault() throws Exception {
        start("PermissionsEx");
        // The first start only wrote the default files. Switching use-economy on and restarting
        // with Vault installed gives the plugin the in-memory economy.
        edit("use-economy: false", "use-economy: true");
        final SelfPromote plugin = start("PermissionsEx", "Vault");
        server.input("Steve /pw PASSWORD");
        // Steve's balance is 0 at this point, so the price is not met and nothing is dispatched.
        assertEquals("§cYou do not have enough money.", last("Steve"));
        assertTrue(server.console.isEmpty());
        server.input("money Steve 50");
        server.input("Steve /pw PASSWORD");
        assertEquals(asList("pex user Steve group set Member"), server.console);
        // Crediting 50 and ending with 30 means /pw charged a price of 20.
        assertEquals(30, plugin.economy.getBalance("Steve"), 0);
        // Restarting without Vault while use-economy stays true in the file makes /pw report Vault
        // as missing.
        start("PermissionsEx");
        server.input("Steve /pw PASSWORD");
        assertEquals("§f[§cSelfPromote§f] Vault is not installed on this Server.", last("Steve"));
    }

    @Test
    public void selfpromoteServesAdminsOnly() throws Exception {
        start("PermissionsEx");
        server.input("Steve /selfpromote reload");
        assertEquals(NO_PERMISSION, last("Steve"));
        server.input("join Admin op");
        server.input("Admin /selfpromote");
        // The header is at index 1 because Admin's first message is the join message.
        assertEquals("§f ---- §aSelfPromote§f - §aHelp§f ----", said("Admin").get(1));
        server.input("Admin /selfpromote nonsense");
        assertEquals("/selfpromote [reload|setpassword PASSWORD|setgroup GROUP]", last("Admin"));
    }

    @Test
    public void setpasswordAndSetgroupTakeEffectOnReload() throws Exception {
        start("PermissionsEx");
        server.input("join Admin op");
        server.input("Admin /selfpromote setpassword secret");
        server.input("Admin /selfpromote setgroup VIP");
        // The new password and group are both expected only after this reload, and the assertion
        // below checks their combined effect.
        server.input("Admin /selfpromote reload");
        server.input("Steve /pw secret");
        assertEquals(asList("pex user Steve group set VIP"), server.console);
    }

    @Test
    public void consoleIsRefused() throws Exception {
        start("PermissionsEx");
        final PrintStream out = System.out;
        final ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output printed during the two console commands goes into the buffer, and finally
        // restores the real stream.
        System.setOut(new PrintStream(printed, true));
        try {
            server.input("/pw PASSWORD");
            server.input("/selfpromote reload");
        }
        finally {
            System.setOut(out);
        }
        final String refused = "[SelfPromote] You can't perform this command in console." + System.lineSeparator();
        // Exactly one refusal line was printed per command, and nothing else.
        assertEquals(refused + refused, printed.toString());
    }

    @Test
    public void onlyAdminsPlacePromoteSignsAndClickingOnePromotes() throws Exception {
        start("PermissionsEx");
        server.input("join Admin op");
        final SignChangeEvent adminSign = new SignChangeEvent(server.player("Admin"), new String[] {"[Promote]", "", "", ""});
        final SignChangeEvent steveSign = new SignChangeEvent(server.player("Steve"), new String[] {"[Promote]", "", "", ""});
        server.callEvent(adminSign);
        server.callEvent(steveSign);
        assertEquals("§aPromote sign successfully created.", last("Admin"));
        assertFalse(adminSign.isCancelled());
        // The sign refusal is a different text from NO_PERMISSION and has no prefix.
        assertEquals("§fYou do not have enough permissions to do that.", last("Steve"));
        assertTrue(steveSign.isCancelled());
        server.input("click Steve [Promote]");
        assertEquals(asList("pex user Steve group set Member"), server.console);
        assertEquals("§aYou are now Member.", last("Steve"));
    }

    @Test
    public void updateCheckTellsJoiningOperatorsOfANewerVersion() throws Exception {
        // A one-element array lets the handler lambda read the current text, which the test
        // changes further down.
        final String[] versionFile = {"Version: 2.1"};
        // Port 0 asks for any free port, and the URL below is built from the port actually bound.
        final HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/version.html", exchange -> {
            final byte[] body = versionFile[0].getBytes(UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        try {
            final SelfPromote plugin = start("PermissionsEx");
            plugin.selfpromoteUpdate.versionUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/version.html";
            // checkVersion is called directly, with the running version in the same format as the
            // served file. The served 2.1 counts as newer.
            plugin.selfpromoteUpdate.checkVersion("Version: " + plugin.getDescription().getVersion());
            server.input("join Admin op");
            server.input("join Bob");
            // Only Admin, who joined with op, gets the notice after the join message, and Bob gets
            // just the join message.
            assertEquals(asList(JOIN_MESSAGE, "§f[§aSelfPromote§f] There is a newer version available."), said("Admin"));
            assertEquals(asList(JOIN_MESSAGE), said("Bob"));
            versionFile[0] = "Version: 2.0";
            plugin.selfpromoteUpdate.checkVersion("Version: " + plugin.getDescription().getVersion());
            // Joining again replaces Admin's player object, so said sees only messages from this
            // join, and with 2.0 served there is no notice.
            server.input("join Admin op");
            assertEquals(asList(JOIN_MESSAGE), said("Admin"));
        }
        finally {
            // The server stops at once, with no wait, even when an assertion above failed.
            http.stop(0);
        }
    }
}
