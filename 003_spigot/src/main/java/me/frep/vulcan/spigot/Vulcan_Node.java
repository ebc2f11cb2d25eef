/*
 * Keeps a shared list of nodes, each holding a 64-bit value that is only ever read after
 * remapping: computeHash moves every set bit by a per-bit shift from a 64-entry table and then
 * cuts out a range of the result. Class initialization builds single-bit masks, adds the starting
 * nodes through initNodes, records the list size in sortedCount and merge-sorts the list by each
 * node's top 8 remapped bits. lookup turns a value's top 12 remapped bits into a list index; it
 * returns the stored node when the index is below sortedCount and otherwise appends a new node.
 * rebuild and loadShiftTable re-sort the list before calling into a Vulcan_Resolver, and nodes
 * also link into chains through append so that advance XORs one input, plus each node's own seed,
 * into every node along a chain. These methods change the static list, table and counters without
 * taking the lock that getLock hands out, and every node keeps the shift array that was current
 * when it was built.
 */
package me.frep.vulcan.spigot;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Each instance is one entry in the shared list and, through next, may head or join a chain of
 * Vulcan_Entry objects. Every query on a node goes through computeHash with the shift array
 * captured at construction. Two nodes with equal bits can therefore still hash differently if they
 * were built under tables whose contents differ. For an entry that is not a Vulcan_Node, precedes
 * answers true and equals answers false.
 */
public class Vulcan_Node implements Vulcan_Entry {

    /**
     * Caps how deeply mergeSort nests. A call entered with depth d recurses only when d + 1 < 17,
     * so calls at depths 0 through 15 split their range and a call at depth 16 merges without
     * splitting. Ranges halve at each level. For a list of up to 65536 entries, every range at
     * depth 16 already has at most one element and returns before the cap is checked, so only
     * longer lists ever reach it.
     */
    private static int maxDepth = 17;

    /**
     * Created once in the static block and handed out by getLock. None of the methods in this
     * class synchronize on it, so the static list, counters and shiftTable below change without it
     * being held.
     */
    private static Object lock;
    /**
     * Raw list whose elements are all Vulcan_Entry instances, cast back on each read in lookup and
     * merge. lookup hands out the indices below sortedCount. Entries that lookup appends past that
     * point are only reached by index after rebuild re-sorts the list and raises sortedCount. This
     * class only adds to the list or overwrites slots, so sortedCount never exceeds its size.
     */
    private static ArrayList nodes;
    /**
     * Collects each non-null extra passed to createPair, in call order. Vector's add is
     * synchronized, unlike the ArrayList used for nodes.
     */
    private static Vector extras;
    /**
     * Next entry in this node's chain, or null at the end. append fills it and advance forwards
     * its input along it, so a chain of n entries costs n nested calls per advance.
     */
    private Vulcan_Entry next;

    /**
     * 64-bit state of this node. No query reads it directly: hashCode, equals, precedes and
     * advance see it only after computeHash has moved its bits through this node's shift array.
     * advance changes it, so every hash-based answer for the node can change after an advance.
     */
    private long bits;

    /**
     * Assigned 128 in the static block. lookup clones shiftTable whenever the list size is a
     * multiple of this value at the moment it is about to append. A value of zero would make that
     * modulo throw ArithmeticException.
     */
    private static int rebuildInterval;
    /**
     * First bit of the slice that lookup takes. With the last bit fixed at 63, a value of 52
     * yields the top 12 remapped bits, which gives an index from 0 through 4095.
     */
    private static int shiftBase = 52;
    /**
     * Table in force for new nodes and for lookup's index. Each change in this class installs a
     * new array: a clone, a literal, or, in loadShiftTable, a fresh array filled before any node
     * is built. An array already captured by earlier nodes therefore keeps its contents. Every
     * table assigned here has 64 entries, one per bit position, matching the 64 masks that
     * computeHash indexes by the same section number.
     */
    private static int[] shiftTable;
    /**
     * The shiftTable array that was current when this node was built. Nodes built between two
     * replacements of shiftTable share the same array object. lookup's later clones and
     * loadShiftTable's new table do not reach it.
     */
    private int[] shifts;

    /**
     * Reference to bitMasks taken at construction and passed to computeHash together with shifts.
     */
    private long[] masks;
    /**
     * Sixty-four single-bit masks built in the static block so that entry i equals 1L << i. For
     * example, entry 3 is 8 and entry 63 is Long.MIN_VALUE. computeHash indexes it with its
     * section counter to test one bit at a time.
     */
    private static long[] bitMasks;

    /**
     * Number of leading list entries that lookup may return. It is set to the list size after
     * initNodes and again in rebuild. Appends by lookup leave it unchanged, so a freshly appended
     * node sits at or past this bound.
     */
    private static int sortedCount;

    /**
     * XORed into bits, together with the input, on every advance. It starts at 0, so until setSeed
     * is called advance XORs in the input alone.
     */
    private long seed;

    /**
     * Returns the shared lock object.
     */
    public static Object getLock() {
        // Always the same object, since the field is assigned only once, in the static block; it
        // is non-null once the class has been initialized.
        return lock;
    }

    /**
     * Creates two nodes and lets the resolver combine them.
     */
    public static Vulcan_Entry createPair(long bits0, long bits1, Object extra) {
        // A bits0 of zero or below passes false, and any positive value passes true. The flag is
        // set before either node is built or resolved, so it is already in place when resolve runs
        // for this pair.
        Vulcan_Resolver.setReady(bits0 > 0);

        // Both nodes come from create, which builds a node without adding it to nodes. Neither can
        // be returned by lookup, and neither takes part in sortNodes. Each captures the current
        // shiftTable and starts with a zero seed and no next.
        Vulcan_Entry obj0 = create(bits0);
        Vulcan_Entry obj1 = create(bits1);

        // Whatever resolve returns is handed back unchanged. The extra is recorded only after
        // resolve returns, so an exception from resolve leaves extras untouched.
        Vulcan_Entry result = Vulcan_Resolver.resolve(obj0, obj1);

        // A null extra is skipped, so extras holds only non-null values; the same object passed
        // twice is stored twice.
        if(extra != null)
            extras.add(extra);

        return result;
    }

    /**
     * Maps a 64-bit value to a node through the top 12 bits of its remapped form. An index below
     * sortedCount returns the stored node at that index, and any other index builds a new node
     * from the value and appends it. A miss is not remembered: asking twice for the same value
     * whose index is at or past sortedCount appends two separate nodes, until rebuild raises the
     * bound.
     */
    static Vulcan_Entry lookup(long bits) {

        // Remaps bits with the current static shiftTable and keeps bits 52 through 63, so index
        // lies between 0 and 4095 and the int cast loses nothing. For example, right after class
        // initialization sortedCount is 1152. An index of 1000 then returns the node stored at
        // position 1000, while an index of 3000 falls through and appends a new node.
        int index = (int)computeHash(bits, shiftBase, 63, shiftTable, bitMasks);

        // If the bits are already mapped to a node, return that node
        if(index < sortedCount)
            return (Vulcan_Entry)nodes.get(index);

        // Every rebuildInterval nodes the shift table is replaced by a copy
        if(nodes.size() % rebuildInterval == 0)
            shiftTable = (int[])shiftTable.clone();

        // Built after the possible clone, so the new node captures the replacement array. With
        // 1152 entries after initialization, the first miss sees 1152 % 128 == 0, clones the table
        // and appends at position 1152. The next 127 misses reuse that array, and the miss that
        // finds 1280 entries clones again.
        Vulcan_Entry obj = new Vulcan_Node(bits);
        // The node goes to the end of the list, not to the computed index, so its position is the
        // old list size. sortedCount is not raised here.
        nodes.add(obj);

        // The new node is returned while the entries past sortedCount stay in append order; the
        // list is ordered again only by a later sortNodes.
        return obj;
    }

    /**
     * Builds a node without registering it in nodes; only lookup and initNodes add to the list.
     */
    private static Vulcan_Entry create(long bits) {
        return new Vulcan_Node(bits);
    }

    /**
     * Makes every entry reachable by index, including those appended by lookup, then restores sort
     * order and calls reset on the given resolver. Sorting keeps the list size, so assigning
     * sortedCount before or after sortNodes gives the same value. The index each node answers to
     * does change with the sort.
     */
    static void rebuild(Vulcan_Resolver resolver) {
        // Count all current nodes as sorted, re-sort them and reset the resolver
        sortedCount = nodes.size();
        sortNodes();
        // Runs last, so a null resolver throws here only after sortedCount and the list order have
        // already changed.
        resolver.reset();
    }

    /**
     * Re-sorts the list, installs a fixed 64-entry table, then calls prepare on the resolver;
     * sortedCount is left as it was. The sort compares nodes through their own captured arrays, so
     * running it before the table swap gives the same order as running it after. The new table
     * affects only lookup's index and nodes built afterwards.
     */
    static void loadShiftTable(Vulcan_Resolver resolver) {

        // Sort the nodes and then install a fixed shift table
        sortNodes();

        // A fresh array, so nodes built earlier keep pointing at the array they captured. It is
        // filled slot by slot below before any node can be built in this call.
        shiftTable = new int[64];

        // All 64 slots, 0 through 63, are assigned exactly once and none is zero, so every bit is
        // moved. Tracing slot 0 through computeHash: -21 shifts bit 0 left by 21, so it lands at
        // bit 21 of the hash. Slot 21 holds 21, so bit 21 moves right by 21 to bit 0. Every
        // magnitude here is at most 45, below the 64 at which Java would wrap a long shift count.
        shiftTable[0] = -21;
        shiftTable[1] = -18;
        shiftTable[2] = -31;
        shiftTable[3] = -38;
        shiftTable[4] = -14;
        shiftTable[5] = -15;
        shiftTable[6] = -7;
        shiftTable[7] = -7;
        shiftTable[8] = -26;
        shiftTable[9] = -13;
        shiftTable[10] = -45;
        shiftTable[11] = -36;
        shiftTable[12] = -36;
        shiftTable[13] = 7;
        shiftTable[14] = 7;
        shiftTable[15] = -8;
        shiftTable[16] = -43;
        shiftTable[17] = -39;
        shiftTable[18] = 14;
        shiftTable[19] = 18;
        shiftTable[20] = 15;
        shiftTable[21] = 21;
        shiftTable[22] = 13;
        shiftTable[23] = 8;
        shiftTable[24] = -15;
        shiftTable[25] = -12;
        shiftTable[26] = -14;
        shiftTable[27] = -5;
        shiftTable[28] = -10;
        shiftTable[29] = -33;
        shiftTable[30] = -15;
        shiftTable[31] = -23;
        shiftTable[32] = 5;
        shiftTable[33] = 31;
        shiftTable[34] = 26;
        shiftTable[35] = -25;
        shiftTable[36] = -27;
        shiftTable[37] = 12;
        shiftTable[38] = 10;
        shiftTable[39] = 15;
        shiftTable[40] = 14;
        shiftTable[41] = 38;
        shiftTable[42] = -9;
        shiftTable[43] = -18;
        shiftTable[44] = -6;
        shiftTable[45] = 15;
        shiftTable[46] = -12;
        shiftTable[47] = 36;
        shiftTable[48] = 36;
        shiftTable[49] = -3;
        shiftTable[50] = 6;
        shiftTable[51] = 9;
        shiftTable[52] = 3;
        shiftTable[53] = -4;
        shiftTable[54] = 23;
        shiftTable[55] = 45;
        shiftTable[56] = 39;
        shiftTable[57] = 4;
        shiftTable[58] = 12;
        shiftTable[59] = 43;
        shiftTable[60] = 25;
        shiftTable[61] = 18;
        shiftTable[62] = 33;
        shiftTable[63] = 27;

        // Runs after all 64 slots are filled, so the table is complete by the time prepare is
        // entered.
        resolver.prepare();
    }

    /**
     * Private, so nodes come only from lookup, create and initNodes. The seed starts at 0 and next
     * at null.
     */
    private Vulcan_Node(long bits) {
        this.bits = bits;

        // Captures the array itself, not a copy. Later reassignments of the static field leave
        // this node's table unchanged, while any write through getShifts reaches every node
        // sharing the array.
        this.shifts = shiftTable;
        // bitMasks is built in the static block before initNodes runs, so even the nodes made
        // during class initialization capture the filled array.
        this.masks = bitMasks;
    }

    /**
     * Applies one input to this node and to every entry after it in the chain. The result is bits
     * 8 through 55 of this node's remapped state from before the update, a 48-bit number. The
     * states further down the chain also change, but their hashes are not returned.
     */
    @Override
    public long advance(long bits) {

        // Hash of bits 8..55, taken before the state changes
        long hash = hashRange(8, 55);

        // XOR makes the update reversible: with the seed unchanged, calling advance twice with the
        // same input returns bits to its earlier value. For example, bits 0b1100, input 0b1010 and
        // seed 0b0001 give 0b0111, and a second identical call gives 0b1100 again.
        this.bits ^= bits ^ seed;

        // The chain is walked by recursion, one stack frame per entry, so its length sets the
        // stack depth of each advance.
        if(next != null) {
            // Forwards the parameter, which shadows the field, so every later entry XORs in the
            // same input as this one, each with its own seed; this node's seed is not passed on.
            next.advance(bits);
        }

        // Hash taken before the XOR, so the caller sees a value derived from the state as it was
        // when the call began.
        return hash;
    }

