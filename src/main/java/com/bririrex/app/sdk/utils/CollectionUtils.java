/*
 * Static helpers that run callback interfaces over lists, iterables and maps to count, filter,
 * find, map, flatten and group items, in the style of collection extension functions. Most methods
 * hand back null or do nothing when given a null collection, but size returns -1, count returns 0
 * and the grouping methods return an empty map. Every helper that collects results puts them in a
 * new list or map and leaves the input unchanged, and callbacks run in the collection's iteration
 * order.
 */
package com.bririrex.app.sdk.utils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * java 集合拓展
 */
public class CollectionUtils {
    public interface FindAction<T> {
        boolean invoke(T item);
    }

    public interface FilterAction<T> {
        boolean invoke(T item);
    }

    public interface ForEachAction<T> {
        void invoke(T item);
    }

    public interface ForEachIndexedAction<T> {
        void invoke(T item, int index);
    }

    public interface ForEachMapAction<K, V> {
        void invoke(K key, V value);
    }

    public interface MapAction<T, Result> {
        Result invoke(T item);
    }

    public interface CountAction<T> {
        boolean invoke(T item);
    }

    /**
     * A null key returned by invoke drops that item from every grouping result.
     */
    public interface GroupByAction<TargetKey, Origin> {
        @Nullable
        TargetKey invoke(Origin item);
    }

    /**
     * Runs the callback once per item and counts the true answers, so a null collection counts as
     * 0 and so does an empty one.
     */
    public static <T> int count(Iterable<T> col, CountAction<T> action) {
        if (col == null) {
            return 0;
        }
        int count = 0;
        for (T item : col) {
            if (action.invoke(item)) {
                count ++;
            }
        }
        return count;
    }

    public interface FirstMatchAction<T> {
        boolean invoke(T item);
    }

    /**
     * Returns -1 for a null list, which lets callers tell a missing list from an empty one (0).
     */
    public static <T> int size(@Nullable List<T> col) {
        if (col == null)
            return -1;

        return col.size();
    }

    /**
     * Builds a new list of the items that pass, in their original order, and returns null instead
     * of an empty list when the input is null.
     */
    public static <T> List<T> filter(@Nullable List<T> collection, FilterAction<T> action) {
        if (collection == null)
            return null;

        List<T> result = (List<T>) new ArrayList<>();
        for (T item: collection) {
            if (action.invoke(item))
                result.add(item);
        }

        return result;
    }

