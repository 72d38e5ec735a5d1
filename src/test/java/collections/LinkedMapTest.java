/*
 * Tests LinkedMap and IndexedLinkedMap on chains built by hand in fill, so the tests use no insert
 * method of the map. fill links each entry after the current tail, raises size and, for the
 * indexed map, also puts the entry in its entries index. keys lists the map's keys in the order
 * its iterator returns them.
 */
package collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class LinkedMapTest {

    private static <M extends LinkedMap<String, Integer>> M fill(M map, String... keys) {
        for (int i = 0; i < keys.length; i++) {
            LinkedMap.Entry<String, Integer> entry = new LinkedMap.Entry<>();
            entry.key = keys[i];
            // Each value is the key's position in the arguments, so in a, b, c the key b holds 1.
            entry.value = i;
            // The new entry points back to the old tail. On an empty map it also becomes the head,
            // otherwise the old tail points forward to it.
            entry.prev = map.tail;
            if (map.tail == null) map.head = entry;
            else map.tail.next = entry;
            map.tail = entry;
            map.size++;
            // The indexed map's key index must hold every chained entry, or find and contains
            // would disagree with the chain.
            if (map instanceof IndexedLinkedMap) ((IndexedLinkedMap<String, Integer>) map).entries.put(keys[i], entry);
        }
        return map;
    }

    private static List<String> keys(LinkedMap<String, Integer> map) {
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : map) keys.add(entry.getKey());
        return keys;
    }

    @Test
    public void findAndRemoveUnlinkTheEntry() {
        LinkedMap<String, Integer> map = fill(new LinkedMap<>(), "a", "b", "c");
        assertEquals(Integer.valueOf(1), map.find("b").value);
        assertNull(map.find("x"));
        assertEquals(Integer.valueOf(1), map.remove("b"));
        // Removing a key that is already gone returns null and changes nothing.
        assertNull(map.remove("b"));
        assertEquals(List.of("a", "c"), keys(map));
        assertEquals(2, map.size);
        map.remove("a");
        map.remove("c");
        // Removing the last entries must clear both head and tail, and the empty map prints as [].
        assertNull(map.head);
        assertNull(map.tail);
        assertEquals("[]", map.toString());
    }

    @Test
    public void iteratorStepsOverEntriesRemovedWhileIterating() {
        LinkedMap<String, Integer> map = fill(new LinkedMap<>(), "a", "b", "c", "d");
        Iterator<Map.Entry<String, Integer>> it = map.iterator();
        List<String> seen = new ArrayList<>();
        seen.add(it.next().getKey());
        // After the iterator has returned a, the entries b and d are unlinked; the iterator must
        // then yield only c and not step onto a removed entry.
        map.remove("b");
        map.remove("d");
        while (it.hasNext()) seen.add(it.next().getKey());
        assertEquals(List.of("a", "c"), seen);

        // An iterator made before any call to next, on a map that is then emptied, must report no
        // entries.
        Iterator<Map.Entry<String, Integer>> last = map.iterator();
        map.remove("a");
        map.remove("c");
        assertFalse(last.hasNext());
    }

    @Test
    public void indexedMapFindsThroughItsIndexAndForgetsRemovedKeys() {
        IndexedLinkedMap<String, Integer> map = fill(new IndexedLinkedMap<>(), "a", "b");
        assertTrue(map.contains("b"));
        // find returns the stored entry itself, here the same object as the tail.
        assertSame(map.tail, map.find("b"));
        assertEquals(Integer.valueOf(0), map.remove("a"));
        assertFalse(map.contains("a"));
        assertEquals(List.of("b"), keys(map));
        // The indexed map must print like a plain map holding only b; the plain map gives b the
        // value 0, so replace makes it 1 to match.
        assertEquals(fill(new LinkedMap<>(), "b").toString().replace("0", "1"), map.toString());
    }
}
