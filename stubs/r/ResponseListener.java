// Stand-in for the engine's HTTP response listener under another readable name (r.ResponseListener).
package r;

public interface ResponseListener extends l_2 {
    void onResponse(Response result);

    void onFailure(Throwable t);

    @Override
    default void a(k_2 response) {
        onResponse((Response) response);
    }

    @Override
    default void b(Throwable t) {
        onFailure(t);
    }
}
