/*
 * Keeps one shared ChainHead, created when the class loads, as the head of a singly linked chain
 * of ChainNode objects. The constructor fills a 64-entry int table and then passes itself to
 * ChainRegistry.rebuild. apply hands its input to the node ChainRegistry.lookup returns, copies
 * the table into that node's buffer, and forwards the input down the chain. resolve records node
 * pairs in a concurrent map through the shared instance.
 */
package me.frep.vulcan.spigot;

import java.util.concurrent.ConcurrentHashMap;

public class ChainHead
    implements ChainNode
{

    private static boolean ready;
    private static ChainHead instance;
    /**
     * Raw map from a node to the node it was bound with; the concurrent map lets calls from
     * different threads read and write it without extra locking.
     */
    private ConcurrentHashMap bindings;
    private ChainNode next;
    private int seedTable[];
    private long timestamp;

    public ChainHead()
    {
        bindings = new ConcurrentHashMap();
        // Runs before seedTable is assigned, so the table is still null at this point.
        populate();
        seedTable = new int[64];
        seedTable[0] = -47;
        seedTable[1] = -37;
        seedTable[2] = -2;
        seedTable[3] = -48;
        seedTable[4] = 2;
        seedTable[5] = -45;
        seedTable[6] = -54;
        seedTable[7] = -50;
        seedTable[8] = -23;
        seedTable[9] = -12;
        seedTable[10] = -35;
        seedTable[11] = -4;
        seedTable[12] = -28;
        seedTable[13] = -42;
        seedTable[14] = -12;
        seedTable[15] = 4;
        seedTable[16] = -7;
        seedTable[17] = -26;
        seedTable[18] = -44;
        seedTable[19] = -14;
        seedTable[20] = -36;
        seedTable[21] = 12;
        seedTable[22] = -32;
        seedTable[23] = 7;
        seedTable[24] = -12;
        seedTable[25] = -4;
        seedTable[26] = 12;
        seedTable[27] = -3;
        seedTable[28] = -30;
        seedTable[29] = 4;
        seedTable[30] = 3;
        seedTable[31] = 23;
        seedTable[32] = -3;
        seedTable[33] = 14;
        seedTable[34] = -29;
        seedTable[35] = 3;
        seedTable[36] = 12;
        seedTable[37] = -7;
        seedTable[38] = 37;
        seedTable[39] = -10;
        seedTable[40] = 28;
        seedTable[41] = -7;
        seedTable[42] = -11;
        seedTable[43] = 26;
        seedTable[44] = 7;
        seedTable[45] = 35;
        seedTable[46] = -6;
        seedTable[47] = 47;
        seedTable[48] = 7;
        seedTable[49] = 10;
        seedTable[50] = 45;
        seedTable[51] = 48;
        seedTable[52] = 6;
        seedTable[53] = 11;
        seedTable[54] = 32;
        seedTable[55] = 42;
        seedTable[56] = 36;
        seedTable[57] = 50;
        seedTable[58] = 30;
        seedTable[59] = -2;
        seedTable[60] = 54;
        seedTable[61] = 2;
        seedTable[62] = 44;
        seedTable[63] = 29;
        // Called last, so rebuild sees the fully filled table.
        ChainRegistry.rebuild(this);
    }

    static void setReady(boolean flag)
    {
        ready = flag;
    }

    static ChainNode resolve(ChainNode node1, ChainNode node2)
    {
        // instance is set only after the constructor returns, so this must not be reached while
        // the constructor is still running.
        return instance.lookupAndBind(node1, node2);
    }

    // Returns the node bound to node1 (or this head), then binds node2 to node1.
    private ChainNode lookupAndBind(ChainNode node1, ChainNode node2)
    {
        // For example, resolve(a, b) with a unbound returns this head and maps b to a; a later
        // resolve(b, c) returns a and maps c to b.
        ChainNode bound = (ChainNode)bindings.get(node1);
        if(bound == null)
            bound = this;
        bindings.put(node2, node1);
        return bound;
    }

    void reset()
    {
        initTables();
        ChainRegistry.loadShiftTable(this);
    }

    void prepare()
    {
        registerKeyPairs();
    }

    @Override
    public void append(ChainNode node)
    {
        // Without this guard the head could link to itself and make the chain cyclic; otherwise
        // the call recurses to the tail.
        if(this == node)
            return;
        if(next == null)
            next = node;
        else
            next.append(node);
    }

    @Override
    public long apply(long l)
    {
        ChainNode node = ChainRegistry.lookup(l);
        long l1 = node.apply(l);
        int ai[] = node.getBuffer();
        // Needs the buffer to hold at least 64 ints. The copy runs after node.apply, so apply sees
        // the buffer's earlier contents.
        System.arraycopy(seedTable, 0, ai, 0, 64);
        if(next != null)
            next.apply(l);
        return l1;
    }

    @Override
    public int[] getBuffer()
    {
        return ChainRegistry.shiftTable;
    }

    @Override
    public boolean precedes(ChainNode node)
    {
        if(this == node)
            return true;
        if(node instanceof ChainHead)
            return System.identityHashCode(this) - System.identityHashCode(node) <= 0;
        else
            return false;
    }

    @Override
    public void setTimestamp(long l)
    {
        timestamp = l;
    }

    static
    {
        instance = new ChainHead();
    }
}
