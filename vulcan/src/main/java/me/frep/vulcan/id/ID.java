/*
 * Static accessors that each return one fixed identifier string.
 */
package me.frep.vulcan.id;

public class ID {

    public static String spigot() {
        return "SPIGOT_USER_ID";
    }

    public static String nonce() {
        return "NONCE";
    }

    public static String resource() {
        return "RESOURCE_ID";
    }

}
