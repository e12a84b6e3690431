/*
 * Keeps all state in maps that load fills: commands and permission defaults from plugin.yml,
 * listeners by plugin, and one set of enabled plugins that gates both commands and events.
 */
package de.VelteTix.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Bukkit server, the host's part only: it loads plugins from their plugin.yml,
 * passes commands and events to them and reads input lines in place of players. The names it is
 * started with stand for other installed plugins; with Vault, an in-memory economy is registered.
 */
public class StandInServer implements Server, PluginManager, ServicesManager {
    /** The command lines that no plugin took: the permissions plugins' console commands. */
    public final List<String> console = new ArrayList<>();
    private final File folder;
    private final Set<String> installed;
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final Set<JavaPlugin> enabled = new HashSet<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Object> permissionDefaults = new HashMap<>();
    private final Map<Listener, JavaPlugin> listeners = new LinkedHashMap<>();
    private final Map<Class<?>, Object> services = new HashMap<>();
    private final Map<String, Double> balances = new HashMap<>();
    private final Map<String, StandInPlayer> players = new HashMap<>();
    private final CommandSender consoleSender = message -> System.out.println("[CONSOLE] " + message);

    public StandInServer(final File folder, final String... installed) {
        this.folder = folder;
        this.installed = new HashSet<>(Arrays.asList(installed));
        if (this.installed.contains("Vault")) {
            services.put(Economy.class, new Economy() {
                @Override
                public double getBalance(final String playerName) {
                    return balances.getOrDefault(playerName, 0.0);
                }

                @Override
                public void withdrawPlayer(final String playerName, final double amount) {
                    balances.merge(playerName, -amount, Double::sum);
                }
            });
        }
        Bukkit.setServer(this);
    }

