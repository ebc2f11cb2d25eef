/*
 * Converts '&'-prefixed color codes in a string into Minecraft's section-sign codes through
 * Bukkit's ChatColor, reading the prefix character from a one-entry constant table.
 */
package me.frep.vulcan.utilities;

import org.bukkit.ChatColor;

public class UtilColor {

    private static int[] constants;

    static {
        initConstants();
    }

    public static String translate(final String string) {
        return ChatColor.translateAlternateColorCodes((char)constants[0], string);
    }

    private static void initConstants() {
        (UtilColor.constants = new int[1])[0] = '&';
    }
}
