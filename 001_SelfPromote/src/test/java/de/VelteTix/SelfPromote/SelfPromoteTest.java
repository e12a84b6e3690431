/*
 * JUnit tests that start the plugin inside a StandInServer rooted in a fresh temporary folder,
 * drive it with the server's text input lines, and then check the recorded console commands and
 * each player's message log. Each start call builds a new server on the same folder with the given
 * names counted as installed plugins, so a test can restart and see the files an earlier start
 * wrote. The edit helper rewrites the plugin's two YAML files on disk between starts.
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
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.event.block.SignChangeEvent;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import de.VelteTix.standin.StandInServer;

/**
 * What version 1 does, with the plugin started by the stand-in server as a run starts it.
 */
public class SelfPromoteTest {

	/**
	 * This is the expected no-permission text once & has become §, and several tests compare
	 * against it.
	 */
	static final String NO_PERMISSION = "§cYou do not have enough permissions to do that!";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	StandInServer server;

	SelfPromote start(String... installed) throws Exception {
		server = new StandInServer(folder.getRoot(), installed);
		// The server's load already enables the plugin, so the returned object is running when a
		// test gets it.
		return (SelfPromote)server.load(getClass().getClassLoader());
	}

	List<String> said(String name) {
		return server.player(name).messages;
	}

	String last(String name) {
		// said goes through server.player, which makes an unknown name join first, and joining
		// sends the join message, so a new player's log is normally not empty here.
		return said(name).get(said(name).size() - 1);
	}

	void edit(String from, String to) throws IOException { //In both files
		for(String name : new String[] {"config.yml", "messages.yml"}) {
			Path file = folder.getRoot().toPath().resolve("plugins/SelfPromote/" + name);
			// This is a literal replace of every match, not a regex, and the file must already
			// exist, so start has to have run once before.
			Files.write(file, new String(Files.readAllBytes(file), UTF_8).replace(from, to).getBytes(UTF_8));
		}
	}

	@Test
	public void firstStartWritesDefaultsThatLaterStartsRead() throws Exception {
		start("PermissionsEx");
		// The first start has written config.yml with the default password entry under
		// plugins/SelfPromote in the temporary folder.
		assertTrue(new String(Files.readAllBytes(folder.getRoot().toPath().resolve("plugins/SelfPromote/config.yml")), UTF_8).contains("password: PASSWORD"));
		edit("PASSWORD", "secret");
		edit("&aThat is the right password!", "&aRight!");
		// The second start on the same folder must read the edited files rather than overwrite
		// them with defaults.
		start("PermissionsEx");
		server.input("Steve /pw secret");
		// console holds only command lines that no loaded plugin took, so this is the
		// PermissionsEx command the plugin dispatched.
		assertEquals(asList("pex user Steve group set Member"), server.console);
		assertEquals("§aRight! You are now Member!", last("Steve"));
	}

	@Test
	public void permissionsPluginIsPickedInOrderElseThePluginDisables() throws Exception {
		// Together, these three cases give the pick order: GroupManager before PermissionsEx,
		// PermissionsEx before bPermissions, and bPermissions before PermissionsBukkit.
		assertEquals("EssentialsGroupManager", start("PermissionsBukkit", "PermissionsEx", "GroupManager").PermissionsSystem);
		assertEquals("PermissionsEx", start("PermissionsBukkit", "bPermissions", "PermissionsEx").PermissionsSystem);
		assertEquals("bPermissions", start("PermissionsBukkit", "bPermissions").PermissionsSystem);
		// With no permissions plugin installed, the plugin ends up disabled.
		start();
		assertFalse(server.isPluginEnabled("SelfPromote"));
	}

	@Test
	public void rightPasswordRunsTheConsoleCommandsOfEachSystem() throws Exception {
		String[][] systems = {
				{"GroupManager", "manselect world", "manpromote Steve Member"},
				{"PermissionsEx", "pex user Steve group set Member"},
				{"bPermissions", "world world", "user Steve", "user setgroup Member"},
				{"PermissionsBukkit", "permissions player setgroup Steve Member"}};
		for(String[] system : systems) {
			start(system[0]);
			server.input("Steve /pw PASSWORD");
			// The expected lines are the row without its first cell, and each start makes a fresh
			// server, so console holds only this system's commands, in order.
			assertEquals(asList(system).subList(1, system.length), server.console);
			assertEquals("§aThat is the right password! You are now Member!", last("Steve"));
		}
	}

