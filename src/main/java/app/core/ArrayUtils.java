/*
 * Stateless static helpers: rounding array sizes up to fixed allocation steps, binary search over
 * a sorted prefix of an int array, equality that tolerates null, and building a URL-encoded query
 * string.
 */
package app.core;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;
import graphics.Color;

public final class ArrayUtils {

    public ArrayUtils() {
        new Color(1.0f, 1.0f, 1.0f, 1.0f);
        new Color(1.0f, 1.0f, 1.0f, 1.0f);
    }

    /**
     * Converts the count to bytes, rounds up and converts back. For example, need 10 gives 40
     * bytes, rounded to 52, so 13 ints.
     */
    public static int idealArraySize(int need) {
        return idealByteArraySize(need * 4) / 4;
    }

    private static int idealByteArraySize(int size) {
        // Returns the first value of the form 2^i - 12 that is at least size. A size too large for
        // every step is returned unchanged.
        for (int i = 4; i < 32; i++) if (size <= (1 << i) - 12) return (1 << i) - 12;
        return size;
    }

    /**
     * Only the first size elements are searched, and they must be sorted ascending. A miss returns
     * ~insertionPoint, which is always negative. For example, searching 5 in {1,3,7} ends with lo
     * 2 and returns -3.
     */
    public static int binarySearch(int[] array, int size, int value) {
        int lo = 0;
        int hi = size - 1;

        while (lo <= hi) {
            // The unsigned shift keeps the midpoint right even when lo + hi overflows int.
            final int mid = (lo + hi) >>> 1;
            final int midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }

    /**
     * Being zero-length, these can be shared by every caller without copying.
     */
    public static final Object[] EMPTY_OBJECTS  = new Object[0];

    public static final int[] EMPTY_INTS = new int[0];

    public static boolean objectsEqual(Object a, Object b) {
        // True for two nulls or the same reference; otherwise only a.equals(b) decides.
        return a == b || a != null && a.equals(b);
    }

    /**
     * Key order follows the map's key iteration, and each pair is encoded as form data in UTF-8,
     * so a space becomes +. A null value makes URLEncoder.encode throw NullPointerException.
     */
    public static String buildQueryString(Map<String, String> params) {
        Set<String> set = params.keySet();
        StringBuilder sb = new StringBuilder();

        for (String key : set) {
            String value = params.get(key);

            try {
                key = URLEncoder.encode(key, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this path is not
                // expected to run.
                throw new IllegalArgumentException(e);
            }
            sb.append(key);
            sb.append("=");

            try {
                value = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalArgumentException(e);
            }
            sb.append(value);
            sb.append("&");
        }

        // Drops the trailing & left by the last pair. An empty map skips this and returns an empty
        // string.
        if (sb.length() > 0) sb.deleteCharAt(sb.length() - 1);

        return sb.toString();
    }

}
