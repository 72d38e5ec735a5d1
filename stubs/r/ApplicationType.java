// Stand-in for the engine's application-type test (r.ApplicationType): inRange(from, to) is true when the running platform's type number lies in [from, to); 0 is Android.
package r;

public final class ApplicationType {
    public static int type;

    public static boolean inRange(int from, int to) {
        return type >= from && type < to;
    }
}
