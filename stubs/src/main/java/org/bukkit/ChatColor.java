package org.bukkit;

/** Stand-in for Bukkit's chat colours: the ones the plugin uses, written as § and the code. */
public enum ChatColor {
    GOLD('6'), GRAY('7'), GREEN('a'), RED('c'), YELLOW('e'), WHITE('f');

    private final char code;

    ChatColor(final char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
