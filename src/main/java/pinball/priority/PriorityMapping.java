/*
 * Converts between three Priority constants and the integers 0, 1 and 2 in both directions, and
 * throws for anything outside that table.
 */
package pinball.priority;

import android.util.SparseArray;

import app.game.TextUtils;

import java.util.HashMap;

import q0.Priority;

public final class PriorityMapping {

	public static SparseArray<Priority> valueToPriority = new SparseArray<Priority>();
	public static HashMap<Priority, Integer> priorityToValue = new HashMap<Priority, Integer>();
	
	static {
		priorityToValue.put(Priority.DEFAULT, 0);
		priorityToValue.put(Priority.VERY_LOW, 1);
		priorityToValue.put(Priority.HIGHEST, 2);
		// Builds the reverse table from the forward one so the two agree; HashMap order is
		// unspecified, and SparseArray.append still keeps out-of-order keys sorted.
		for(Priority priority: priorityToValue.keySet()) {
			valueToPriority.append(priorityToValue.get(priority), priority);
		}
	}
	
	public static Priority fromValue(int value) {
		Priority priority = valueToPriority.get(value);
		// Only 0, 1 and 2 map; any other value throws.
		if(priority == null) {
			throw new IllegalArgumentException(TextUtils.concat("Unknown Priority for value ", value));
		}
		return priority;
	}
	
	public static int toValue(Priority priority) {
		Integer value = priorityToValue.get(priority);
		// Reached by any Priority constant outside the table, and by null.
		if(value == null) {
			throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
		}
		return value;
	}
	
}
