// Stand-in for the engine's growable array (util.FixtureList): items with a public size, iterable.
package util;

import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class FixtureList<T> implements Iterable<T> {
    public Object[] items = new Object[16];
    public int size;

    public void add(T value) {
        if (size == items.length) {
            // This list grows by doubling, while the engine's array grows to 1.75 times its size,
            // at least 8.
            items = Arrays.copyOf(items, Math.max(8, size * 2));
        }
        items[size++] = value;
    }

    @SuppressWarnings("unchecked")
    public T get(int index) {
        if (index >= size) {
            throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + size);
        }
        return (T) items[index];
    }

    public boolean contains(T value) {
        return indexOf(value) >= 0;
    }

    public int indexOf(T value) {
        for (int i = 0; i < size; i++) {
            if (items[i] == value) return i;
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    public T removeIndex(int index) {
        T value = get(index);
        System.arraycopy(items, index + 1, items, index, size - index - 1);
        items[--size] = null;
        return value;
    }

    public boolean removeValue(T value) {
        int index = indexOf(value);
        if (index < 0) return false;
        removeIndex(index);
        return true;
    }

    public void clear() {
        Arrays.fill(items, 0, size, null);
        size = 0;
    }

    @Override
    public Iterator<T> iterator() {
        return new Iterator<T>() {
            int index;

            @Override
            public boolean hasNext() {
                return index < size;
            }

            @Override
            @SuppressWarnings("unchecked")
            public T next() {
                if (index >= size) throw new NoSuchElementException(String.valueOf(index));
                return (T) items[index++];
            }

            @Override
            public void remove() {
                removeIndex(--index);
            }
        };
    }
}
