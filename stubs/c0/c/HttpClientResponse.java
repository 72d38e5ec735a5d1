// Stand-in for the engine's HTTP response (c0.c.HttpClientResponse): the status and the whole body, getResultAsStream() as a stream, getResultAsString() as text.
package c0.c;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class HttpClientResponse implements r.Response, app.framework.HttpResponse, app.runtime.ServerResponse {
    public final r.HttpStatus status;
    public final byte[] body;

    public HttpClientResponse(int status, byte[] body) {
        this.status = new r.HttpStatus(status);
        this.body = body;
    }

    public InputStream getResultAsStream() {
        return new ByteArrayInputStream(body);
    }

    public String getResultAsString() {
        return new String(body, StandardCharsets.UTF_8);
    }
}
