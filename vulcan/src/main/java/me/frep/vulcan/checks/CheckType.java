package me.frep.vulcan.checks;

/**
 * The category of a check; the menus list each category on its own pages, and the checks config
 * keeps each check under it.
 */
public enum CheckType {
    COMBAT, MOVEMENT, PLAYER
}
