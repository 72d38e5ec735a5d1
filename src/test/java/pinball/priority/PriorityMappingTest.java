/*
 * Checks that PriorityMapping turns every q0.Priority into a value and back unchanged, that value
 * 2 gives HIGHEST, and that value 3 is refused with an IllegalArgumentException carrying a fixed
 * message.
 */
package pinball.priority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import q0.Priority;

@RunWith(RobolectricTestRunner.class)
public class PriorityMappingTest {

    @Test
    public void mapsBothWays() {
        for (Priority priority : Priority.values()) {
            assertEquals(priority, PriorityMapping.fromValue(PriorityMapping.toValue(priority)));
        }
        assertEquals(Priority.HIGHEST, PriorityMapping.fromValue(2));
    }

    @Test
    public void unknownValueIsRefused() {
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> PriorityMapping.fromValue(3));
        assertEquals("Unknown Priority for value 3", e.getMessage());
    }
}
