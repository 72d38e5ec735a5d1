// Stand-in for the engine's action factory (h0.q_2): a(type) a new action, i(seconds) fade in, p(...) sequence.
package h0;

public final class q_2 {
    private q_2() {
    }

    public static <T extends f0.a_2> T a(Class<T> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create action " + type.getName(), e);
        }
    }

    public static g0.a_2 i(float duration) {
        g0.a_2 fade = a(g0.a_2.class);
        fade.j = 1f;
        fade.d = duration;
        return fade;
    }

    public static g0.f p(f0.a_2... actions) {
        g0.f sequence = a(g0.f.class);
        for (f0.a_2 action : actions) sequence.actions.add(action);
        return sequence;
    }
}
