// Stand-in for the engine's HTTP response listener (r.l_2): a(response) on an answer, b(error) on failure.
package r;

public interface l_2 {
    void a(k_2 response);

    void b(Throwable t);
}