    @Nullable
    public static <T> T findOrNull(@Nullable Iterable<T> col, FindAction<T> action) {
        if (col == null) {
            return null;
        } else {
            // The do-while tests the callback only after fetching an item, so it stops at the
            // first match and falls through to null when the iterator runs out.
            Iterator iterator = col.iterator();

            Object item;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                item = iterator.next();
            } while(!action.invoke((T) item));

            return (T)item;
        }
    }

    public static <T> boolean isNullOrEmpty(@Nullable List<T> collection) {
        return collection == null || collection.isEmpty();
    }

    @Nullable
    public static <T> T getOrNull(@Nullable List<T> collection, int index) {
        if (collection == null)
            return null;
        // Rejects negative indexes and any index past the end: for a 3-item list, index 3 fails 3
        // > 2 and gives null, and for an empty list size() - 1 is -1, so every index gives null.
        if (index < 0 || index > collection.size() - 1)
            return null;

        return collection.get(index);
    }


    /**
     * Null and empty lists both give null, so a null result does not prove the list was empty.
     */
    public static <T> T last(@Nullable List<T> collection) {
        if (isNullOrEmpty(collection)) return null;

        return collection.get(collection.size() - 1);
    }

    @Nullable
    public static <T, Result> List<Result> flatten(@Nullable Iterable<T> col, MapAction<T, Collection<Result>> action) {
        if (col == null) {
            return null;
        } else {
            List destination = (List)(new ArrayList());
            Iterator iterator = col.iterator();

            while(iterator.hasNext()) {
                Object item = iterator.next();
                destination.addAll(action.invoke((T) item));
            }
            return destination;
        }
    }

    @Nullable
    public static <T> T first(@Nullable List<T> collection, FirstMatchAction<T> action) {
        if (collection == null)
            return null;

        for (T item: collection) {
            if (action.invoke(item))
                return item;
        }
        return null;
    }

    @Nullable
    public static <T> T first(@Nullable List<T> collection) {
        if (isNullOrEmpty(collection)) {
            return null;
        }

        return collection.get(0);
    }

    /**
     * Indexes start at 0 and rise by one per item in iterator order.
     */
    public static <T> void foreachIndexed(@Nullable List<T> collection, ForEachIndexedAction<T> action) {
        int index = 0;
        if (collection == null) {
            return;
        } else {
            Iterator iterator = collection.iterator();

            while(iterator.hasNext()) {
                Object item = iterator.next();
                action.invoke((T) item, index++);
            }

        }
    }

    public static <T> void foreach(@Nullable Iterable<T> col, ForEachAction<T> action) {
        if (col == null) {
            return;
        }
        for (T item : col) {
            action.invoke(item);
        }
    }

    /**
     * Iterates the key set and looks each value up with get, so the callback sees keys in the
     * map's own iteration order.
     */
    public static <K, V> void foreach(@Nullable Map<K, V> map, ForEachMapAction<K, V> action) {
        if (map == null) {
            return;
        }
        for (K item : map.keySet()) {
            action.invoke(item, map.get(item));
        }
    }

    @Nullable
    public static <T, Result> List<Result> map(@Nullable Iterable<T> col, MapAction<T, Result> action) {
        if (col == null) {
            return null;
        } else {
            List destination = (List)(new ArrayList());
            Iterator iterator = col.iterator();

            while(iterator.hasNext()) {
                Object item = iterator.next();
                destination.add(action.invoke((T) item));
            }
            return destination;
        }
    }

    /**
     * Unlike map, null results are dropped, so the returned list can be shorter than the input.
     */
    @Nullable
    public static <T, Result> List<Result> mapNotNull(@Nullable Iterable<T> col, MapAction<T, Result> action) {
        if (col == null) {
            return null;
        }
        List<Result> rList = new ArrayList<>();
        Result result;
        for (T item : col) {
            result = action.invoke(item);
            if (result != null)
                rList.add(result);
        }
        return rList;
    }

    /**
     * A null list goes through foreach, which does nothing, so the result is an empty HashMap
     * rather than null; group order is that of HashMap while items within each group keep their
     * input order.
     */
    public static <TargetKey, Origin> Map<TargetKey, List<Origin>> groupBy(@Nullable List<Origin> col, GroupByAction<TargetKey, Origin> action) {
        final Map<TargetKey, List<Origin>> map = new HashMap<>();

        foreach(col, (o)-> {
            TargetKey key = action.invoke(o);
            if (key == null)
                return;

            if (map.containsKey(key)) {
                List<Origin> item = map.get(key);
                if (item != null)
                    item.add(o);
            } else {
                List<Origin> newList = new LinkedList<>();
                newList.add(o);
                map.put(key, newList);
            }

        });

        return map;
    }



    /**
     * LinkedHashMap keeps groups in the order each key is first seen: items 1, 2, 3 with keys a,
     * b, a give {a=[1, 3], b=[2]}.
     */
    public static <TargetKey, Origin> Map<TargetKey, List<Origin>> groupBySort(@Nullable Collection<Origin> col, GroupByAction<TargetKey, Origin> action) {
        if (col == null)
            return new LinkedHashMap<>();

        final Map<TargetKey, List<Origin>> map = new LinkedHashMap<>();

        foreach(col, (o)-> {
            TargetKey key = action.invoke(o);
            if (key == null)
                return;

            if (map.containsKey(key)) {
                List<Origin> item = map.get(key);
                if (item != null)
                    item.add(o);
            } else {
                List<Origin> newList = new LinkedList<>();
                newList.add(o);
                map.put(key, newList);
            }

        });

        return map;
    }

    /**
     * A List argument picks this overload over the Collection one because List is more specific;
     * the result is the same, and a null list yields an empty LinkedHashMap through foreach.
     */
    public static <TargetKey, Origin> Map<TargetKey, List<Origin>> groupBySort(@Nullable List<Origin> col, GroupByAction<TargetKey, Origin> action) {
        final Map<TargetKey, List<Origin>> map = new LinkedHashMap<>();

        foreach(col, (o)-> {
            TargetKey key = action.invoke(o);
            if (key == null)
                return;

            if (map.containsKey(key)) {
                List<Origin> item = map.get(key);
                if (item != null)
                    item.add(o);
            } else {
                List<Origin> newList = new LinkedList<>();
                newList.add(o);
                map.put(key, newList);
            }

        });

        return map;
    }
}
