/*
 * Covers ArrayUtils: a binary search over the first n values that returns ~insertionPoint on a
 * miss, and query-string building that form-encodes pairs in map order.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class ArrayUtilsTest {

    @Test
    public void binarySearchFindsOrGivesInsertionPoint() {
        // Only the first 4 values are searched, so the trailing 0 is ignored. For 3, which falls
        // between 2 and 5, the result is ~1; for 20, past the end, it is ~4.
        int[] values = {2, 5, 9, 14, 0};
        assertEquals(2, ArrayUtils.binarySearch(values, 4, 9));
        assertEquals(~1, ArrayUtils.binarySearch(values, 4, 3));
        assertEquals(~4, ArrayUtils.binarySearch(values, 4, 20));
    }

    @Test
    public void queryStringEncodesPairsInOrder() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("field", "3");
        params.put("nick name", "A&B");
        assertEquals("field=3&nick+name=A%26B", ArrayUtils.buildQueryString(params));
        assertEquals("", ArrayUtils.buildQueryString(new LinkedHashMap<>()));
    }
}
