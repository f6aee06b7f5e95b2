/*
 * Holds values in an access-ordered LinkedHashMap, so iteration runs from least to most recently
 * used. size is the sum of sizeOf over all entries. put adds to size and then trims from the
 * eldest end until size is within maxSize, passing over keys on the keep list. The public methods
 * other than the constructor are synchronized on the cache.
 */
package com.beltetix.filecache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Least-recently-used memory cache bounded by the total size that sizeOf gives its entries.
 * Keys on the keep list are passed over when making room.
 */
public class MemoryLruCache<K, V> {
    /**
     * The true flag makes get move an entry to the end of the order, which marks it as recently
     * used.
     */
    private final LinkedHashMap<K, V> map = new LinkedHashMap<K, V>(0, 0.75f, true);
    private final int maxSize;
    private int size;
    private List<K> keepList = new ArrayList<K>();

    public MemoryLruCache(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.maxSize = maxSize;
    }

    /** The cost of one entry; 1 each unless a subclass says otherwise. */
    protected int sizeOf(Object key, Object value) {
        return 1;
    }

    public synchronized V get(K key) {
        if (key == null) {
            return null;
        }
        return map.get(key);
    }

    public synchronized V put(K key, V value) {
        if (key == null || value == null) {
            return null;
        }
        V previous = map.put(key, value);
        // When a key is replaced, the new cost is added and the old one subtracted, so the key is
        // counted once.
        size += sizeOf(key, value);
        if (previous != null) {
            size -= sizeOf(key, previous);
        }
        trimToSize(maxSize);
        return previous;
    }

    public synchronized V remove(K key) {
        V previous = map.remove(key);
        if (previous != null) {
            size -= sizeOf(key, previous);
        }
        return previous;
    }

    public synchronized void evictAll() {
        map.clear();
        size = 0;
    }

    @SuppressWarnings("unchecked")
    public synchronized void setKeepList(List<?> keys) {
        keepList = keys == null ? new ArrayList<K>() : new ArrayList<K>((List<K>) keys);
    }

    public synchronized int size() {
        return size;
    }

    private void trimToSize(int max) {
        Iterator<Map.Entry<K, V>> it = map.entrySet().iterator();
        while (size > max && it.hasNext()) {
            Map.Entry<K, V> eldest = it.next();
            // Kept keys stay even when they are the eldest; if only kept keys remain, the loop
            // ends with size still above max.
            if (keepList.contains(eldest.getKey())) {
                continue;
            }
            it.remove();
            size -= sizeOf(eldest.getKey(), eldest.getValue());
        }
    }
}
