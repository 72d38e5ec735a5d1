// Stand-in for the engine's HTTP response listener under another readable name (r.ResponseListener).
package r;

public interface ResponseListener extends HttpResponseListener {
    void onResponse(Response result);

    void onFailure(Throwable t);

    @Override
    default void handleHttpResponse(HttpResponse response) {
        onResponse((Response) response);
    }

    @Override
    default void failed(Throwable t) {
        onFailure(t);
    }
}
