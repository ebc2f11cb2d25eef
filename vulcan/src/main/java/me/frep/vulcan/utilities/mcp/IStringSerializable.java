/*
 * Declares a single getName method for types that expose a string name.
 */
package me.frep.vulcan.utilities.mcp;

public interface IStringSerializable {
    String getName();
}
