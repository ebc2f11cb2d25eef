/*
 * Chains VulcanNode objects into a singly linked list and evaluates inputs by delegating to a node
 * chosen through VulcanNodes.lookup. After delegating, it overwrites that node's table with its
 * own 64 fixed entries. A static shared instance also records, for each linked node, the node it
 * was linked after, and link reads and updates that record. The constructor fills the table before
 * passing itself to VulcanNodes.rebuild.
 */
package me.frep.vulcan.spigot;

import java.util.concurrent.ConcurrentHashMap;

public class VulcanTableNode implements VulcanNode {

    private static boolean enabled;
    /**
     * Shared instance that link resolves against; created during class initialisation, so its
     * constructor runs once before any link call.
     */
    private static VulcanTableNode instance = new VulcanTableNode();
    private VulcanNode next;
    private int[] table;
    private long time;
    /**
     * Maps each node b to the node a it was linked after, as written by resolve.
     */
    private ConcurrentHashMap links = new ConcurrentHashMap();

    public VulcanTableNode() {
        this.populateStrings();
        this.table = new int[64];
        this.table[0] = -51;
        this.table[1] = -46;
        this.table[2] = -31;
        this.table[3] = -32;
        this.table[4] = -40;
        this.table[5] = -6;
        this.table[6] = -10;
        this.table[7] = -2;
        this.table[8] = -34;
        this.table[9] = 2;
        this.table[10] = -21;
        this.table[11] = 6;
        this.table[12] = -46;
        this.table[13] = -46;
        this.table[14] = -15;
        this.table[15] = -15;
        this.table[16] = 10;
        this.table[17] = -37;
        this.table[18] = -44;
        this.table[19] = -3;
        this.table[20] = -33;
        this.table[21] = -42;
        this.table[22] = 3;
        this.table[23] = -37;
        this.table[24] = -19;
        this.table[25] = -20;
        this.table[26] = -23;
        this.table[27] = -21;
        this.table[28] = -28;
        this.table[29] = 15;
        this.table[30] = 15;
        this.table[31] = 21;
        this.table[32] = -14;
        this.table[33] = 31;
        this.table[34] = -27;
        this.table[35] = 32;
        this.table[36] = -2;
        this.table[37] = -2;
        this.table[38] = 2;
        this.table[39] = 2;
        this.table[40] = -17;
        this.table[41] = -11;
        this.table[42] = 34;
        this.table[43] = 19;
        this.table[44] = 40;
        this.table[45] = 20;
        this.table[46] = 14;
        this.table[47] = 46;
        this.table[48] = 21;
        this.table[49] = 23;
        this.table[50] = -5;
        this.table[51] = 51;
        this.table[52] = 11;
        this.table[53] = 33;
        this.table[54] = 37;
        this.table[55] = 5;
        this.table[56] = 28;
        this.table[57] = 17;
        this.table[58] = 46;
        this.table[59] = 46;
        this.table[60] = 37;
        this.table[61] = 27;
        this.table[62] = 44;
        this.table[63] = 42;
        // Runs last so that rebuild sees a fully populated table.
        VulcanNodes.rebuild(this);
    }

    static void setEnabled(boolean b) {
        enabled = b;
    }

    static VulcanNode link(VulcanNode a, VulcanNode b) {
        return instance.resolve(a, b);
    }

    // Returns the node previously linked to a (or this one), then links b to a.
    private VulcanNode resolve(VulcanNode a, VulcanNode b) {
        // Example: link(a, b) with nothing stored for a returns the shared instance and stores
        // b→a; a later link(b, c) then returns a.
        VulcanNode prev = (VulcanNode) this.links.get(a);
        prev = prev == null ? this : prev;
        this.links.put(b, a);
        return prev;
    }

    void shutdown() {
        // fillTables runs before loadShifts reads this node, keeping that order.
        this.fillTables();
        VulcanNodes.loadShifts(this);
    }

    void prepare() {
        this.setupConfigs();
    }

    @Override
    public void append(VulcanNode c) {
        // Guards against the node appending itself, which would form a cycle.
        if (this == c) {
            return;
        }
        if (this.next == null) {
            this.next = c;
        } else {
            // Recurses to the tail, so an append costs time proportional to the chain length.
            this.next.append(c);
        }
    }

    @Override
    public long evaluate(long n) {
        VulcanNode node = VulcanNodes.lookup(n);
        long value = node.evaluate(n);
        int[] opaqueState = node.getTable();
        // Requires the looked-up node's table to hold at least 64 entries; otherwise
        // System.arraycopy throws.
        System.arraycopy(this.table, 0, opaqueState, 0, 64);
        if (this.next != null) {
            // Only the side effects of later nodes matter here; their results are discarded and
            // the value from the looked-up node is returned.
            this.next.evaluate(n);
        }
        return value;
    }

    @Override
    public int[] getTable() {
        // Every table node returns the same static array, so writes through one are seen by all.
        return VulcanNodes.shifts;
    }

    // Orders two table nodes by their identity hash codes.
    @Override
    public boolean isNewerThan(VulcanNode node) {
        if (this == node) {
            return true;
        }
        if (node instanceof VulcanTableNode) {
            int thisHash = System.identityHashCode(this);
            int otherHash = System.identityHashCode(node);
            return thisHash - otherHash <= 0;
        }
        return false;
    }

    @Override
    public void setTime(long l) {
        this.time = l;
    }

}
