package pinball.priority;

import android.util.SparseArray;

import app.game.TextUtils;

import java.util.HashMap;

import q0.b_2;

public final class PriorityMapping {

	public static SparseArray<b_2> valueToPriority = new SparseArray<b_2>();
	public static HashMap<b_2, Integer> priorityToValue = new HashMap<b_2, Integer>();
	
	static {
		priorityToValue.put(b_2.DEFAULT, 0);
		priorityToValue.put(b_2.VERY_LOW, 1);
		priorityToValue.put(b_2.HIGHEST, 2);
		// The reverse map is built from priorityToValue, so each value maps back to the priority
		// that produced it.
		for(b_2 p: priorityToValue.keySet()) {
			valueToPriority.append(priorityToValue.get(p), p);
		}
	}
	
	/**
	 * Throws IllegalArgumentException for any value other than 0, 1 or 2.
	 */
	public static b_2 fromValue(int value) {
		b_2 priority = valueToPriority.get(value);
		if(priority == null) {
			throw new IllegalArgumentException(TextUtils.concat("Unknown Priority for value ", value));
		}
		return priority;
	}
	
	public static int toValue(b_2 priority) {
		Integer value = priorityToValue.get(priority);
		if(value == null) {
			throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
		}
		return (int) value;
	}
	
}