    /**
     * Replaces the seed for all later advance calls on this node only; entries further down the
     * chain keep their own seeds.
     */
    @Override
    public void setSeed(long seed) {
        this.seed = seed;
    }

    /**
     * Adds obj at the end of the chain that starts here. Each node on the way compares itself with
     * obj first, so obj is not added again if it already sits anywhere from this node onward. obj
     * is linked as is, so any chain already hanging from it follows.
     */
    @Override
    public void append(Vulcan_Entry obj) {
        // Also stops a node from linking to itself.
        if(this == obj)
            return;

        // Only the last entry's next is set. An entry of another Vulcan_Entry type carries on the
        // walk through its own append.
        if(next == null)
            next = obj;
        else
            next.append(obj);
    }

    /**
     * Returns the low 8 bits of the remapped state, so the result lies between 0 and 255. It
     * agrees with equals: two nodes that equals accepts share the same low 56 remapped bits, and
     * these 8 are among them. Because advance changes bits, a node's hash code can change while it
     * sits in a hash-based collection.
     */
    @Override
    public int hashCode() {
        return (int)hashPrefix(8);
    }

    /**
     * Compares the low 56 remapped bits of both nodes, each remapped through its own array; the
     * top 8 bits, which precedes orders by, play no part.
     */
    @Override
    public boolean equals(Object obj) {
        // Identity short-cut, which also makes every node equal to itself.
        if(this == obj)
            return true;

        // Rejects null as well, since instanceof is false for null, along with every entry type
        // other than Vulcan_Node.
        if(!(obj instanceof Vulcan_Node))
            return false;

        // Each side uses its own shift array. Two nodes with the same bits compare equal whenever
        // their arrays hold the same values, but may not when their arrays differ.
        long hash0 = this.hashPrefix(56);
        long hash1 = ((Vulcan_Node)obj).hashPrefix(56);

        return hash0 == hash1;
    }

    /**
     * Orders by the top 8 remapped bits, answering true when this node's value there is not
     * greater than obj's. merge takes the left element when this answers true, so equal keys keep
     * their original order.
     */
    @Override
    public boolean precedes(Vulcan_Entry obj) {
        // Self comparison answers true, matching the not-greater rule.
        if(this == obj)
            return true;

        if(obj instanceof Vulcan_Node) {

            // hashRange(56, 63) shifts the remapped value right by 56, giving a number from 0 to
            // 255.
            long hash0 = this.hashRange(56, 63);
            long hash1 = ((Vulcan_Node)obj).hashRange(56, 63);

            // Both operands lie between 0 and 255, so the subtraction cannot overflow. For
            // example, 200 against 37 gives 163, so this node does not precede, while 37 against
            // 200 gives -163 and it does.
            return hash0 - hash1 <= 0;
        }

        // For any entry that is not a Vulcan_Node, including null, the answer is true without
        // looking at obj.
        return true;
    }

    /**
     * Returns the captured array itself, not a copy. Writing into it changes the hashes of this
     * node and of every node built while the same array was current.
     */
    @Override
    public int[] getShifts() {
        return shifts;
    }

    /**
     * Slice starting at bit 0: a length of 8 keeps bits 0 through 7, and a length of 56 keeps bits
     * 0 through 55.
     */
    private long hashPrefix(int prefixLength) {
        return hashRange(0, prefixLength - 1);
    }

    // Extracts bits firstBit..lastBit of this node's shifted bits
    private long hashRange(int firstBit, int lastBit) {
        // Uses this node's own captured shifts and masks, not the current static shiftTable. The
        // result for a node therefore does not change when lookup or loadShiftTable replace the
        // table.
        return computeHash(bits, firstBit, lastBit, shifts, masks);
    }

    // Moves each set bit by its table shift, then keeps only bits firstBit..lastBit
    private static long computeHash(long bits, int firstBit, int lastBit, int[] shifts, long[] masks) {

        // Starts empty, and bits land in it only by OR. Two source bits moved to the same position
        // merge into one and cannot be told apart afterwards.
        long hash = 0;

        int section = 0;

        // One section per table entry. The tables assigned in this class all have 64 entries,
        // matching the 64 masks, so section runs from 0 to 63.
        for(int length = shifts.length; section < length; section++) {

            // Isolates source bit number section. With bits 0b1010, section 1 yields 0b10 and
            // section 2 yields 0, which the test below skips.
            long workingBits = bits & bitMasks[section];
            int shift = shifts[section];

            if(workingBits != 0) {

                // A positive shift moves the bit down that many places with an unsigned shift, so
                // bit 63 comes down without copying the sign. A negative shift moves it up: ~shift
                // + 1 is the two's-complement negation, so -5 becomes 5 and bit 2 goes to bit 7. A
                // zero entry leaves the bit in place, and bits moved past either end are lost.
                if(shift > 0)
                    workingBits >>>= shift;
                else if(shift < 0)
                    workingBits <<= ~shift + 1;

                // Combined by OR, so the order in which sections are visited does not affect the
                // result.
                hash |= workingBits;
            }
        }

        // Drop the bits above lastBit
        if((64 - 1 - lastBit) > 0)
            hash <<= (64 - 1 - lastBit);
        // Move the bits down so firstBit ends up at position 0
        if((firstBit + (64 - 1 - lastBit)) > 0)
            hash >>>= (firstBit + (64 - 1 - lastBit));

        // Tracing lookup's slice 52..63: 63 - 63 is 0, so the left shift is skipped, then the
        // value moves right by 52, leaving 12 bits. For advance's slice 8..55, the value moves
        // left by 8 to drop bits 56 through 63, then right by 16, leaving 48 bits.
        return hash;
    }

    /**
     * Merge-sorts nodes in place by precedes, that is, by each node's top 8 remapped bits in
     * ascending order, keeping ties in list order.
     */
    private static void sortNodes() {

        // Scratch copy used by the merge step
        ArrayList copyArr = new ArrayList(nodes);

        // copyArr starts as a copy of the whole list, so it has the same size and merge can set
        // any index in it without growing it. On an empty list high is -1 and on a one-entry list
        // it is 0, so mergeSort returns at once.
        mergeSort(0, nodes.size() - 1, nodes, copyArr, 0);
    }

    /**
     * Sorts origArr from low to high inclusive, using copyArr as scratch space of at least the
     * same size. depth counts the calls above this one.
     */
    private static void mergeSort(int low, int high, ArrayList origArr, ArrayList copyArr, int depth) {

        // Ranges of zero or one element are already in order.
        if(low >= high)
            return;

        // Avoid integer overflow
        int middle = low + (high - low) / 2;

        // Recursion halts above some depth
        if(++depth < maxDepth) {
            // The left half includes middle. With low 0 and high 4, middle is 2, so the halves are
            // 0..2 and 3..4.
            mergeSort(low, middle, origArr, copyArr, depth);
            mergeSort(middle + 1, high, origArr, copyArr, depth);
        }

        // Runs on every call that gets past the range check, whether or not the calls above sorted
        // the halves first.
        merge(low, middle, high, origArr, copyArr);
    }

    /**
     * Merges the sorted runs low..middle and middle+1..high of origArr back into origArr.
     */
    private static void merge(int low, int middle, int high, ArrayList origArr, ArrayList copyArr) {

        // The merge step
        int left = low;
        int right = middle + 1;

        // Takes a copy of the whole range first, because writing into origArr would otherwise
        // overwrite entries of the left run before they are read.
        for(int i = low; i <= high; i++)
            copyArr.set(i, origArr.get(i));

        // Next slot to fill in origArr. It never overtakes right, since each write uses up one
        // element from one of the runs.
        int sequenceSpot = low;

        while(left <= middle && right <= high) {

            // Take whichever element comes first from the two halves
            if(((Vulcan_Entry)copyArr.get(left)).precedes((Vulcan_Entry)copyArr.get(right)))
                origArr.set(sequenceSpot++, copyArr.get(left++));
            else
                origArr.set(sequenceSpot++, copyArr.get(right++));
        }

        // Only the left run needs copying back. When the right run is what remains, sequenceSpot
        // already equals right, so those entries are already in their final places in origArr.
        for(; left <= middle; left++, sequenceSpot++)
            origArr.set(sequenceSpot, copyArr.get(left));
    }

