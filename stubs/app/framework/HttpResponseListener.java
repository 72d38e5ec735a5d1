// Stand-in for the engine's HTTP response listener under its readable name (app.framework.HttpResponseListener).
package app.framework;

public interface HttpResponseListener extends r.HttpResponseListener {
    void onSuccess(HttpResponse response);

    void onFailure(Throwable t);

    @Override
    default void handleHttpResponse(r.HttpResponse response) {
        onSuccess((HttpResponse) response);
    }

    @Override
    default void failed(Throwable t) {
        onFailure(t);
    }
}
