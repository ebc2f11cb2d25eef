/*
 * Returns three fixed strings through static accessors; two are empty and one holds a number.
 */
package me.frep.vulcan.spigot;

public class PluginInfo {

    private static final String SPIGOT = "";
    private static final String NONCE = "";
    private static final String RESOURCE = "83626";


    public static String spigot() {
        return SPIGOT;
    }

    public static String nonce() {
        return NONCE;
    }

    public static String resource() {
        return RESOURCE;
    }
}
