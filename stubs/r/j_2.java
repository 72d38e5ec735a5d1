// Stand-in for the engine's HTTP request (r.j_2): method, URL in b, form content in d.
package r;

public class j_2 {
    public final String a;
    public String b;
    public String d;

    public j_2(String method) {
        a = method;
    }

    public String url() {
        return b;
    }

    public String content() {
        return d;
    }
}
