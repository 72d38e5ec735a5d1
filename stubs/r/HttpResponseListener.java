// Stand-in for the engine's HTTP response listener (r.HttpResponseListener): handleHttpResponse(response) on an answer, failed(error) on failure.
package r;

public interface HttpResponseListener {
    void handleHttpResponse(HttpResponse response);

    void failed(Throwable t);
}
