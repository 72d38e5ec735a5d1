// Stand-in for the engine's HTTP response listener under its readable name (app.framework.HttpResponseListener).
package app.framework;

public interface HttpResponseListener extends r.l_2 {
    void onSuccess(HttpResponse response);

    void onFailure(Throwable t);

    @Override
    default void a(r.k_2 response) {
        onSuccess((HttpResponse) response);
    }

    @Override
    default void b(Throwable t) {
        onFailure(t);
    }
}
