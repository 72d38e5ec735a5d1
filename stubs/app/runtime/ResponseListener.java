// Stand-in for the engine's HTTP response listener under another readable name (app.runtime.ResponseListener).
package app.runtime;

public interface ResponseListener extends r.HttpResponseListener {
    void onResponse(ServerResponse response);

    void onFailure(Throwable error);

    @Override
    default void handleHttpResponse(r.HttpResponse response) {
        onResponse((ServerResponse) response);
    }

    @Override
    default void failed(Throwable t) {
        onFailure(t);
    }
}
