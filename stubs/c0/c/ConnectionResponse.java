// Stand-in for the engine's HTTP response under a readable name (c0.c.ConnectionResponse).
package c0.c;

import java.io.InputStream;

public class ConnectionResponse extends HttpClientResponse {
    public ConnectionResponse(int status, byte[] body) {
        super(status, body);
    }

    public InputStream getInputStream() {
        return getResultAsStream();
    }
}
