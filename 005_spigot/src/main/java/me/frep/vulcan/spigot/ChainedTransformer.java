/*
 * Resolves another transformer from TransformerRegistry for each input value, delegates the
 * transform to it, and then copies this object's 64-entry table into that transformer's table.
 * After that it forwards the same input down a singly linked chain built with append. A static
 * singleton keeps a map that records, for each transformer, the one passed before it, so chain can
 * return a predecessor. The constructor must fill table before handing the object to
 * TransformerRegistry.finishBuild.
 */
package me.frep.vulcan.spigot;

import java.util.concurrent.ConcurrentHashMap;

public class ChainedTransformer implements Transformer {

    private static boolean enabled;
    private static ChainedTransformer instance = new ChainedTransformer(); // only used for the singleton call to `chain`.
    private int[] table;
    private Transformer next;
    /**
     * Maps a transformer to the one passed just before it in chainWith, and a later put for the
     * same key replaces the earlier entry. ConcurrentHashMap rejects null keys, so a null g1 or g2
     * throws NullPointerException.
     */
    private ConcurrentHashMap prv = new ConcurrentHashMap();
    private long timestamp;

    public ChainedTransformer() {
        fillTables();
        table = new int[64];
        table[0] = -40;
        table[1] = -33;
        table[2] = -15;
        table[3] = -36;
        table[4] = -39;
        table[5] = -30;
        table[6] = -47;
        table[7] = -23;
        table[8] = -42;
        table[9] = -40;
        table[10] = -48;
        table[11] = -49;
        table[12] = -2;
        table[13] = -5;
        table[14] = 2;
        table[15] = -26;
        table[16] = -7;
        table[17] = 15;
        table[18] = 5;
        table[19] = -19;
        table[20] = -36;
        table[21] = -8;
        table[22] = -37;
        table[23] = 7;
        table[24] = -23;
        table[25] = -2;
        table[26] = -36;
        table[27] = 2;
        table[28] = -26;
        table[29] = 8;
        table[30] = 23;
        table[31] = -15;
        table[32] = -5;
        table[33] = -22;
        table[34] = 33;
        table[35] = 30;
        table[36] = -27;
        table[37] = 5;
        table[38] = 19;
        table[39] = 36;
        table[40] = 40;
        table[41] = 26;
        table[42] = -9;
        table[43] = 39;
        table[44] = -4;
        table[45] = -16;
        table[46] = 15;
        table[47] = 23;
        table[48] = 4;
        table[49] = 40;
        table[50] = 42;
        table[51] = 9;
        table[52] = -5;
        table[53] = 47;
        table[54] = 26;
        table[55] = 22;
        table[56] = 36;
        table[57] = 5;
        table[58] = 48;
        table[59] = 37;
        table[60] = 49;
        table[61] = 16;
        table[62] = 36;
        table[63] = 27;
        // Called last, so the registry only ever sees a fully populated table.
        TransformerRegistry.finishBuild(this);
    }

    static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    static Transformer chain(Transformer g1, Transformer g2) {
        // fetch the singleton and chain the transformers.
        return instance.chainWith(g1, g2);
    }

    private Transformer chainWith(Transformer g1, Transformer g2) {
        // fall back to `this` when nothing was recorded for g1
        Transformer g3 = (Transformer) prv.get(g1);
        if (g3 == null) {
            g3 = this;
        }
        prv.put(g2, g1);
        return g3;
    }

    void reset() {
        resetTables();
        // Tables are reset before the registry loads shifts into this object.
        TransformerRegistry.loadShifts(this);
    }

    void refresh() {
        initLookupTable();
    }

    @Override
    public void append(Transformer g) {
        // don't do anything if it's the same.
        if (this != g) {
            // link it at the end of the chain
            if (next == null) {
                // Each later append recurses to the current tail, so it takes one call per node
                // already linked.
                next = g;
            } else {
                // append the other onto the end.
                next.append(g);
            }
        }
    }

    @Override
    public long transform(long t1) {
        Transformer g = TransformerRegistry.lookup(t1);

        // do the actual work
        long t2 = g.transform(t1);

        // copy this table into the resolved transformer's table
        int[] m2 = g.getTable();
        // Throws IndexOutOfBoundsException if the target table has fewer than 64 entries. When the
        // target is a ChainedTransformer, the copy lands in the registry's shared table.
        System.arraycopy(table, 0, m2, 0, 64);

        // advance the next one in the chain
        if (next != null) {
            // The next node receives the original t1, not t2, and its result is discarded.
            next.transform(t1);
        }

        return t2;
    }

    @Override
    public int[] getTable() {
        // Every instance returns this same shared array.
        return TransformerRegistry.sharedTable;
    }

    // same instance, or another ChainedTransformer ordered by identity hash
    @Override
    public boolean isOrderedBefore(Transformer other) {
        if (this == other) {
            return true;
        }
        if (other instanceof ChainedTransformer) {
            // Example: with identity hashes 10 and 25, the difference is -15, so this returns
            // true, and the reverse call returns false. Equal hashes give true both ways.
            return System.identityHashCode(this) - System.identityHashCode(other) <= 0;
        }
        return false;
    }

    @Override
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