	@Test
	public void wrongEmptyOrUnpermittedPwPromotesNobody() throws Exception {
		start("PermissionsEx");
		server.input("Steve /pw nope");
		assertEquals("§cThat is the wrong password!", last("Steve"));
		// A wrong password leaves Steve at 0 health, down from the 20 every player starts with.
		assertEquals(0, server.player("Steve").health, 0);
		server.input("Steve /pw");
		assertEquals("§c/pw PASSWORD", last("Steve"));
		// An explicit false here overrides the plugin.yml default for this node.
		server.input("perm Steve selfpromote.pw.unlock false");
		server.input("Steve /pw PASSWORD");
		assertEquals(NO_PERMISSION, last("Steve"));
		// None of the three refused attempts reached a permissions command.
		assertTrue(server.console.isEmpty());
	}

	@Test
	public void selfpromoteServesAdminsOnly() throws Exception {
		start("PermissionsEx");
		server.input("Steve /selfpromote reload");
		assertEquals(NO_PERMISSION, last("Steve"));
		// Joining with op makes Admin an operator. His first message is the join message, so the
		// help header is at index 1.
		server.input("join Admin op");
		server.input("Admin /selfpromote");
		assertEquals("§e---- §6SelfPromote - Help§e ----", said("Admin").get(1));
		server.input("Admin /selfpromote getversion");
		assertEquals("§6Version: §f1.0", last("Admin"));
		server.input("Admin /selfpromote nonsense");
		assertEquals("/selfpromote [reload|getversion]", last("Admin"));
	}

	@Test
	public void reloadRereadsBothFiles() throws Exception {
		start("PermissionsEx");
		// Member is replaced in both files after start, so the VIP results below can only come
		// from reload rereading them.
		edit("Member", "VIP");
		server.input("join Admin op");
		server.input("Admin /selfpromote reload");
		server.input("Steve /pw PASSWORD");
		assertEquals(asList("pex user Steve group set VIP"), server.console);
		assertEquals("§aThat is the right password! You are now VIP!", last("Steve"));
	}

	@Test
	public void consoleIsRefused() throws Exception {
		start("PermissionsEx");
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Everything printed during the two console commands goes into the buffer, and finally
		// restores the real stream even if input throws.
		System.setOut(new PrintStream(printed, true));
		try {
			server.input("/pw PASSWORD");
			server.input("/selfpromote reload");
		} finally {
			System.setOut(out);
		}
		String refused = "[SelfPromote] You can't perform this command in console!" + System.lineSeparator();
		// Exactly one refusal line was printed per command, and nothing else.
		assertEquals(refused + refused, printed.toString());
	}

	@Test
	public void onlyAdminsPlacePromoteSignsAndClickingOnePromotes() throws Exception {
		start("PermissionsEx");
		server.input("join Admin op");
		// The sign events are built here and passed to callEvent directly, so the test can read
		// isCancelled afterwards.
		SignChangeEvent adminSign = new SignChangeEvent(server.player("Admin"), new String[] {"[Promote]", "", "", ""});
		SignChangeEvent steveSign = new SignChangeEvent(server.player("Steve"), new String[] {"[Promote]", "", "", ""});
		server.callEvent(adminSign);
		server.callEvent(steveSign);
		assertEquals("§aPromote sign successfully created!", last("Admin"));
		assertFalse(adminSign.isCancelled());
		assertEquals(NO_PERMISSION, last("Steve"));
		assertTrue(steveSign.isCancelled());
		// click stands for a right-click on a sign whose first line is the given text.
		server.input("click Steve [Promote]");
		assertEquals(asList("pex user Steve group set Member"), server.console);
		assertEquals("§aYou are now Member!", last("Steve"));
	}

	@Test
	public void joiningPlayerGetsTheJoinMessage() throws Exception {
		start("PermissionsEx");
		server.input("join Bob");
		// Bob's only message is the join message, sent when the join line makes him join.
		assertEquals(asList("§aUse /pw PASSWORD to promote yourself!"), said("Bob"));
	}

}
