/*
 * Keeps key/value entries in a doubly linked list from head to tail, where find scans by key
 * equality and remove unlinks the found entry. Every iterator() call registers a new ascending
 * iterator in the weak listener map, and remove notifies all registered listeners before
 * unlinking, so live iterators can move off the removed entry. equals, hashCode and toString all
 * walk the map through iterator(), so each of them also registers a listener.
 */
package collections;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

// Linked Map has entries with links to previous and next entries
// Linked map is navigable with iterators
// sub classes can expose an index, need to derive from this class
public class LinkedMap<K, V> implements Iterable<Map.Entry<K, V>> {
    /**
     * remove updates head when the removed entry has no prev and tail when it has no next.
     */
    public Entry<K, V> head;
    public Entry<K, V> tail;

    // iterators that must be told when an entry is removed
    public WeakHashMap<RemovalListener<K, V>, Boolean> listeners = new WeakHashMap<RemovalListener<K, V>, Boolean>();

    /**
     * Decremented by remove only when the key is found.
     */
    public int size = 0;

    public final boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof LinkedMap))
            return false;
        LinkedMap otherMap = (LinkedMap) other;
        // After the sizes match, entries are compared pairwise in list order, so two maps holding
        // the same pairs in a different order are not equal.
        if (size != otherMap.size) return false;
        Iterator<Map.Entry<K, V>> i1 = iterator();
        Iterator i2 = otherMap.iterator();
        while (i1.hasNext() && i2.hasNext()) {
            Map.Entry<K, V> o1 = i1.next();
            Object o2 = i2.next();
            if (!(o1 == null ? o2 == null : o1.equals(o2)))
                return false;
        }
        return !i1.hasNext() && !i2.hasNext();
    }

    public final String toString() {
        // Example: entries a=1 then b=2 produce "[a=1, b=2]"; an empty map produces "[]".
        StringBuilder sb = PixmapFormats.startBuilder("[");
        for (Iterator<Map.Entry<K, V>> i = iterator(); i.hasNext();) {
            Map.Entry<K, V> val = i.next();
            sb.append(val.toString());
            if (i.hasNext())
                sb.append(", ");
        }
        return sb.append("]").toString();
    }

    /*
     * @param key key to search for in the table
     *
     * @return Entry with the key, or null when absent */
    public Entry<K, V> find(K key) {
        Entry<K, V> cursor = head;
        while (cursor != null) {
            // The stored key's equals is used, so when keys repeat, the first match from head
            // wins, and a null argument matches nothing.
            if (cursor.key.equals(key))
                break;
            cursor = cursor.next;
        }
        return cursor;
    }

    public final int hashCode() {
        int hash = 0;
        for (Iterator<Map.Entry<K, V>> it = iterator(); it.hasNext();)
            hash += it.next().hashCode();
        return hash;
    }

    @Override
    public final Iterator<Map.Entry<K, V>> iterator() {
        AscendingIterator it = new AscendingIterator(head, tail);
        // The iterator is a weak key, so it stays registered for removal notices only while
        // something else still references it.
        listeners.put(it, false);
        return it;
    }

    /*
     * @param key name of the object to retrieve
     *
     * @return the object removed from the table */
    public V remove(K key) {
        Entry<K, V> entry = find(key);
        // An absent key returns null and leaves size and the listeners untouched.
        if (entry == null) return null;
        --size;
        // Listeners run before unlinking, so they can still follow entry.prev and entry.next to step off
        // the entry.
        if (!listeners.isEmpty()) {
            for (LinkedMap.RemovalListener<K, V> l : listeners.keySet()) {
                l.onRemove(entry);
            }
        }
        Entry<K, V> prev = entry.prev;
        Entry<K, V> next = entry.next;
        if (prev != null) prev.next = next;
        else head = next;
        // Example: removing B from A<->B<->C links A.next to C and C.prev to A; removing the only
        // entry sets both head and tail to null.
        if (entry.next != null) entry.next.prev = prev;
        else tail = prev;
        // The detached entry keeps no links into the list.
        entry.next = null;
        entry.prev = null;
        return entry.value;
    }

    public interface RemovalListener<K, V> {
        void onRemove(Entry<K, V> entry);
    }

    public static final class Entry<K, V> implements Map.Entry<K, V> {
        public K key;
        public V value;
        public Entry<K, V> prev, next;

        @Override
        public final boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof LinkedMap.Entry))
                return false;
            Entry obj = (Entry) other;
            // key and value are dereferenced directly here and in hashCode, so an entry with a
            // null key or value throws NullPointerException.
            return key.equals(obj.key) && value.equals(obj.value);
        }

        @Override
        public final K getKey() {
            return key;
        }

        @Override
        public final V getValue() {
            return value;
        }

        @Override
        public final int hashCode() {
            return key.hashCode() ^ value.hashCode();
        }

        @Override
        public final V setValue(V o) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public final String toString() {
            return key + "=" + value;
        }
    }

    /**
     * Walks forward from head, with beforeFirst marking the position before the first entry, so
     * head is read only on the first next call.
     */
    public final class ForwardIterator implements Iterator, RemovalListener<K, V> {
        public boolean beforeFirst;
        public Entry<K, V> cur;

        public ForwardIterator() {
            beforeFirst = true;
        }

        @Override
        public final void onRemove(Entry<K, V> entry) {
            // On removal of the current entry it steps back to the previous one, whose next
            // already skips the removed entry after unlinking; with no previous entry it returns
            // to before-first and restarts at the new head.
            if (entry == cur) {
                cur = cur.prev;
                beforeFirst = cur == null;
            }
        }

        @Override
        public final boolean hasNext() {
            return (beforeFirst ? head != null : cur != null && cur.next != null);
        }

        @Override
        public final Object next() {
            if (beforeFirst) {
                cur = head;
                beforeFirst = false;
            } else {
                cur = cur != null ? cur.next : null;
            }
            return cur;
        }
    }

    /**
     * Walks from cur to end inclusive, with step and stepBack fixing the direction, so one class
     * serves both ascending and descending walks.
     */
    public static abstract class NodeIterator<K, V> implements Iterator, RemovalListener<K, V> {
        public Entry<K, V> cur, end;

        public NodeIterator(Entry<K, V> start, Entry<K, V> end) {
            this.end = end;
            cur = start;
        }

        @Override
        public final void onRemove(Entry<K, V> entry) {
            // Example over A,B,C ascending: removing the cur B moves cur to C; removing the end C
            // while cur is A moves end back to B; removing an entry that is both cur and end ends
            // the walk.
            if (end == entry && entry == cur) {
                cur = end = null;
            }

            if (end == entry) {
                end = stepBack(end);
            }
            if (cur == entry) {
                cur = cur != end && end != null ? step(cur) : null;
            }
        }

        @Override
        public final Object next() {
            Entry<K, V> current = cur;
            // Once cur reaches end, or end is null, the following cur is null. Example: start A,
            // end C returns A, B, C, then hasNext is false; an empty map starts with cur null.
            cur = cur != end && end != null ? step(cur) : null;
            return current;
        }

        @Override
        public final boolean hasNext() {
            return cur != null;
        }

        /**
         * Return the previous node
         */
        public abstract Entry<K, V> stepBack(Entry<K, V> node);

        /**
         * Return next node
         */
        public abstract Entry<K, V> step(Entry<K, V> node);
    }

    public static final class AscendingIterator<K, V> extends NodeIterator<K, V> {
        public AscendingIterator(Entry<K, V> start, Entry<K, V> end) {
            super(start, end);
        }

        @Override
        public final Entry<K, V> stepBack(Entry<K, V> node) {
            return node.prev;
        }

        @Override
        public final Entry<K, V> step(Entry<K, V> node) {
            return node.next;
        }
    }

    /**
     * step goes to prev, so the walk must start at tail and end at head.
     */
    public static final class DescendingIterator<K, V> extends NodeIterator<K, V> {
        public DescendingIterator(Entry<K, V> start, Entry<K, V> end) {
            super(start, end);
        }

        @Override
        public final Entry<K, V> stepBack(Entry<K, V> node) {
            return node.next;
        }

        @Override
        public final Entry<K, V> step(Entry<K, V> node) {
            return node.prev;
        }
    }
}
