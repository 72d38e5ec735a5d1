// Stand-in for the engine's object pools (util.ListPool): of(type) gives the pool for a type, obtain() reuses a freed object or makes one, free(object) returns it.
package util;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

public final class ListPool<T> {
    private static final Map<Class<?>, ListPool<?>> POOLS = new HashMap<>();

    private final Class<T> type;
    private final ArrayDeque<T> free = new ArrayDeque<>();

    private ListPool(Class<T> type) {
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ListPool<T> of(Class<T> type) {
        ListPool<T> pool = (ListPool<T>) POOLS.get(type);
        if (pool == null) {
            pool = new ListPool<>(type);
            POOLS.put(type, pool);
        }
        return pool;
    }

    public synchronized T obtain() {
        T object = free.poll();
        if (object != null) {
            return object;
        }
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new j0.EngineException("Unable to create a new instance of " + type.getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    public static void free(Object object) {
        if (object == null) {
            throw new IllegalArgumentException("object cannot be null.");
        }
        ListPool<Object> pool = (ListPool<Object>) of(object.getClass());
        synchronized (pool) {
            // Freed objects are kept with no cap and no reset call, and a pool is made for a new
            // type, while the engine caps each free list, resets poolable objects and ignores
            // objects of types that have no pool.
            pool.free.push(object);
        }
    }
}