    /**
     * Fills the list with the starting nodes. It begins with one 64-entry literal table and,
     * between batches of additions, replaces it with a clone, so each batch shares one array
     * object while all hold the same values. Counting the calls, 1152 nodes are added in eight
     * batches. Only after the last node does it install a second, different literal, so the
     * starting nodes are ordered by the first table while lookup and later nodes use the second.
     */
    private static void initNodes() {

        // Literal table used by every node built in this method; its 64 entries line up with the
        // 64 bits of a node's value.
        shiftTable = new int[] {-47,-29,-20,-12,-58,-11,-32,-48,-16,-31,-27,-34,-32,-26,-27,12,11,-26,-32,-4,-37,-42,20,4,16,-28,-7,-4,-24,-32,29,4,-10,7,-26,-13,-10,27,32,26,31,27,10,26,32,34,10,47,13,-5,32,-8,24,28,5,48,-2,37,2,8,26,32,58,42};

        // Each node is built with the table current at that moment and appended in order, so until
        // the static block sorts them their positions follow this listing.
        nodes.add(new Vulcan_Node(-6744423634385984943L));
        nodes.add(new Vulcan_Node(-6706934200393210049L));
        nodes.add(new Vulcan_Node(6990400485665549342L));
        nodes.add(new Vulcan_Node(8478105918229553425L));
        nodes.add(new Vulcan_Node(-4523791493794833373L));
        nodes.add(new Vulcan_Node(6956550957728802162L));
        nodes.add(new Vulcan_Node(-6378052640071885957L));
        nodes.add(new Vulcan_Node(-8115039236204621966L));
        nodes.add(new Vulcan_Node(-3404969271164910260L));
        nodes.add(new Vulcan_Node(-6837460718211466928L));
        nodes.add(new Vulcan_Node(909643428573496924L));
        nodes.add(new Vulcan_Node(-2853620746374076905L));
        nodes.add(new Vulcan_Node(7558632103745708878L));
        nodes.add(new Vulcan_Node(-4451995920286813933L));
        nodes.add(new Vulcan_Node(2987343977142760299L));
        nodes.add(new Vulcan_Node(8774831055784385353L));
        nodes.add(new Vulcan_Node(-2491703159784603645L));
        nodes.add(new Vulcan_Node(-3825761391279259103L));
        nodes.add(new Vulcan_Node(-8103271119208899000L));
        nodes.add(new Vulcan_Node(-3751748464649851844L));
        nodes.add(new Vulcan_Node(4655894350249038690L));
        nodes.add(new Vulcan_Node(2299116995506572841L));
        nodes.add(new Vulcan_Node(-4248253892470355672L));
        nodes.add(new Vulcan_Node(673339327068868620L));
        nodes.add(new Vulcan_Node(928988291849119595L));
        nodes.add(new Vulcan_Node(-4494707613054168802L));
        nodes.add(new Vulcan_Node(8219881982464703334L));
        nodes.add(new Vulcan_Node(1592580442844519725L));
        nodes.add(new Vulcan_Node(6521590094206246995L));
        nodes.add(new Vulcan_Node(-7862763716460523474L));
        nodes.add(new Vulcan_Node(-7180250963500505561L));
        nodes.add(new Vulcan_Node(-1990481056537250245L));
        nodes.add(new Vulcan_Node(-4259418252620178920L));
        nodes.add(new Vulcan_Node(115230540288189211L));
        nodes.add(new Vulcan_Node(-260614310560079233L));
        nodes.add(new Vulcan_Node(-4560237432271780805L));
        nodes.add(new Vulcan_Node(-5488233296441099736L));
        nodes.add(new Vulcan_Node(-6602289711462896865L));
        nodes.add(new Vulcan_Node(6238345315009356580L));
        nodes.add(new Vulcan_Node(4887668945434071164L));
        nodes.add(new Vulcan_Node(-7080207893442515422L));
        nodes.add(new Vulcan_Node(4442284130421016109L));
        nodes.add(new Vulcan_Node(8540532653575655206L));
        nodes.add(new Vulcan_Node(-4153213651530454446L));
        nodes.add(new Vulcan_Node(-4650655848889566882L));
        nodes.add(new Vulcan_Node(8172887638636256619L));
        nodes.add(new Vulcan_Node(285257623463465760L));
        nodes.add(new Vulcan_Node(-2212661351872423105L));
        nodes.add(new Vulcan_Node(-8955014614648852638L));
        nodes.add(new Vulcan_Node(7685371999257522432L));
        nodes.add(new Vulcan_Node(-7480559610018095299L));
        nodes.add(new Vulcan_Node(7645975422665949738L));
        nodes.add(new Vulcan_Node(-8502689991448483739L));
        nodes.add(new Vulcan_Node(4027701581277325167L));
        nodes.add(new Vulcan_Node(1632673887745594740L));
        nodes.add(new Vulcan_Node(-6478213330387212258L));
        nodes.add(new Vulcan_Node(-5284458860625299893L));
        nodes.add(new Vulcan_Node(4188699928120191279L));
        nodes.add(new Vulcan_Node(1672758662401941534L));
        nodes.add(new Vulcan_Node(5269287403847926315L));
        nodes.add(new Vulcan_Node(6948122180030299767L));
        nodes.add(new Vulcan_Node(7605450297947617089L));
        nodes.add(new Vulcan_Node(-8309140045178447544L));
        nodes.add(new Vulcan_Node(5320132290067212846L));
        nodes.add(new Vulcan_Node(-4793472161571137674L));
        nodes.add(new Vulcan_Node(335755845515907412L));
        nodes.add(new Vulcan_Node(8229858481322148701L));
        nodes.add(new Vulcan_Node(-481794707622686634L));
        nodes.add(new Vulcan_Node(-6395100604994942360L));
        nodes.add(new Vulcan_Node(-6119572320851432877L));
        nodes.add(new Vulcan_Node(2184643316460692798L));
        nodes.add(new Vulcan_Node(-8981503674350135997L));
        nodes.add(new Vulcan_Node(-7656732516946638003L));
        nodes.add(new Vulcan_Node(-5635213181667554701L));
        nodes.add(new Vulcan_Node(-1151223719834730898L));
        nodes.add(new Vulcan_Node(-611382292272610294L));
        nodes.add(new Vulcan_Node(-7885244854120664817L));
        nodes.add(new Vulcan_Node(1657074236485762147L));
        nodes.add(new Vulcan_Node(-5902840883215474855L));
        nodes.add(new Vulcan_Node(6615869915130831983L));
        nodes.add(new Vulcan_Node(3088267513636873593L));
        nodes.add(new Vulcan_Node(-3461658328266714253L));
        nodes.add(new Vulcan_Node(-6629250593412551926L));
        nodes.add(new Vulcan_Node(1996215071285581834L));
        nodes.add(new Vulcan_Node(-5002744937498769605L));
        nodes.add(new Vulcan_Node(-6355238420635454613L));
        nodes.add(new Vulcan_Node(-5181722811629877386L));
        nodes.add(new Vulcan_Node(-6883115128543829165L));
        nodes.add(new Vulcan_Node(6088188338395302712L));
        nodes.add(new Vulcan_Node(2611888656600445821L));
        nodes.add(new Vulcan_Node(-4646520290036149891L));
        nodes.add(new Vulcan_Node(-4378219892565776629L));
        nodes.add(new Vulcan_Node(8976129125876155436L));
        nodes.add(new Vulcan_Node(-8363523088435887098L));
        nodes.add(new Vulcan_Node(86840831297761602L));
        nodes.add(new Vulcan_Node(7787591308013543461L));
        nodes.add(new Vulcan_Node(3469387858000844866L));
        nodes.add(new Vulcan_Node(-5233032057401438375L));
        nodes.add(new Vulcan_Node(-9118749419407424250L));
        nodes.add(new Vulcan_Node(-8500163652186440446L));
        nodes.add(new Vulcan_Node(3757520509916313379L));
        nodes.add(new Vulcan_Node(-4116244975720934845L));
        nodes.add(new Vulcan_Node(-6178501944032822413L));
        nodes.add(new Vulcan_Node(-9153356831469675727L));
        nodes.add(new Vulcan_Node(-1063398336654163675L));
        nodes.add(new Vulcan_Node(770696137606370564L));
        nodes.add(new Vulcan_Node(-8186032946492650175L));
        nodes.add(new Vulcan_Node(1593212751750682921L));
        nodes.add(new Vulcan_Node(-5956464615920267193L));
        nodes.add(new Vulcan_Node(-8015458933371737043L));
        nodes.add(new Vulcan_Node(-5554639710744978350L));
        nodes.add(new Vulcan_Node(3650944509352886554L));
        nodes.add(new Vulcan_Node(-3169510854341612216L));
        nodes.add(new Vulcan_Node(-1828008516145470950L));
        nodes.add(new Vulcan_Node(-6789118416236927168L));
        nodes.add(new Vulcan_Node(-4762700133102726812L));
        nodes.add(new Vulcan_Node(8878911884416891471L));
        nodes.add(new Vulcan_Node(8664621867198439947L));
        nodes.add(new Vulcan_Node(8916388788512143153L));
        nodes.add(new Vulcan_Node(4412593360637248002L));
        nodes.add(new Vulcan_Node(6927240979754877261L));
        nodes.add(new Vulcan_Node(-1216636158766706064L));
        nodes.add(new Vulcan_Node(-7497317701947733992L));
        nodes.add(new Vulcan_Node(5868253207908670304L));
        nodes.add(new Vulcan_Node(8271568981229458725L));
        nodes.add(new Vulcan_Node(1582435105153641742L));
        nodes.add(new Vulcan_Node(1003193982455307812L));
        nodes.add(new Vulcan_Node(-3744940415362494952L));
        nodes.add(new Vulcan_Node(-8057241827569097198L));
        nodes.add(new Vulcan_Node(-8160938211100963327L));
        nodes.add(new Vulcan_Node(5426810931933071203L));
        nodes.add(new Vulcan_Node(3484536533526790993L));
        nodes.add(new Vulcan_Node(8909305946017264730L));
        nodes.add(new Vulcan_Node(-607288752669276128L));
        nodes.add(new Vulcan_Node(-1500707136245063922L));
        nodes.add(new Vulcan_Node(-1112894094489036189L));
        nodes.add(new Vulcan_Node(-2186260659538304726L));
        nodes.add(new Vulcan_Node(8497316323465943560L));
        nodes.add(new Vulcan_Node(2378738370292703073L));
        nodes.add(new Vulcan_Node(4256453459033539335L));
        nodes.add(new Vulcan_Node(7399179070313343094L));
        nodes.add(new Vulcan_Node(4994067841559076140L));
        nodes.add(new Vulcan_Node(565607164416017254L));
        nodes.add(new Vulcan_Node(-4047108070709861516L));
        nodes.add(new Vulcan_Node(-1857416293356308444L));
        nodes.add(new Vulcan_Node(4048018357712373000L));
        nodes.add(new Vulcan_Node(5197029575525773668L));
        nodes.add(new Vulcan_Node(-3547717426064585430L));
        nodes.add(new Vulcan_Node(4760024407670384218L));
        nodes.add(new Vulcan_Node(313069990748533254L));
        nodes.add(new Vulcan_Node(-5348539643686660003L));
        nodes.add(new Vulcan_Node(-7272107145001041857L));
        nodes.add(new Vulcan_Node(-4615823146970798776L));
        nodes.add(new Vulcan_Node(6802957569116356865L));
        nodes.add(new Vulcan_Node(109198422163880778L));
        nodes.add(new Vulcan_Node(719550753215290476L));
        nodes.add(new Vulcan_Node(663070648437475965L));
        nodes.add(new Vulcan_Node(-7982366021878349477L));
        nodes.add(new Vulcan_Node(-3154350453178068187L));
        nodes.add(new Vulcan_Node(-7079747071937835226L));
        nodes.add(new Vulcan_Node(-4852688329732284852L));

        // A clone has equal contents but a new identity. The batch above, 161 nodes, keeps the old
        // array and the nodes below capture the copy, so a write through getShifts on one batch
        // does not reach the other.
        shiftTable = (int[])shiftTable.clone();

        nodes.add(new Vulcan_Node(6924729867076140072L));
        nodes.add(new Vulcan_Node(-1319055387195296970L));
        nodes.add(new Vulcan_Node(1110718098836545406L));
        nodes.add(new Vulcan_Node(-5184487272089418201L));
        nodes.add(new Vulcan_Node(-1209929019013289676L));
        nodes.add(new Vulcan_Node(-3934943933646132417L));
        nodes.add(new Vulcan_Node(6612345466967366939L));
        nodes.add(new Vulcan_Node(-7983784829243525038L));
        nodes.add(new Vulcan_Node(-3465473421090667983L));
        nodes.add(new Vulcan_Node(4955069875975476330L));
        nodes.add(new Vulcan_Node(1222738085821493094L));
        nodes.add(new Vulcan_Node(7274631535676754294L));
        nodes.add(new Vulcan_Node(3605167428510276924L));
        nodes.add(new Vulcan_Node(7321401848686268006L));
        nodes.add(new Vulcan_Node(-8537181269155846398L));
        nodes.add(new Vulcan_Node(7036010071487345011L));
        nodes.add(new Vulcan_Node(6469190484441503783L));
        nodes.add(new Vulcan_Node(358554658493788272L));
        nodes.add(new Vulcan_Node(4801186158922092356L));
        nodes.add(new Vulcan_Node(2025941902864584272L));
        nodes.add(new Vulcan_Node(5046251421333692002L));
        nodes.add(new Vulcan_Node(4346213119371418670L));
        nodes.add(new Vulcan_Node(1952490212279718209L));
        nodes.add(new Vulcan_Node(388904733011491916L));
        nodes.add(new Vulcan_Node(8032609794616146291L));
        nodes.add(new Vulcan_Node(-5947827916444804545L));
        nodes.add(new Vulcan_Node(-1529830667070193801L));
        nodes.add(new Vulcan_Node(6425974338071218780L));
        nodes.add(new Vulcan_Node(-3889257601660206246L));
        nodes.add(new Vulcan_Node(3534689640069068320L));
        nodes.add(new Vulcan_Node(-6044722655579239339L));
        nodes.add(new Vulcan_Node(4849810454304746038L));
        nodes.add(new Vulcan_Node(-5622382021455524496L));
        nodes.add(new Vulcan_Node(-2019625191226615731L));
        nodes.add(new Vulcan_Node(-4709691165499111106L));
        nodes.add(new Vulcan_Node(1792484731624864873L));
        nodes.add(new Vulcan_Node(7281842097693247804L));
        nodes.add(new Vulcan_Node(-60290756861186714L));
        nodes.add(new Vulcan_Node(6474293750210062665L));
        nodes.add(new Vulcan_Node(1393182141334933255L));
        nodes.add(new Vulcan_Node(-4414579491870249421L));
        nodes.add(new Vulcan_Node(-4841279960438382325L));
        nodes.add(new Vulcan_Node(2662755756897883207L));
        nodes.add(new Vulcan_Node(-333062117895070857L));
        nodes.add(new Vulcan_Node(7651854756009155114L));
        nodes.add(new Vulcan_Node(-6649917936615431635L));
        nodes.add(new Vulcan_Node(2215331531862059131L));
        nodes.add(new Vulcan_Node(-4626100401364144631L));
        nodes.add(new Vulcan_Node(8597788376328339537L));
        nodes.add(new Vulcan_Node(-5419944576110703776L));
        nodes.add(new Vulcan_Node(1647514364380703233L));
        nodes.add(new Vulcan_Node(4913700706030770261L));
        nodes.add(new Vulcan_Node(2972229743455703418L));
        nodes.add(new Vulcan_Node(-7097384657830585849L));
        nodes.add(new Vulcan_Node(5866054288827446814L));
        nodes.add(new Vulcan_Node(2635971902479150421L));
        nodes.add(new Vulcan_Node(-1234291004083169172L));
        nodes.add(new Vulcan_Node(-6296365828022667262L));
        nodes.add(new Vulcan_Node(-6198154523778839226L));
        nodes.add(new Vulcan_Node(7280882661630946318L));
        nodes.add(new Vulcan_Node(-1163246228181812916L));
        nodes.add(new Vulcan_Node(8058917293246814304L));
        nodes.add(new Vulcan_Node(2555097195074984218L));
        nodes.add(new Vulcan_Node(5238458381956505444L));
        nodes.add(new Vulcan_Node(-5274531756641706705L));
        nodes.add(new Vulcan_Node(-4778378953595314612L));
        nodes.add(new Vulcan_Node(5443240005591331681L));
        nodes.add(new Vulcan_Node(-1922697014945020873L));
        nodes.add(new Vulcan_Node(-758164801927635189L));
        nodes.add(new Vulcan_Node(-3750102876210478271L));
        nodes.add(new Vulcan_Node(922384580518357556L));
        nodes.add(new Vulcan_Node(-5346287844412991411L));
        nodes.add(new Vulcan_Node(6937062962655216499L));
        nodes.add(new Vulcan_Node(5479188277678227209L));
        nodes.add(new Vulcan_Node(-6355320449421308357L));
        nodes.add(new Vulcan_Node(773272052063831344L));
        nodes.add(new Vulcan_Node(2250951039312121397L));
        nodes.add(new Vulcan_Node(7509361718814825052L));
        nodes.add(new Vulcan_Node(1064803118799081080L));
        nodes.add(new Vulcan_Node(-8090526503937156583L));
        nodes.add(new Vulcan_Node(-4660199197585511367L));
        nodes.add(new Vulcan_Node(4990315584293803368L));
        nodes.add(new Vulcan_Node(1929101553301683300L));
        nodes.add(new Vulcan_Node(3706831602997022299L));
        nodes.add(new Vulcan_Node(3244945072854826617L));
        nodes.add(new Vulcan_Node(-6721406422293792749L));
        nodes.add(new Vulcan_Node(-376202964417428685L));
        nodes.add(new Vulcan_Node(3020618294975159574L));
        nodes.add(new Vulcan_Node(2524768609197567760L));

        // Same replacement again; the preceding 89 nodes keep the previous array.
        shiftTable = (int[])shiftTable.clone();

        nodes.add(new Vulcan_Node(-5106164513165795732L));
        nodes.add(new Vulcan_Node(-673701620128658570L));
        nodes.add(new Vulcan_Node(3032839098405056378L));
        nodes.add(new Vulcan_Node(8157567941448647257L));
        nodes.add(new Vulcan_Node(2322221287690188288L));
        nodes.add(new Vulcan_Node(-933042621612592580L));
        nodes.add(new Vulcan_Node(8699774343065680999L));
        nodes.add(new Vulcan_Node(2037709077370185054L));
        nodes.add(new Vulcan_Node(-25683838325834428L));
        nodes.add(new Vulcan_Node(2092240939937505885L));
        nodes.add(new Vulcan_Node(-1775291314990744973L));
        nodes.add(new Vulcan_Node(-1636075790375377310L));
        nodes.add(new Vulcan_Node(-1936241699616714117L));
        nodes.add(new Vulcan_Node(5777575772619753739L));
        nodes.add(new Vulcan_Node(4442815237220284737L));
        nodes.add(new Vulcan_Node(1360860040086278686L));
        nodes.add(new Vulcan_Node(3844824520896299857L));
        nodes.add(new Vulcan_Node(-8075846110590462860L));
        nodes.add(new Vulcan_Node(-6750562378065394424L));
        nodes.add(new Vulcan_Node(-2071856796292556699L));
        nodes.add(new Vulcan_Node(7645975440382689850L));
        nodes.add(new Vulcan_Node(1973643837185670230L));
        nodes.add(new Vulcan_Node(-6596323918647719115L));
        nodes.add(new Vulcan_Node(-5505711763130324890L));
        nodes.add(new Vulcan_Node(-590881294597069820L));
        nodes.add(new Vulcan_Node(5149094331846857342L));
        nodes.add(new Vulcan_Node(-6649986424440623541L));
        nodes.add(new Vulcan_Node(-475936916104918188L));
        nodes.add(new Vulcan_Node(-5164782238865553122L));
        nodes.add(new Vulcan_Node(8366919996635922256L));
        nodes.add(new Vulcan_Node(-3160648661163137486L));
        nodes.add(new Vulcan_Node(-880428123426138517L));
        nodes.add(new Vulcan_Node(-4425756912056562425L));
        nodes.add(new Vulcan_Node(-4887734184666877140L));
        nodes.add(new Vulcan_Node(6240037117283760480L));
        nodes.add(new Vulcan_Node(1690480913210458466L));
        nodes.add(new Vulcan_Node(-3491202511124849912L));
        nodes.add(new Vulcan_Node(-8799598494005851568L));
        nodes.add(new Vulcan_Node(7322312843080944694L));
        nodes.add(new Vulcan_Node(-6842343091803594885L));
        nodes.add(new Vulcan_Node(4600781611143661320L));
        nodes.add(new Vulcan_Node(2501933747265243007L));
        nodes.add(new Vulcan_Node(157513467097159432L));
        nodes.add(new Vulcan_Node(-51397667266540032L));
        nodes.add(new Vulcan_Node(-5197404301377746114L));
        nodes.add(new Vulcan_Node(5561856049065377315L));
        nodes.add(new Vulcan_Node(6847457923712613988L));
        nodes.add(new Vulcan_Node(690810815984985962L));
        nodes.add(new Vulcan_Node(6910462901404226130L));
        nodes.add(new Vulcan_Node(9066171932773458292L));
        nodes.add(new Vulcan_Node(2979620315348532580L));
        nodes.add(new Vulcan_Node(966601938649563477L));
        nodes.add(new Vulcan_Node(-1979829244037265369L));
        nodes.add(new Vulcan_Node(-6138508966444145039L));
        nodes.add(new Vulcan_Node(7285017837801602088L));
        nodes.add(new Vulcan_Node(-5337906342982701542L));
        nodes.add(new Vulcan_Node(5698217665490279274L));
        nodes.add(new Vulcan_Node(-6279771978459474340L));
        nodes.add(new Vulcan_Node(306438502956140149L));
        nodes.add(new Vulcan_Node(6022601678053684299L));
        nodes.add(new Vulcan_Node(-6247038219811084434L));
        nodes.add(new Vulcan_Node(-3485642966629178362L));
        nodes.add(new Vulcan_Node(-280204998506807255L));
        nodes.add(new Vulcan_Node(811953170445661739L));
        nodes.add(new Vulcan_Node(6676356884277843262L));
        nodes.add(new Vulcan_Node(4203274232037917986L));
        nodes.add(new Vulcan_Node(6218698579016947227L));
        nodes.add(new Vulcan_Node(9062922882051374362L));
        nodes.add(new Vulcan_Node(-7392999613859714256L));
        nodes.add(new Vulcan_Node(1951270258536690178L));
        nodes.add(new Vulcan_Node(6475368503852093309L));
        nodes.add(new Vulcan_Node(-6094943361180325249L));
        nodes.add(new Vulcan_Node(-8238626769688455661L));
        nodes.add(new Vulcan_Node(-8491508749498464741L));
        nodes.add(new Vulcan_Node(-1755966378406569721L));
        nodes.add(new Vulcan_Node(8524881805879043193L));
        nodes.add(new Vulcan_Node(-628980067508333726L));
        nodes.add(new Vulcan_Node(-7553595808090830267L));
        nodes.add(new Vulcan_Node(-3401088427898417385L));
        nodes.add(new Vulcan_Node(8148495414709501776L));
        nodes.add(new Vulcan_Node(2391241009525101111L));
        nodes.add(new Vulcan_Node(-846777915758294233L));
        nodes.add(new Vulcan_Node(-757066702853567984L));
        nodes.add(new Vulcan_Node(7858483658340044671L));
        nodes.add(new Vulcan_Node(-8765913414195489930L));
        nodes.add(new Vulcan_Node(-1071410693439370419L));
        nodes.add(new Vulcan_Node(6937867782310580346L));
        nodes.add(new Vulcan_Node(-4951001095487041465L));
        nodes.add(new Vulcan_Node(7185266059361506062L));
        nodes.add(new Vulcan_Node(2748102153912659494L));
        nodes.add(new Vulcan_Node(4738100879865434414L));
        nodes.add(new Vulcan_Node(3145300095240542486L));
        nodes.add(new Vulcan_Node(-6535859322297191350L));
        nodes.add(new Vulcan_Node(-4507200759147770011L));
        nodes.add(new Vulcan_Node(-1740123166599572719L));
        nodes.add(new Vulcan_Node(-9219816827940516490L));
        nodes.add(new Vulcan_Node(591935923207441183L));
        nodes.add(new Vulcan_Node(-6931212079319678924L));
        nodes.add(new Vulcan_Node(1927951755889431824L));
        nodes.add(new Vulcan_Node(1018125983805817356L));
        nodes.add(new Vulcan_Node(-1713219551072842643L));
        nodes.add(new Vulcan_Node(-1993225270065169106L));
        nodes.add(new Vulcan_Node(1497482565846420089L));
        nodes.add(new Vulcan_Node(-8419134277282359775L));
        nodes.add(new Vulcan_Node(1016119785387431222L));
        nodes.add(new Vulcan_Node(-7860660830204724684L));
        nodes.add(new Vulcan_Node(8223057368263223413L));
        nodes.add(new Vulcan_Node(-3672232568321311139L));
        nodes.add(new Vulcan_Node(-8928735346180880288L));
        nodes.add(new Vulcan_Node(-5703536978811697351L));
        nodes.add(new Vulcan_Node(-4373616876358252673L));
        nodes.add(new Vulcan_Node(5496240696206782572L));
        nodes.add(new Vulcan_Node(8911596651907001674L));
        nodes.add(new Vulcan_Node(-8466133811519483080L));
        nodes.add(new Vulcan_Node(-7036095350088556279L));
        nodes.add(new Vulcan_Node(-6439300964726081222L));
        nodes.add(new Vulcan_Node(7559953241327815772L));
        nodes.add(new Vulcan_Node(8509983995108710244L));
        nodes.add(new Vulcan_Node(8126543840463541282L));
        nodes.add(new Vulcan_Node(4679530916572832059L));
        nodes.add(new Vulcan_Node(3315415731403675506L));
        nodes.add(new Vulcan_Node(6563689203004965384L));
        nodes.add(new Vulcan_Node(-6399952368373559232L));
        nodes.add(new Vulcan_Node(-6970545074926306033L));
        nodes.add(new Vulcan_Node(9206226304900513604L));
        nodes.add(new Vulcan_Node(4183589437500349814L));
        nodes.add(new Vulcan_Node(704930295637337170L));
        nodes.add(new Vulcan_Node(-6291063742149989843L));
        nodes.add(new Vulcan_Node(-6861793193461154999L));
        nodes.add(new Vulcan_Node(-5213481917054572740L));
        nodes.add(new Vulcan_Node(-6202798052391301836L));
        nodes.add(new Vulcan_Node(5227330657153389860L));
        nodes.add(new Vulcan_Node(7861980581239952747L));
        nodes.add(new Vulcan_Node(-6411638694933490114L));
        nodes.add(new Vulcan_Node(-7218582584421862135L));
        nodes.add(new Vulcan_Node(-2456101936301468395L));
        nodes.add(new Vulcan_Node(7309193604905058320L));
        nodes.add(new Vulcan_Node(-1169766170650380281L));
        nodes.add(new Vulcan_Node(-5149765774756432886L));
        nodes.add(new Vulcan_Node(3619941783783821365L));
        nodes.add(new Vulcan_Node(4755953108808997225L));
        nodes.add(new Vulcan_Node(-5898742921671940225L));
        nodes.add(new Vulcan_Node(-1513806074914163381L));
        nodes.add(new Vulcan_Node(213638593212357751L));
        nodes.add(new Vulcan_Node(1941308327608399155L));
        nodes.add(new Vulcan_Node(-8652072385151148020L));
        nodes.add(new Vulcan_Node(-5518343174315310225L));
        nodes.add(new Vulcan_Node(6668391554757700701L));
        nodes.add(new Vulcan_Node(3378303108682973236L));
        nodes.add(new Vulcan_Node(153551912349589258L));
        nodes.add(new Vulcan_Node(-7174519294373221017L));
        nodes.add(new Vulcan_Node(5576411236907470600L));
        nodes.add(new Vulcan_Node(3922072894231107391L));
        nodes.add(new Vulcan_Node(3084936538615937343L));
        nodes.add(new Vulcan_Node(-365481539812195825L));
        nodes.add(new Vulcan_Node(-9074392047666671583L));
        nodes.add(new Vulcan_Node(-5252333847380776371L));
        nodes.add(new Vulcan_Node(-8392327288880097969L));
        nodes.add(new Vulcan_Node(-3749904315140114141L));
        nodes.add(new Vulcan_Node(917548018462944056L));
        nodes.add(new Vulcan_Node(4410000888652955656L));

        // Another replacement, after a batch of 161 nodes; the batch that follows captures the new
        // copy.
        shiftTable = (int[])shiftTable.clone();

        nodes.add(new Vulcan_Node(4309931546848104734L));
        nodes.add(new Vulcan_Node(7825918609744072054L));
        nodes.add(new Vulcan_Node(2034815114218434608L));
        nodes.add(new Vulcan_Node(6815058800263487518L));
        nodes.add(new Vulcan_Node(-6043575486452002712L));
        nodes.add(new Vulcan_Node(-4170086999604523937L));
        nodes.add(new Vulcan_Node(2831257470140081013L));
        nodes.add(new Vulcan_Node(7073463272410348565L));
        nodes.add(new Vulcan_Node(-6837280645850915462L));
        nodes.add(new Vulcan_Node(3780232701099159317L));
        nodes.add(new Vulcan_Node(7827162877968932208L));
        nodes.add(new Vulcan_Node(-8876862564686567611L));
        nodes.add(new Vulcan_Node(1816290325167492872L));
        nodes.add(new Vulcan_Node(6084032547809917278L));
        nodes.add(new Vulcan_Node(-2004026282083097840L));
        nodes.add(new Vulcan_Node(5681691551577807424L));
        nodes.add(new Vulcan_Node(1362384365585262897L));
        nodes.add(new Vulcan_Node(8254130692795050797L));
        nodes.add(new Vulcan_Node(95854038055961911L));
        nodes.add(new Vulcan_Node(7584561608549564522L));
        nodes.add(new Vulcan_Node(2225803302692197L));
        nodes.add(new Vulcan_Node(-7925858458233475061L));
        nodes.add(new Vulcan_Node(-783063673896965100L));
        nodes.add(new Vulcan_Node(-6474177126950886066L));
        nodes.add(new Vulcan_Node(1424906516450865987L));
        nodes.add(new Vulcan_Node(8994706141977867292L));
        nodes.add(new Vulcan_Node(-5427762163764242642L));
        nodes.add(new Vulcan_Node(752633996393504890L));
        nodes.add(new Vulcan_Node(-3821773867277842895L));
        nodes.add(new Vulcan_Node(-5044365075408941478L));
        nodes.add(new Vulcan_Node(4334696141216550490L));
        nodes.add(new Vulcan_Node(5223622137639054093L));
        nodes.add(new Vulcan_Node(-3747734116506103956L));
        nodes.add(new Vulcan_Node(3476627681176321150L));
        nodes.add(new Vulcan_Node(6701728281633932876L));
        nodes.add(new Vulcan_Node(7879316057935635805L));
        nodes.add(new Vulcan_Node(-1961540790445216207L));
        nodes.add(new Vulcan_Node(5609925979471008083L));
        nodes.add(new Vulcan_Node(2758595237753181999L));
        nodes.add(new Vulcan_Node(3828868950989022787L));
        nodes.add(new Vulcan_Node(7554970856115997762L));
        nodes.add(new Vulcan_Node(-1674289599311139799L));
        nodes.add(new Vulcan_Node(-5882541554291952257L));
        nodes.add(new Vulcan_Node(-5970517969145226666L));
        nodes.add(new Vulcan_Node(5694327872563891786L));
        nodes.add(new Vulcan_Node(-9075081430626130678L));
        nodes.add(new Vulcan_Node(510363649096219245L));
        nodes.add(new Vulcan_Node(2932043914224158007L));
        nodes.add(new Vulcan_Node(-2103310732740451281L));
        nodes.add(new Vulcan_Node(9143091788327051278L));
        nodes.add(new Vulcan_Node(-8190331378858654425L));
        nodes.add(new Vulcan_Node(-6484515748255825118L));
        nodes.add(new Vulcan_Node(-989102733826402503L));
        nodes.add(new Vulcan_Node(-2805589460348619455L));
        nodes.add(new Vulcan_Node(4952624266317925170L));
        nodes.add(new Vulcan_Node(-7866602387523759598L));
        nodes.add(new Vulcan_Node(-2838535743579155169L));
        nodes.add(new Vulcan_Node(9130337089540320078L));
        nodes.add(new Vulcan_Node(-6155941245566701791L));
        nodes.add(new Vulcan_Node(4369077573250708827L));
        nodes.add(new Vulcan_Node(-3403922283335250125L));
        nodes.add(new Vulcan_Node(-5228145801860091857L));
        nodes.add(new Vulcan_Node(5611646657723339879L));
        nodes.add(new Vulcan_Node(-3727659461417825161L));
        nodes.add(new Vulcan_Node(-8098452576981511931L));
        nodes.add(new Vulcan_Node(-5840023793533036775L));
        nodes.add(new Vulcan_Node(305061427025647218L));
        nodes.add(new Vulcan_Node(1554589124966828544L));
        nodes.add(new Vulcan_Node(-995902213687802079L));
        nodes.add(new Vulcan_Node(1661298148894725234L));
        nodes.add(new Vulcan_Node(-1171190151657088490L));
        nodes.add(new Vulcan_Node(-1911122725552527299L));
        nodes.add(new Vulcan_Node(-4166212015522712752L));
        nodes.add(new Vulcan_Node(1307637690161925921L));
        nodes.add(new Vulcan_Node(-4807711348563110904L));
        nodes.add(new Vulcan_Node(-7911655230983048329L));
        nodes.add(new Vulcan_Node(6183208992543283055L));
        nodes.add(new Vulcan_Node(-1274010569969155473L));
        nodes.add(new Vulcan_Node(-248690450166941417L));
        nodes.add(new Vulcan_Node(438974322021211749L));
        nodes.add(new Vulcan_Node(-8521068021660184464L));
        nodes.add(new Vulcan_Node(-3156900595960784616L));
        nodes.add(new Vulcan_Node(946611373396269568L));
        nodes.add(new Vulcan_Node(-3330553286879175391L));
        nodes.add(new Vulcan_Node(3003257089522996293L));
        nodes.add(new Vulcan_Node(5539589064221234295L));
        nodes.add(new Vulcan_Node(-6147579707562708687L));
        nodes.add(new Vulcan_Node(-6271026328840650696L));
        nodes.add(new Vulcan_Node(8038276827517709911L));
        nodes.add(new Vulcan_Node(-6398103833070748828L));
        nodes.add(new Vulcan_Node(-3657318447125409469L));
        nodes.add(new Vulcan_Node(-8383621622363403705L));
        nodes.add(new Vulcan_Node(8216605443336037219L));
        nodes.add(new Vulcan_Node(-8713102081639797436L));
        nodes.add(new Vulcan_Node(-7543937831586873292L));
        nodes.add(new Vulcan_Node(-8993887115287846087L));
        nodes.add(new Vulcan_Node(857243566681711432L));
        nodes.add(new Vulcan_Node(6877473343732551430L));
        nodes.add(new Vulcan_Node(-6442566549481596084L));
        nodes.add(new Vulcan_Node(8346392322474908715L));
        nodes.add(new Vulcan_Node(8950600426892419611L));
        nodes.add(new Vulcan_Node(-2251462301258663597L));
        nodes.add(new Vulcan_Node(8235262215580202595L));
        nodes.add(new Vulcan_Node(-2181622447026851046L));
        nodes.add(new Vulcan_Node(-3920438834459637895L));
        nodes.add(new Vulcan_Node(6962082836595194640L));
        nodes.add(new Vulcan_Node(-4148519272451968693L));
        nodes.add(new Vulcan_Node(-161146386391559860L));
        nodes.add(new Vulcan_Node(-2665459711608506848L));
        nodes.add(new Vulcan_Node(3709258874196377632L));
        nodes.add(new Vulcan_Node(6039434875928637786L));
        nodes.add(new Vulcan_Node(-2178029681318653626L));
        nodes.add(new Vulcan_Node(-744779604243454667L));
        nodes.add(new Vulcan_Node(-9024143963715833852L));
        nodes.add(new Vulcan_Node(-2691682731458806928L));
        nodes.add(new Vulcan_Node(7018807265652199746L));

        // Closes a batch of 116 nodes with another clone of unchanged contents.
        shiftTable = (int[])shiftTable.clone();

        nodes.add(new Vulcan_Node(-919413858743417798L));
        nodes.add(new Vulcan_Node(-1774623754234802882L));
        nodes.add(new Vulcan_Node(-8339418576012490680L));
        nodes.add(new Vulcan_Node(-7513479833408246487L));
        nodes.add(new Vulcan_Node(-2314818037513073106L));
        nodes.add(new Vulcan_Node(-9074274855793584370L));
        nodes.add(new Vulcan_Node(3277659344386098540L));
        nodes.add(new Vulcan_Node(-8045473141863789512L));
        nodes.add(new Vulcan_Node(-7970299096669443799L));
        nodes.add(new Vulcan_Node(1034754903083837051L));
        nodes.add(new Vulcan_Node(3100201980261012324L));
        nodes.add(new Vulcan_Node(-3701670125437049291L));
        nodes.add(new Vulcan_Node(5653162943558428452L));
        nodes.add(new Vulcan_Node(-1625458280817133288L));
        nodes.add(new Vulcan_Node(9168198672079513207L));
        nodes.add(new Vulcan_Node(1756840750465306970L));
        nodes.add(new Vulcan_Node(-3563527016006297273L));
        nodes.add(new Vulcan_Node(3124357265138734874L));
        nodes.add(new Vulcan_Node(-766134785560780261L));
        nodes.add(new Vulcan_Node(-3590677551555116172L));
        nodes.add(new Vulcan_Node(-1580854947335065240L));
        nodes.add(new Vulcan_Node(-3679035563956529320L));
        nodes.add(new Vulcan_Node(-4131972852617518234L));
        nodes.add(new Vulcan_Node(-1916171663225653717L));
        nodes.add(new Vulcan_Node(-8888138375515087806L));
        nodes.add(new Vulcan_Node(837547871646678133L));
        nodes.add(new Vulcan_Node(8390388916778336276L));
        nodes.add(new Vulcan_Node(5285180317943538453L));
        nodes.add(new Vulcan_Node(-9195622821895535786L));
        nodes.add(new Vulcan_Node(-4568494496855487641L));
        nodes.add(new Vulcan_Node(1723762583039395626L));
        nodes.add(new Vulcan_Node(-3656784539222589676L));
        nodes.add(new Vulcan_Node(-5045168601700388826L));
        nodes.add(new Vulcan_Node(-2029989707988253900L));
        nodes.add(new Vulcan_Node(-5590402094919585524L));
        nodes.add(new Vulcan_Node(4465196013497954929L));
        nodes.add(new Vulcan_Node(7131193391680124420L));
        nodes.add(new Vulcan_Node(-1457143371037150647L));
        nodes.add(new Vulcan_Node(2025195411394300269L));
        nodes.add(new Vulcan_Node(-2392720093380125878L));
        nodes.add(new Vulcan_Node(-9180298646049917071L));
        nodes.add(new Vulcan_Node(-6829077588024813969L));
        nodes.add(new Vulcan_Node(-3590114192596026103L));
        nodes.add(new Vulcan_Node(4177899441345042019L));
        nodes.add(new Vulcan_Node(1932025508841098613L));
        nodes.add(new Vulcan_Node(4374414213058128253L));
        nodes.add(new Vulcan_Node(-2635133127341295326L));
        nodes.add(new Vulcan_Node(-1212775154779584214L));
        nodes.add(new Vulcan_Node(-2077230865184567803L));
        nodes.add(new Vulcan_Node(8532627771998088723L));
        nodes.add(new Vulcan_Node(-1918301575936345551L));
        nodes.add(new Vulcan_Node(-6181119479344910834L));
        nodes.add(new Vulcan_Node(7607659780887766874L));
        nodes.add(new Vulcan_Node(8841419320954119994L));
        nodes.add(new Vulcan_Node(-3386952276780610202L));
        nodes.add(new Vulcan_Node(-7265218758822181265L));
        nodes.add(new Vulcan_Node(-6885763395958973390L));
        nodes.add(new Vulcan_Node(7175179636323001898L));
        nodes.add(new Vulcan_Node(965306621268280864L));
        nodes.add(new Vulcan_Node(-8964937495528998351L));
        nodes.add(new Vulcan_Node(7945823546398330117L));
        nodes.add(new Vulcan_Node(6582853383060287522L));
        nodes.add(new Vulcan_Node(-3013505789382482932L));
        nodes.add(new Vulcan_Node(6345532957235816740L));
        nodes.add(new Vulcan_Node(7717839717785972351L));
        nodes.add(new Vulcan_Node(303352763970566936L));
        nodes.add(new Vulcan_Node(3993071653855238260L));
        nodes.add(new Vulcan_Node(6355371785498034955L));
        nodes.add(new Vulcan_Node(4409817751224932099L));
        nodes.add(new Vulcan_Node(-5025307611986570656L));
        nodes.add(new Vulcan_Node(-516646206414250491L));
        nodes.add(new Vulcan_Node(-207387019995361789L));
        nodes.add(new Vulcan_Node(-5930061197256787957L));
        nodes.add(new Vulcan_Node(4664346185322264172L));
        nodes.add(new Vulcan_Node(8975714574788740655L));
        nodes.add(new Vulcan_Node(9074650266398893630L));
        nodes.add(new Vulcan_Node(4670921149196815655L));
        nodes.add(new Vulcan_Node(2065487589269618250L));
        nodes.add(new Vulcan_Node(8002737148078177618L));
        nodes.add(new Vulcan_Node(7613899854096587131L));
        nodes.add(new Vulcan_Node(8363971138228398118L));
        nodes.add(new Vulcan_Node(-336398731228566917L));
        nodes.add(new Vulcan_Node(-6067865635786431478L));
        nodes.add(new Vulcan_Node(-537350056175380937L));
        nodes.add(new Vulcan_Node(-821403342938294173L));
        nodes.add(new Vulcan_Node(1388933875687454829L));
        nodes.add(new Vulcan_Node(-1811447339585681064L));
        nodes.add(new Vulcan_Node(5723306975138455595L));
        nodes.add(new Vulcan_Node(-917198550118498522L));
        nodes.add(new Vulcan_Node(-2067564707638383745L));
        nodes.add(new Vulcan_Node(-4617416675770205927L));
        nodes.add(new Vulcan_Node(3256576131634881107L));
        nodes.add(new Vulcan_Node(8510773107491051585L));
        nodes.add(new Vulcan_Node(7365138421256309114L));
        nodes.add(new Vulcan_Node(163571525502003729L));
        nodes.add(new Vulcan_Node(-8160441735082537413L));
        nodes.add(new Vulcan_Node(-9127840326063847917L));
        nodes.add(new Vulcan_Node(8489083611002688562L));
        nodes.add(new Vulcan_Node(-6744934502626892772L));
        nodes.add(new Vulcan_Node(2221286548225247325L));
        nodes.add(new Vulcan_Node(-2962263413232090336L));
        nodes.add(new Vulcan_Node(3934146036784200195L));
        nodes.add(new Vulcan_Node(-3436771769251688178L));
        nodes.add(new Vulcan_Node(-571685545082449314L));
        nodes.add(new Vulcan_Node(-3945694407626549965L));
        nodes.add(new Vulcan_Node(8845643057329656427L));
        nodes.add(new Vulcan_Node(-114004742351245484L));
        nodes.add(new Vulcan_Node(-7563862587164857524L));
        nodes.add(new Vulcan_Node(-5389753993406410661L));
        nodes.add(new Vulcan_Node(-160132178394707695L));
        nodes.add(new Vulcan_Node(-6183523531436058364L));
        nodes.add(new Vulcan_Node(-214828784118509446L));
        nodes.add(new Vulcan_Node(-1772884462377548962L));
        nodes.add(new Vulcan_Node(8949315185481553926L));
        nodes.add(new Vulcan_Node(-3729103974117941717L));
        nodes.add(new Vulcan_Node(4068251328299929969L));
        nodes.add(new Vulcan_Node(-997635462382512347L));
        nodes.add(new Vulcan_Node(1317888929730875933L));
        nodes.add(new Vulcan_Node(-7127247260880184787L));
        nodes.add(new Vulcan_Node(-5537235031471907997L));
        nodes.add(new Vulcan_Node(-5877154569661868784L));
        nodes.add(new Vulcan_Node(915032465674082373L));
        nodes.add(new Vulcan_Node(-3696594469398488735L));
        nodes.add(new Vulcan_Node(1198701298961969789L));
        nodes.add(new Vulcan_Node(-8641144559498016152L));
        nodes.add(new Vulcan_Node(4064835476831462925L));
        nodes.add(new Vulcan_Node(-2841196238079137667L));
        nodes.add(new Vulcan_Node(-3099776064505963192L));
        nodes.add(new Vulcan_Node(2939614047086402172L));
        nodes.add(new Vulcan_Node(9071330913751975238L));
        nodes.add(new Vulcan_Node(5120371539735949397L));
        nodes.add(new Vulcan_Node(2962658612416286234L));
        nodes.add(new Vulcan_Node(6689004982062057288L));
        nodes.add(new Vulcan_Node(8964882758012483870L));
        nodes.add(new Vulcan_Node(5475469752228117537L));
        nodes.add(new Vulcan_Node(-2984707355842012321L));
        nodes.add(new Vulcan_Node(5597108390879478379L));
        nodes.add(new Vulcan_Node(394761154282362208L));
        nodes.add(new Vulcan_Node(1230930935480479505L));
        nodes.add(new Vulcan_Node(-8396531332138972334L));
        nodes.add(new Vulcan_Node(8950390791323304538L));
        nodes.add(new Vulcan_Node(7341335208455734582L));
        nodes.add(new Vulcan_Node(-2511358839460762368L));
        nodes.add(new Vulcan_Node(8749169917523618680L));
        nodes.add(new Vulcan_Node(-3629581727734455696L));
        nodes.add(new Vulcan_Node(-2494960099271702435L));
        nodes.add(new Vulcan_Node(1333200973290266984L));
        nodes.add(new Vulcan_Node(5220533190940070166L));
        nodes.add(new Vulcan_Node(7182310048075607823L));
        nodes.add(new Vulcan_Node(-4992762815153309925L));
        nodes.add(new Vulcan_Node(-1567701269007552940L));
        nodes.add(new Vulcan_Node(-6233143081381465527L));
        nodes.add(new Vulcan_Node(-5356460109429705702L));
        nodes.add(new Vulcan_Node(2921817814179584568L));
        nodes.add(new Vulcan_Node(5157239356123225381L));
        nodes.add(new Vulcan_Node(6545866594900197983L));
        nodes.add(new Vulcan_Node(1723419563101916175L));
        nodes.add(new Vulcan_Node(1768072117978956882L));
        nodes.add(new Vulcan_Node(-1697426504002076120L));
        nodes.add(new Vulcan_Node(-4693519658482978727L));
        nodes.add(new Vulcan_Node(-6477458318850806217L));
        nodes.add(new Vulcan_Node(-2578676782114461676L));
        nodes.add(new Vulcan_Node(-4822563471147350265L));
        nodes.add(new Vulcan_Node(-4644685633478581922L));
        nodes.add(new Vulcan_Node(-2077374908101105818L));
        nodes.add(new Vulcan_Node(7772646909634991452L));
        nodes.add(new Vulcan_Node(-4802873170356544924L));
        nodes.add(new Vulcan_Node(-4732105155733304966L));
        nodes.add(new Vulcan_Node(3191653724556036960L));
        nodes.add(new Vulcan_Node(-6675909975872865506L));
        nodes.add(new Vulcan_Node(-4370639611625329080L));
        nodes.add(new Vulcan_Node(6127069360154651222L));
        nodes.add(new Vulcan_Node(-3830571812126989260L));
        nodes.add(new Vulcan_Node(-1145135241143221176L));
        nodes.add(new Vulcan_Node(5757803355491053851L));
        nodes.add(new Vulcan_Node(5861514532574319479L));
        nodes.add(new Vulcan_Node(5029961575385880373L));
        nodes.add(new Vulcan_Node(-4737356065818941110L));
        nodes.add(new Vulcan_Node(-1997637500916576252L));
        nodes.add(new Vulcan_Node(-402317396686749838L));
        nodes.add(new Vulcan_Node(-5490296329405198209L));
        nodes.add(new Vulcan_Node(7015982033247445319L));
        nodes.add(new Vulcan_Node(5566428372603202648L));
        nodes.add(new Vulcan_Node(1610547181022171706L));
        nodes.add(new Vulcan_Node(-749958015179314652L));
        nodes.add(new Vulcan_Node(-3287041484289893793L));
        nodes.add(new Vulcan_Node(1205591141138602038L));
        nodes.add(new Vulcan_Node(3244013406560206393L));
        nodes.add(new Vulcan_Node(-4381897587511407242L));
        nodes.add(new Vulcan_Node(2769134562871130661L));
        nodes.add(new Vulcan_Node(-5510210567648891639L));
        nodes.add(new Vulcan_Node(-6315616873848322948L));
        nodes.add(new Vulcan_Node(3704471921972883308L));
        nodes.add(new Vulcan_Node(-628270213006929303L));
        nodes.add(new Vulcan_Node(2929554665206796590L));
        nodes.add(new Vulcan_Node(-5394171273559455145L));
        nodes.add(new Vulcan_Node(5396731502047557482L));
        nodes.add(new Vulcan_Node(-4573704703133599927L));
        nodes.add(new Vulcan_Node(380442719608947285L));
        nodes.add(new Vulcan_Node(4819409575663658013L));
        nodes.add(new Vulcan_Node(6093821547247321433L));
        nodes.add(new Vulcan_Node(1244195524525771376L));
        nodes.add(new Vulcan_Node(-1490733409722229745L));
        nodes.add(new Vulcan_Node(-7846179103121209336L));
        nodes.add(new Vulcan_Node(6793493318428248099L));
        nodes.add(new Vulcan_Node(1878180836146942289L));
        nodes.add(new Vulcan_Node(9127210875299794782L));
        nodes.add(new Vulcan_Node(-3121621012635395049L));
        nodes.add(new Vulcan_Node(5627575452836567811L));
        nodes.add(new Vulcan_Node(4345720246612391945L));
        nodes.add(new Vulcan_Node(-2987207132099937157L));
        nodes.add(new Vulcan_Node(2718525029608824611L));
        nodes.add(new Vulcan_Node(1928462778601061980L));
        nodes.add(new Vulcan_Node(8726174620560326418L));
        nodes.add(new Vulcan_Node(3742312471085449325L));
        nodes.add(new Vulcan_Node(9172196962600855678L));
        nodes.add(new Vulcan_Node(-8457539779541178549L));
        nodes.add(new Vulcan_Node(5148847283195559037L));
        nodes.add(new Vulcan_Node(-6287796511558536662L));
        nodes.add(new Vulcan_Node(6728069329333144688L));
        nodes.add(new Vulcan_Node(-728759495188423120L));

        // Closes a batch of 221 nodes in the same way.
        shiftTable = (int[])shiftTable.clone();

        nodes.add(new Vulcan_Node(3123981817461308697L));
        nodes.add(new Vulcan_Node(-9069789736011624704L));
        nodes.add(new Vulcan_Node(-323664384510299095L));
        nodes.add(new Vulcan_Node(7371305299622091599L));
        nodes.add(new Vulcan_Node(-5118654025279893444L));
        nodes.add(new Vulcan_Node(8914889255355890013L));
        nodes.add(new Vulcan_Node(-6341878152146381740L));
        nodes.add(new Vulcan_Node(8719301639867663453L));
        nodes.add(new Vulcan_Node(1447485275231485462L));
        nodes.add(new Vulcan_Node(3000218305613173085L));
        nodes.add(new Vulcan_Node(5628421437479278969L));
        nodes.add(new Vulcan_Node(-464022640854493676L));
        nodes.add(new Vulcan_Node(-4503733056757245403L));
        nodes.add(new Vulcan_Node(5119989142457130753L));
        nodes.add(new Vulcan_Node(9057318678582108161L));
        nodes.add(new Vulcan_Node(1490790573133747500L));
        nodes.add(new Vulcan_Node(-6526284619751243769L));
        nodes.add(new Vulcan_Node(7948142709974031419L));
        nodes.add(new Vulcan_Node(-166781528820860339L));
        nodes.add(new Vulcan_Node(-2097328693574984093L));
        nodes.add(new Vulcan_Node(-4846623685971182474L));
        nodes.add(new Vulcan_Node(7404752823167592293L));
        nodes.add(new Vulcan_Node(-4655249128411810447L));
        nodes.add(new Vulcan_Node(3324069469948004682L));
        nodes.add(new Vulcan_Node(-3682584884556362398L));
        nodes.add(new Vulcan_Node(-2634301777958225283L));
        nodes.add(new Vulcan_Node(2019191113204726620L));
        nodes.add(new Vulcan_Node(-9095504018929749741L));
        nodes.add(new Vulcan_Node(-7768597088751846295L));
        nodes.add(new Vulcan_Node(7827637957870423658L));
        nodes.add(new Vulcan_Node(2590720253343633763L));
        nodes.add(new Vulcan_Node(-2074445615499076596L));
        nodes.add(new Vulcan_Node(4478877478060189823L));
        nodes.add(new Vulcan_Node(3871648429399759137L));
        nodes.add(new Vulcan_Node(5780224641161271655L));
        nodes.add(new Vulcan_Node(-587307018214525586L));
        nodes.add(new Vulcan_Node(-4713977051001056438L));
        nodes.add(new Vulcan_Node(8591023449897235973L));
        nodes.add(new Vulcan_Node(6496683859634571100L));
        nodes.add(new Vulcan_Node(-472878060695501236L));
        nodes.add(new Vulcan_Node(-3840600464305262995L));
        nodes.add(new Vulcan_Node(-3589405155502518259L));
        nodes.add(new Vulcan_Node(2763248056044434997L));
        nodes.add(new Vulcan_Node(4692043840546359380L));
        nodes.add(new Vulcan_Node(-1848123464957624244L));
        nodes.add(new Vulcan_Node(2045980452423856442L));
        nodes.add(new Vulcan_Node(-117892202448721551L));
        nodes.add(new Vulcan_Node(-5697288768445779184L));
        nodes.add(new Vulcan_Node(-2276005181197399426L));
        nodes.add(new Vulcan_Node(9174021919578190095L));
        nodes.add(new Vulcan_Node(8414178418449687143L));
        nodes.add(new Vulcan_Node(964909248668401510L));
        nodes.add(new Vulcan_Node(-6420089835907853503L));
        nodes.add(new Vulcan_Node(1206668257124389910L));
        nodes.add(new Vulcan_Node(5228800532249141616L));
        nodes.add(new Vulcan_Node(4369205978830936126L));
        nodes.add(new Vulcan_Node(7729861559149491830L));
        nodes.add(new Vulcan_Node(-4683709738109657062L));
        nodes.add(new Vulcan_Node(-8134414797632320240L));
        nodes.add(new Vulcan_Node(1710424857346228286L));
        nodes.add(new Vulcan_Node(4533787663450792213L));
        nodes.add(new Vulcan_Node(5250712491123428927L));
        nodes.add(new Vulcan_Node(-7399998953575112158L));
        nodes.add(new Vulcan_Node(-7503459437579941063L));
        nodes.add(new Vulcan_Node(1759656563388384806L));
        nodes.add(new Vulcan_Node(6049160167533009731L));
        nodes.add(new Vulcan_Node(5662735568805587576L));
        nodes.add(new Vulcan_Node(-3287329673264815835L));
        nodes.add(new Vulcan_Node(-7202674938420357883L));
        nodes.add(new Vulcan_Node(8264077325419788549L));
        nodes.add(new Vulcan_Node(105829686699111191L));
        nodes.add(new Vulcan_Node(8639859108793276933L));
        nodes.add(new Vulcan_Node(-7929899358064994728L));
        nodes.add(new Vulcan_Node(-5603830156674993046L));
        nodes.add(new Vulcan_Node(3065385947166298415L));
        nodes.add(new Vulcan_Node(1590803408820128797L));
        nodes.add(new Vulcan_Node(8068534516492922392L));
        nodes.add(new Vulcan_Node(-8006462752586302146L));
        nodes.add(new Vulcan_Node(4415286755741161732L));
        nodes.add(new Vulcan_Node(7579467872633793618L));

        // Closes a batch of 80 nodes.
        shiftTable = (int[])shiftTable.clone();

        nodes.add(new Vulcan_Node(3353689417665180214L));
        nodes.add(new Vulcan_Node(-4890728051061267630L));
        nodes.add(new Vulcan_Node(-7765364972116597192L));
        nodes.add(new Vulcan_Node(-2950975812271981995L));
        nodes.add(new Vulcan_Node(-1865222533820919226L));
        nodes.add(new Vulcan_Node(-5935273144739166183L));
        nodes.add(new Vulcan_Node(-8726441470434619326L));
        nodes.add(new Vulcan_Node(6537978008560483175L));
        nodes.add(new Vulcan_Node(-4729355686354735841L));
        nodes.add(new Vulcan_Node(5261917703163211105L));
        nodes.add(new Vulcan_Node(382694519422632533L));
        nodes.add(new Vulcan_Node(-6230649450814295490L));
        nodes.add(new Vulcan_Node(-7011501018073908618L));
        nodes.add(new Vulcan_Node(8480807668178964840L));
        nodes.add(new Vulcan_Node(7316813999135947873L));
        nodes.add(new Vulcan_Node(-1978630551954399630L));
        nodes.add(new Vulcan_Node(-3450396147663272072L));
        nodes.add(new Vulcan_Node(8566344773080147277L));
        nodes.add(new Vulcan_Node(-7130493993344824022L));
        nodes.add(new Vulcan_Node(3074040277587997737L));
        nodes.add(new Vulcan_Node(-3215216590703372718L));
        nodes.add(new Vulcan_Node(668392685647621974L));
        nodes.add(new Vulcan_Node(-8299355380725830290L));
        nodes.add(new Vulcan_Node(-2141160178662731760L));
        nodes.add(new Vulcan_Node(-5552714407979987888L));
        nodes.add(new Vulcan_Node(-8514174249124482292L));
        nodes.add(new Vulcan_Node(-267538969170167187L));
        nodes.add(new Vulcan_Node(-6015945704533227926L));
        nodes.add(new Vulcan_Node(2848645146241511730L));
        nodes.add(new Vulcan_Node(8732403067646632451L));
        nodes.add(new Vulcan_Node(7447266920259331606L));
        nodes.add(new Vulcan_Node(3746081854878348656L));
        nodes.add(new Vulcan_Node(9027048670226612759L));
        nodes.add(new Vulcan_Node(-5150537824674051723L));
        nodes.add(new Vulcan_Node(-8856255601204710879L));
        nodes.add(new Vulcan_Node(-1603063408204147182L));
        nodes.add(new Vulcan_Node(-4379963049119602342L));
        nodes.add(new Vulcan_Node(-2354106643511466664L));
        nodes.add(new Vulcan_Node(-8438222519059515827L));
        nodes.add(new Vulcan_Node(-8525241284021267915L));
        nodes.add(new Vulcan_Node(-4713631510949118869L));
        nodes.add(new Vulcan_Node(5494197952805683322L));
        nodes.add(new Vulcan_Node(-2803714062836393466L));
        nodes.add(new Vulcan_Node(834350807942076220L));
        nodes.add(new Vulcan_Node(-2803025750978137237L));
        nodes.add(new Vulcan_Node(-3639592030903621369L));
        nodes.add(new Vulcan_Node(-3205221769422207620L));
        nodes.add(new Vulcan_Node(6137169999648429155L));
        nodes.add(new Vulcan_Node(1845155904071928601L));
        nodes.add(new Vulcan_Node(1881462987446087967L));
        nodes.add(new Vulcan_Node(8994150716039412784L));
        nodes.add(new Vulcan_Node(-689266450110917261L));
        nodes.add(new Vulcan_Node(2870767467022586685L));
        nodes.add(new Vulcan_Node(3416893677099904837L));
        nodes.add(new Vulcan_Node(5604288906048632072L));
        nodes.add(new Vulcan_Node(4794574540075488122L));
        nodes.add(new Vulcan_Node(-8873369584428817349L));
        nodes.add(new Vulcan_Node(-4199752890653780871L));
        nodes.add(new Vulcan_Node(-1746150380386033081L));
        nodes.add(new Vulcan_Node(-7275157191837229502L));
        nodes.add(new Vulcan_Node(1464668239948125706L));
        nodes.add(new Vulcan_Node(-1989670409584258754L));
        nodes.add(new Vulcan_Node(-4100623189401528040L));
        nodes.add(new Vulcan_Node(-9022342751689801679L));
        nodes.add(new Vulcan_Node(-1297874714300681867L));
        nodes.add(new Vulcan_Node(-6984393055181507250L));
        nodes.add(new Vulcan_Node(-859300423905213946L));
        nodes.add(new Vulcan_Node(-5175754230219423683L));
        nodes.add(new Vulcan_Node(4679689865775202595L));
        nodes.add(new Vulcan_Node(2848532333699623434L));
        nodes.add(new Vulcan_Node(-6101318258513184912L));
        nodes.add(new Vulcan_Node(-4916973882150029207L));
        nodes.add(new Vulcan_Node(-6277451035331749555L));
        nodes.add(new Vulcan_Node(980234207379701280L));
        nodes.add(new Vulcan_Node(6620208133880536149L));
        nodes.add(new Vulcan_Node(3363289285053783387L));
        nodes.add(new Vulcan_Node(-3175150297517903003L));
        nodes.add(new Vulcan_Node(-8600416641602506940L));
        nodes.add(new Vulcan_Node(-3299980457845877485L));
        nodes.add(new Vulcan_Node(2123386905965069918L));
        nodes.add(new Vulcan_Node(6114029935015278708L));
        nodes.add(new Vulcan_Node(-3371568838790535065L));
        nodes.add(new Vulcan_Node(-5278880873848158683L));
        nodes.add(new Vulcan_Node(3620838319557240908L));
        nodes.add(new Vulcan_Node(-8316126234860352408L));
        nodes.add(new Vulcan_Node(2128711266520349557L));
        nodes.add(new Vulcan_Node(1660862800821763670L));
        nodes.add(new Vulcan_Node(-8027156411800809878L));
        nodes.add(new Vulcan_Node(1090949195215716356L));
        nodes.add(new Vulcan_Node(3849647630193561094L));
        nodes.add(new Vulcan_Node(-5254885491080214472L));
        nodes.add(new Vulcan_Node(6204725911977086024L));
        nodes.add(new Vulcan_Node(6707797091292015721L));
        nodes.add(new Vulcan_Node(-1988124221269519528L));
        nodes.add(new Vulcan_Node(5092529663763261197L));
        nodes.add(new Vulcan_Node(2016028107744740408L));
        nodes.add(new Vulcan_Node(2900481677748932119L));
        nodes.add(new Vulcan_Node(648173356358948150L));
        nodes.add(new Vulcan_Node(-4226564601689169858L));
        nodes.add(new Vulcan_Node(-4335322383944857512L));
        nodes.add(new Vulcan_Node(-6016061986573194912L));
        nodes.add(new Vulcan_Node(-7176060433647764159L));
        nodes.add(new Vulcan_Node(2942344384811892567L));
        nodes.add(new Vulcan_Node(6092988999849727017L));
        nodes.add(new Vulcan_Node(3945225378372948229L));
        nodes.add(new Vulcan_Node(-5645814257619978902L));
        nodes.add(new Vulcan_Node(1785667623295804164L));
        nodes.add(new Vulcan_Node(5101505602929939221L));
        nodes.add(new Vulcan_Node(5487859664203196249L));
        nodes.add(new Vulcan_Node(-5720851097316669648L));
        nodes.add(new Vulcan_Node(-3785204615371068055L));
        nodes.add(new Vulcan_Node(-561986025123427258L));
        nodes.add(new Vulcan_Node(470761896148187473L));
        nodes.add(new Vulcan_Node(-857798012934833099L));
        nodes.add(new Vulcan_Node(-6330894209310279593L));
        nodes.add(new Vulcan_Node(7139268433438188557L));
        nodes.add(new Vulcan_Node(9106837350205382004L));
        nodes.add(new Vulcan_Node(5411332552963557386L));
        nodes.add(new Vulcan_Node(7933151961286681106L));
        nodes.add(new Vulcan_Node(-2892079223345912974L));
        nodes.add(new Vulcan_Node(6982561687063692631L));
        nodes.add(new Vulcan_Node(2719761414824180064L));
        nodes.add(new Vulcan_Node(-8728583861384937694L));
        nodes.add(new Vulcan_Node(-2321847920782466177L));
        nodes.add(new Vulcan_Node(2777521335515563352L));
        nodes.add(new Vulcan_Node(-5004973603669270194L));
        nodes.add(new Vulcan_Node(9163881514320632424L));
        nodes.add(new Vulcan_Node(-4450156830168333756L));
        nodes.add(new Vulcan_Node(9022710403794182422L));
        nodes.add(new Vulcan_Node(7843972757221422894L));
        nodes.add(new Vulcan_Node(-8447990974203036899L));
        nodes.add(new Vulcan_Node(5878388923139080493L));
        nodes.add(new Vulcan_Node(-4133067880340619408L));
        nodes.add(new Vulcan_Node(4343648983921339206L));
        nodes.add(new Vulcan_Node(5024685564347393621L));
        nodes.add(new Vulcan_Node(4866371535087567714L));
        nodes.add(new Vulcan_Node(2628180531315318072L));
        nodes.add(new Vulcan_Node(-8972810740805988305L));
        nodes.add(new Vulcan_Node(-8010469905465125831L));
        nodes.add(new Vulcan_Node(-7154064171073873332L));
        nodes.add(new Vulcan_Node(1461356700224937042L));
        nodes.add(new Vulcan_Node(98801013476167000L));
        nodes.add(new Vulcan_Node(-630565617635933577L));
        nodes.add(new Vulcan_Node(-2923660292679716530L));
        nodes.add(new Vulcan_Node(-8000052327432781205L));
        nodes.add(new Vulcan_Node(2877340485581057856L));
        nodes.add(new Vulcan_Node(-2700898613642777271L));
        nodes.add(new Vulcan_Node(5199370076986222699L));
        nodes.add(new Vulcan_Node(-7581939487537450731L));
        nodes.add(new Vulcan_Node(2179653435652298003L));
        nodes.add(new Vulcan_Node(-1345552540003111049L));
        nodes.add(new Vulcan_Node(1027617938134274568L));
        nodes.add(new Vulcan_Node(-8315145766711593684L));
        nodes.add(new Vulcan_Node(2780905536902388534L));
        nodes.add(new Vulcan_Node(-1667862483904418024L));
        nodes.add(new Vulcan_Node(-3583275351917121211L));
        nodes.add(new Vulcan_Node(-4737090727306786044L));
        nodes.add(new Vulcan_Node(1331216929299961183L));
        nodes.add(new Vulcan_Node(-1241739169435989729L));
        nodes.add(new Vulcan_Node(-1021050309461968010L));
        nodes.add(new Vulcan_Node(8949170418377121573L));
        nodes.add(new Vulcan_Node(-1027276572384110223L));
        nodes.add(new Vulcan_Node(-550100803298838720L));
        nodes.add(new Vulcan_Node(-920235981772234156L));
        nodes.add(new Vulcan_Node(1998750113306284382L));
        nodes.add(new Vulcan_Node(-9143248736720514975L));
        nodes.add(new Vulcan_Node(-7818190187401558403L));
        nodes.add(new Vulcan_Node(-3162165788155607192L));
        nodes.add(new Vulcan_Node(5414940549013959692L));
        nodes.add(new Vulcan_Node(4806474729330816058L));
        nodes.add(new Vulcan_Node(5314988679666910211L));
        nodes.add(new Vulcan_Node(6982668010006073115L));
        nodes.add(new Vulcan_Node(-2465590116038820228L));
        nodes.add(new Vulcan_Node(6526893981964949074L));
        nodes.add(new Vulcan_Node(-6194151172155161281L));
        nodes.add(new Vulcan_Node(8630599462842298898L));
        nodes.add(new Vulcan_Node(-22056709181439950L));
        nodes.add(new Vulcan_Node(7841026110869319964L));
        nodes.add(new Vulcan_Node(-3431964442040488336L));
        nodes.add(new Vulcan_Node(4336759233672801839L));
        nodes.add(new Vulcan_Node(-4818018289031333811L));
        nodes.add(new Vulcan_Node(1858801153554425710L));
        nodes.add(new Vulcan_Node(-5407591726371152001L));
        nodes.add(new Vulcan_Node(458869154562108713L));
        nodes.add(new Vulcan_Node(-6120672096660523923L));
        nodes.add(new Vulcan_Node(-1573077873219249141L));
        nodes.add(new Vulcan_Node(-3400235870762790794L));
        nodes.add(new Vulcan_Node(8603852188278464302L));
        nodes.add(new Vulcan_Node(-216471682221518735L));
        nodes.add(new Vulcan_Node(4958488947543730786L));
        nodes.add(new Vulcan_Node(2617601700128523360L));
        nodes.add(new Vulcan_Node(1935099800016483434L));
        nodes.add(new Vulcan_Node(-8851653639451196121L));
        nodes.add(new Vulcan_Node(703647420220481895L));
        nodes.add(new Vulcan_Node(-5829641327573384108L));
        nodes.add(new Vulcan_Node(6701836975809850721L));
        nodes.add(new Vulcan_Node(-1728184293609821078L));
        nodes.add(new Vulcan_Node(-1802124911314707856L));
        nodes.add(new Vulcan_Node(2649808558380673853L));
        nodes.add(new Vulcan_Node(-8770921637106683093L));
        nodes.add(new Vulcan_Node(-9022305052714319615L));
        nodes.add(new Vulcan_Node(-3641495095642281187L));
        nodes.add(new Vulcan_Node(-4729485338924484294L));
        nodes.add(new Vulcan_Node(5163113304774476137L));
        nodes.add(new Vulcan_Node(6121189468112493070L));
        nodes.add(new Vulcan_Node(2260753270295613747L));
        nodes.add(new Vulcan_Node(5447368382983191900L));
        nodes.add(new Vulcan_Node(-2783852683762409981L));
        nodes.add(new Vulcan_Node(2982911575606719503L));
        nodes.add(new Vulcan_Node(418506796835376732L));
        nodes.add(new Vulcan_Node(4573654158771594273L));
        nodes.add(new Vulcan_Node(6089619787186807407L));
        nodes.add(new Vulcan_Node(-8024073409900724384L));
        nodes.add(new Vulcan_Node(9133873434019287659L));
        nodes.add(new Vulcan_Node(1348424155780968308L));
        nodes.add(new Vulcan_Node(6513276877409274716L));
        nodes.add(new Vulcan_Node(-7817902869606204298L));
        nodes.add(new Vulcan_Node(-7067165855987920604L));
        nodes.add(new Vulcan_Node(2002520142872203095L));
        nodes.add(new Vulcan_Node(-6087898490378273711L));
        nodes.add(new Vulcan_Node(8743249348057432853L));
        nodes.add(new Vulcan_Node(5155296734268770562L));
        nodes.add(new Vulcan_Node(-2383373866280366833L));
        nodes.add(new Vulcan_Node(5044812922513473382L));
        nodes.add(new Vulcan_Node(-3078837164674525831L));
        nodes.add(new Vulcan_Node(-4062729010651707550L));
        nodes.add(new Vulcan_Node(7857124971844231711L));
        nodes.add(new Vulcan_Node(5457968541179511401L));
        nodes.add(new Vulcan_Node(-5756814311169447862L));
        nodes.add(new Vulcan_Node(-2328398497679838418L));
        nodes.add(new Vulcan_Node(5037984042970560812L));
        nodes.add(new Vulcan_Node(-5821246296106742657L));
        nodes.add(new Vulcan_Node(-5598522630953587699L));
        nodes.add(new Vulcan_Node(-6915720826048005328L));
        nodes.add(new Vulcan_Node(-1757531524893795772L));
        nodes.add(new Vulcan_Node(7711366347596515359L));
        nodes.add(new Vulcan_Node(-2508344940770375843L));
        nodes.add(new Vulcan_Node(-1958901065989171903L));
        nodes.add(new Vulcan_Node(6593865677046990909L));

        // Last clone, after a batch of 239 nodes; the final 85 nodes below share it.
        shiftTable = (int[])shiftTable.clone();

        nodes.add(new Vulcan_Node(4294148454648727092L));
        nodes.add(new Vulcan_Node(-1403135501874259611L));
        nodes.add(new Vulcan_Node(669894455170059330L));
        nodes.add(new Vulcan_Node(5969115259296313885L));
        nodes.add(new Vulcan_Node(6006074756119032913L));
        nodes.add(new Vulcan_Node(-7087094550249005235L));
        nodes.add(new Vulcan_Node(-1700128685116273294L));
        nodes.add(new Vulcan_Node(-2701714164910619092L));
        nodes.add(new Vulcan_Node(3750132386748992080L));
        nodes.add(new Vulcan_Node(8055117132173116784L));
        nodes.add(new Vulcan_Node(-8022141185680785037L));
        nodes.add(new Vulcan_Node(6003798324848002385L));
        nodes.add(new Vulcan_Node(7864245387436781866L));
        nodes.add(new Vulcan_Node(-2432284427432697735L));
        nodes.add(new Vulcan_Node(-5723260322880248553L));
        nodes.add(new Vulcan_Node(-8231066441305293495L));
        nodes.add(new Vulcan_Node(-5716782213702986430L));
        nodes.add(new Vulcan_Node(-6065315107958657453L));
        nodes.add(new Vulcan_Node(-8089463602689788585L));
        nodes.add(new Vulcan_Node(8267949031799818814L));
        nodes.add(new Vulcan_Node(-501014590016411067L));
        nodes.add(new Vulcan_Node(-7417813050321278416L));
        nodes.add(new Vulcan_Node(8467561015506104600L));
        nodes.add(new Vulcan_Node(-953182606337653900L));
        nodes.add(new Vulcan_Node(-4409572277925425069L));
        nodes.add(new Vulcan_Node(-2984150602136508061L));
        nodes.add(new Vulcan_Node(2425815659940105290L));
        nodes.add(new Vulcan_Node(6202629222000764253L));
        nodes.add(new Vulcan_Node(3167090477094296677L));
        nodes.add(new Vulcan_Node(2375016374088837392L));
        nodes.add(new Vulcan_Node(1755159740002316903L));
        nodes.add(new Vulcan_Node(5816256118218694922L));
        nodes.add(new Vulcan_Node(-8371596391687840489L));
        nodes.add(new Vulcan_Node(-8946268129329818829L));
        nodes.add(new Vulcan_Node(7691106236346789404L));
        nodes.add(new Vulcan_Node(5347372426458345493L));
        nodes.add(new Vulcan_Node(-795585369112892359L));
        nodes.add(new Vulcan_Node(8589521086970508554L));
        nodes.add(new Vulcan_Node(-5491431801700760458L));
        nodes.add(new Vulcan_Node(-3653459661474739192L));
        nodes.add(new Vulcan_Node(1965948575058990346L));
        nodes.add(new Vulcan_Node(4108480581253664294L));
        nodes.add(new Vulcan_Node(2525337852744631316L));
        nodes.add(new Vulcan_Node(-3976816553450396890L));
        nodes.add(new Vulcan_Node(8903072313838479922L));
        nodes.add(new Vulcan_Node(2292313479567609205L));
        nodes.add(new Vulcan_Node(4722844739823544416L));
        nodes.add(new Vulcan_Node(7686699201968476699L));
        nodes.add(new Vulcan_Node(-6562554514220268235L));
        nodes.add(new Vulcan_Node(2320794911495513669L));
        nodes.add(new Vulcan_Node(7320299521338147397L));
        nodes.add(new Vulcan_Node(2805911437997031956L));
        nodes.add(new Vulcan_Node(683020884408656649L));
        nodes.add(new Vulcan_Node(6126207642105232432L));
        nodes.add(new Vulcan_Node(-7176016269284514297L));
        nodes.add(new Vulcan_Node(-8033835911069254896L));
        nodes.add(new Vulcan_Node(-4521680277892617610L));
        nodes.add(new Vulcan_Node(-7722464984245934535L));
        nodes.add(new Vulcan_Node(-3864758102832358841L));
        nodes.add(new Vulcan_Node(3136819754763617106L));
        nodes.add(new Vulcan_Node(4612127509001437001L));
        nodes.add(new Vulcan_Node(4877576988565574146L));
        nodes.add(new Vulcan_Node(-3993831536360412311L));
        nodes.add(new Vulcan_Node(3497127873665015327L));
        nodes.add(new Vulcan_Node(810648566345487735L));
        nodes.add(new Vulcan_Node(212666162098105862L));
        nodes.add(new Vulcan_Node(5248894219456725363L));
        nodes.add(new Vulcan_Node(3300269710224254300L));
        nodes.add(new Vulcan_Node(8846503112951411755L));
        nodes.add(new Vulcan_Node(6109567338086971938L));
        nodes.add(new Vulcan_Node(5251722195395330154L));
        nodes.add(new Vulcan_Node(-5330291147265649367L));
        nodes.add(new Vulcan_Node(7565058400581352239L));
        nodes.add(new Vulcan_Node(-4211887087490862059L));
        nodes.add(new Vulcan_Node(-4939719026944369907L));
        nodes.add(new Vulcan_Node(-4983052400759416743L));
        nodes.add(new Vulcan_Node(3542674163069123398L));
        nodes.add(new Vulcan_Node(-1487119450460742355L));
        nodes.add(new Vulcan_Node(3910139209092479572L));
        nodes.add(new Vulcan_Node(5393760485569384472L));
        nodes.add(new Vulcan_Node(-7428051292777401773L));
        nodes.add(new Vulcan_Node(-5438727553116681666L));
        nodes.add(new Vulcan_Node(-2649220214809800625L));
        nodes.add(new Vulcan_Node(8597908996122952484L));
        nodes.add(new Vulcan_Node(2101404646864295476L));

        // Replaces the table with a different 64-entry literal only after every starting node is
        // built. Those nodes keep the first table's values, while lookup's index and every node
        // built later use this one. The static block sorts right after this returns, and since the
        // sort reads each node's own array, this swap does not affect it.
        shiftTable = new int[] {-13,-46,-2,-14,2,-33,-19,-17,-42,-30,-46,-18,-37,13,-23,-6,-24,14,-28,-11,-38,6,-32,-36,17,19,-10,-35,-6,18,11,-17,-29,-20,6,-28,10,23,33,30,24,-10,-2,-9,2,-15,28,46,17,37,42,10,9,20,32,-2,46,2,38,36,15,29,35,28};
    }

