// Stand-in for the engine's HTTP request under its readable name (app.framework.HttpRequest); the same request as r.j_2.
package app.framework;

public class HttpRequest extends r.j_2 {
    public String url;
    public String content;

    public HttpRequest(String method) {
        super(method);
    }

    @Override
    public String url() {
        return url != null ? url : b;
    }

    @Override
    public String content() {
        return content != null ? content : d;
    }
}
