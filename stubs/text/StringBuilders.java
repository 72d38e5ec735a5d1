// Stand-in for the engine's string builder helper (text.StringBuilders): of(text) starts a StringBuilder.
package text;

public final class StringBuilders {
    private StringBuilders() {
    }

    public static StringBuilder of(String text) {
        return new StringBuilder(text);
    }
}