    /**
     * Runs once when the class is initialized, after the field initializers have set maxDepth to
     * 17 and shiftBase to 52. The order matters. bitMasks must exist before initNodes so the nodes
     * capture a filled array and computeHash can test bits during the sort. nodes must exist
     * before initNodes adds to it.
     */
    static
    {
        // Set before any lookup can run, so the modulo there never sees zero.
        rebuildInterval = 128;

        bitMasks = new long[64];

        // Doubles on each pass: 1, 2, 4 and so on up to 1L << 63.
        long workingBit = 1L;

        for(int i = 0; i < 64; i++) {
            bitMasks[i] = workingBit;
            // After the last pass the bit shifts out and workingBit ends at 0, which is never
            // stored.
            workingBit <<= 1;
        }

        // Created here so getLock never returns null once the class is ready.
        lock = new Object();
        extras = new Vector();

        nodes = new ArrayList();

        // Adds the 1152 starting nodes and leaves shiftTable set to the second literal.
        initNodes();

        // Set before sorting. The sort keeps the size, so all 1152 starting nodes become reachable
        // by index.
        sortedCount = nodes.size();

        // Orders the starting nodes by their top 8 remapped bits, so lookup's index i returns the
        // node at rank i in that order. With 1152 entries, ranges shrink to one element by the
        // eleventh level of nesting, well inside maxDepth.
        sortNodes();
    }
}
