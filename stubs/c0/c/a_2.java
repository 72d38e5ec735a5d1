// Stand-in for the engine's HTTP response (c0.c.a_2): the status b (b.a is the code) and the whole body, a() as a stream, b() as text.
package c0.c;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class a_2 implements r.Response, app.framework.HttpResponse, app.runtime.ServerResponse {
    public final r.m_2 b;
    public final byte[] body;

    public a_2(int status, byte[] body) {
        this.b = new r.m_2(status);
        this.body = body;
    }

    public InputStream a() {
        return new ByteArrayInputStream(body);
    }

    public String b() {
        return new String(body, StandardCharsets.UTF_8);
    }
}
