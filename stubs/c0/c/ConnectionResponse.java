// Stand-in for the engine's HTTP response under a readable name (c0.c.ConnectionResponse).
package c0.c;

import java.io.InputStream;

public class ConnectionResponse extends a_2 {
    public ConnectionResponse(int status, byte[] body) {
        super(status, body);
    }

    public InputStream getInputStream() {
        return a();
    }
}
