// Stand-in for the engine's HTTP status (r.m_2): a is the status code.
package r;

public final class m_2 {
    public final int a;

    public m_2(int code) {
        a = code;
    }
}
