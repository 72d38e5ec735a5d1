// Stand-in for the engine's HTTP response under a readable name (app.net.NetResponse).
package app.net;

import java.io.InputStream;

public class NetResponse extends c0.c.ConnectionResponse {
    public NetResponse(int status, byte[] body) {
        super(status, body);
    }

    public InputStream getStream() {
        return getResultAsStream();
    }
}
