// Stand-in for the engine's HTTP response listener under another readable name (app.runtime.ResponseListener).
package app.runtime;

public interface ResponseListener extends r.l_2 {
    void onResponse(ServerResponse response);

    void onFailure(Throwable error);

    @Override
    default void a(r.k_2 response) {
        onResponse((ServerResponse) response);
    }

    @Override
    default void b(Throwable t) {
        onFailure(t);
    }
}
