// Stand-in for the engine's HTTP request under its readable name (app.framework.HttpRequest); the same request as r.HttpRequest.
package app.framework;

public class HttpRequest extends r.HttpRequest {
    public HttpRequest(String method) {
        super(method);
    }
}
