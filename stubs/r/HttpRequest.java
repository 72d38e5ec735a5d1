// Stand-in for the engine's HTTP request (r.HttpRequest): the method, the URL and the form content.
package r;

public class HttpRequest {
    public final String httpMethod;
    public String url;
    public String content;

    public HttpRequest(String method) {
        httpMethod = method;
    }

    public String url() {
        return url;
    }

    public String content() {
        return content;
    }
}
