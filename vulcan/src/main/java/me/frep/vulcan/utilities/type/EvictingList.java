/*
 * A LinkedList that limits its size on add. When the list already holds maxSize or more elements,
 * add drops the oldest (first) element before appending, so it keeps the most recent entries.
 */
package me.frep.vulcan.utilities.type;

import java.util.Collection;
import java.util.LinkedList;

public class EvictingList<T> extends LinkedList<T>
{
    private final int maxSize;
    
    public EvictingList(final int maxSize) {
        this.maxSize = maxSize;
    }
    
    public EvictingList(final Collection<? extends T> collection, final int maxSize) {
        super(collection);
        this.maxSize = maxSize;
    }
    
    public int getMaxSize() {
        return this.maxSize;
    }
    
    @Override
    public boolean add(final T t) {
        // With maxSize 3 and contents [a, b, c], add(d) removes a and leaves [b, c, d].
        if (isAtLeast(this.size(), this.maxSize)) {
            this.removeFirst();
        }
        return super.add(t);
    }
    
    public boolean isFull() {
        return isAtLeast(this.size(), this.getMaxSize());
    }
    
    private static boolean isAtLeast(final int value, final int limit) {
        return value >= limit;
    }
}
