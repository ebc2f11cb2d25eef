/*
 * Contract for linkable objects: attaching, index lookup, mask transforms, timestamps.
 */
package me.frep.vulcan.spigot;

public interface Linkable {
    void attach(Linkable link);
    int[] getIndices();
    long transform(long mask);
    void setStamp(long time);
    boolean isLinked(Linkable link);
}
