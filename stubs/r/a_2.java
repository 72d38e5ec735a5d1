// Stand-in for the engine's application-type test (r.a_2): a(from, to) is true when the running platform's type number lies in [from, to); 0 is Android.
package r;

public final class a_2 {
    public static int type;

    public static boolean a(int from, int to) {
        return type >= from && type < to;
    }
}