    /** Runs in a run folder: loads plugins/*.jar, then reads input lines until "stop". */
    public static void main(final String[] args) throws Exception {
        final StandInServer server = new StandInServer(new File("."), args);
        final File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (final File jar : jars == null ? new File[0] : jars) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader()));
        }
        final BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = input.readLine()) != null && !line.trim().equals("stop")) {
            server.input(line.trim());
        }
        server.stop();
    }

    /** Loads the plugin whose plugin.yml the loader holds, registers its commands and enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(final ClassLoader loader) throws Exception {
        final Map<String, Object> yml;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            yml = new Yaml().load(in);
        }
        final String name = String.valueOf(yml.get("name"));
        final JavaPlugin plugin = (JavaPlugin) Class.forName(String.valueOf(yml.get("main")), true, loader)
                .getDeclaredConstructor().newInstance();
        plugin.init(this, new PluginDescriptionFile(name, String.valueOf(yml.get("version"))),
                new File(folder, "plugins/" + name));
        final Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) yml
                .getOrDefault("commands", Collections.emptyMap());
        for (final Map.Entry<String, Map<String, Object>> command : declared.entrySet()) {
            commands.put(command.getKey(), new PluginCommand(command.getKey(),
                    String.valueOf(command.getValue().get("usage")), plugin));
        }
        final Map<String, Map<String, Object>> permissions = (Map<String, Map<String, Object>>) yml
                .getOrDefault("permissions", Collections.emptyMap());
        for (final Map.Entry<String, Map<String, Object>> permission : permissions.entrySet()) {
            permissionDefaults.put(permission.getKey(), permission.getValue().get("default"));
        }
        plugins.put(name, plugin);
        // load both loads and enables the plugin, unlike Bukkit's PluginManager.loadPlugin, which
        // leaves enabling to a separate call.
        enabled.add(plugin);
        plugin.onEnable();
        return plugin;
    }

    /** Disables every plugin. */
    public void stop() {
        for (final JavaPlugin plugin : plugins.values()) {
            disablePlugin(plugin);
        }
    }

    /** One input line, as README.md lists them. */
    public void input(final String line) {
        final String[] words = line.split(" ", 3);
        if (line.startsWith("/")) {
            dispatchCommand(consoleSender, line.substring(1));
        }
        else if (words.length > 1 && words[1].startsWith("/")) {
            dispatchCommand(player(words[0]), line.substring(line.indexOf('/') + 1));
        }
        else if (words[0].equals("join") && words.length > 1) {
            join(words[1], words.length > 2 && words[2].equals("op"));
        }
        else if (words[0].equals("perm") && words.length > 2) {
            final String[] permission = words[2].split(" ");
            player(words[1]).permissions.put(permission[0], permission.length < 2 || Boolean.parseBoolean(permission[1]));
        }
        else if (words[0].equals("money") && words.length > 2) {
            balances.merge(words[1], Double.parseDouble(words[2]), Double::sum);
            System.out.println("money: " + words[1] + " has " + balances.get(words[1]));
        }
        else if (words[0].equals("sign") && words.length > 2) {
            final SignChangeEvent event = new SignChangeEvent(player(words[1]), new String[] {words[2], "", "", ""});
            callEvent(event);
            System.out.println(event.isCancelled() ? "sign: not placed" : "sign: placed");
        }
        else if (words[0].equals("click") && words.length > 2) {
            final Sign sign = index -> index == 0 ? words[2] : "";
            callEvent(new PlayerInteractEvent(player(words[1]), Action.RIGHT_CLICK_BLOCK, () -> sign));
        }
        else if (!line.isEmpty()) {
            System.out.println("Unknown input: " + line);
        }
    }

    /** The player of that name; a new one joins first. */
    public StandInPlayer player(final String name) {
        final StandInPlayer player = players.get(name);
        return player != null ? player : join(name, false);
    }

    public StandInPlayer join(final String name, final boolean op) {
        final StandInPlayer player = new StandInPlayer(name, op, this);
        players.put(name, player);
        callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /** Passes the event to each EventHandler method of an enabled plugin's listeners that takes it. */
    public void callEvent(final Object event) {
        // Handlers run in registration order and reflection's method order, ignoring EventPriority
        // and ignoreCancelled, unlike Bukkit, which calls them by priority.
        for (final Map.Entry<Listener, JavaPlugin> listener : new ArrayList<>(listeners.entrySet())) {
            if (!enabled.contains(listener.getValue())) {
                continue;
            }
            for (final Method method : listener.getKey().getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener.getKey(), event);
                    }
                    catch (final ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    /** plugin.yml's default for the permission (true, false, op, not op); undeclared: operators only. */
    boolean permissionDefault(final String permission, final boolean op) {
        switch (String.valueOf(permissionDefaults.get(permission))) {
            case "true":
                return true;
            case "false":
                return false;
            case "not op":
                return !op;
            default:
                return op;
        }
    }

    @Override
    public boolean dispatchCommand(final CommandSender sender, final String commandLine) {
        final String[] words = commandLine.trim().split(" +");
        final PluginCommand command = commands.get(words[0].toLowerCase());
        // An unknown command is printed and added to console instead of being reported to the
        // sender, unlike Bukkit, which tells the sender it is unknown.
        if (command == null || !enabled.contains(command.getPlugin())) {
            System.out.println("console: " + commandLine);
            console.add(commandLine);
            return false;
        }
        if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(command.getUsage().replace("<command>", words[0]));
        }
        return true;
    }

    @Override
    public PluginCommand getPluginCommand(final String name) {
        return commands.get(name);
    }

    @Override
    public boolean isPluginEnabled(final String name) {
        // Names given as installed count as enabled with no plugin loaded, unlike Bukkit, which
        // reports only plugins it has loaded and enabled.
        return installed.contains(name) || enabled.contains(plugins.get(name));
    }

    @Override
    public void disablePlugin(final JavaPlugin plugin) {
        if (enabled.remove(plugin)) {
            plugin.onDisable();
        }
    }

    @Override
    public void registerEvents(final Listener listener, final JavaPlugin plugin) {
        // The listener is a map key, so registering it twice keeps one entry, unlike Bukkit, which
        // would call its handlers once per registration.
        listeners.put(listener, plugin);
    }

    @Override
    public <T> RegisteredServiceProvider<T> getRegistration(final Class<T> service) {
        final Object provider = services.get(service);
        return provider == null ? null : new RegisteredServiceProvider<>(service.cast(provider));
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public ServicesManager getServicesManager() {
        return this;
    }

    @Override
    public CommandSender getConsoleSender() {
        return consoleSender;
    }
}
