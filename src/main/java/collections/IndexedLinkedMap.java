/*
 * Adds a HashMap index to LinkedMap so find and contains look a key up directly instead of
 * scanning the list. remove drops the key from both the list and the index.
 */
package collections;

import java.util.HashMap;

public final class IndexedLinkedMap<K, V> extends LinkedMap<K, V> {
    public HashMap<K, Entry<K, V>> entries = new HashMap<K, Entry<K, V>>();

    public final boolean contains(K key) {
        return this.entries.containsKey(key);
    }

    @Override
    public final Entry<K, V> find(K key) {
        return this.entries.get(key);
    }

    @Override
    public final V remove(K key) {
        V removed = super.remove(key);
        this.entries.remove(key);
        return removed;
    }

}
