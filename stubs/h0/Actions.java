// Stand-in for the engine's action factory (h0.Actions): action(type) a new action, fadeIn(seconds), sequence(...).
package h0;

public final class Actions {
    private Actions() {
    }

    /**
     * Builds a new instance on each call, while the engine's factory takes actions from a pool.
     */
    public static <T extends f0.Action> T action(Class<T> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create action " + type.getName(), e);
        }
    }

    public static g0.AlphaAction fadeIn(float duration) {
        g0.AlphaAction fade = action(g0.AlphaAction.class);
        fade.alpha = 1f;
        fade.duration = duration;
        return fade;
    }

    public static g0.SequenceAction sequence(f0.Action... actions) {
        g0.SequenceAction sequence = action(g0.SequenceAction.class);
        for (f0.Action action : actions) sequence.actions.add(action);
        return sequence;
    }
}
