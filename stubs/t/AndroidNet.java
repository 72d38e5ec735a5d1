// Stand-in for the engine's Android net client (t.AndroidNet): HTTP over HttpURLConnection on its own thread, answers delivered on the render thread; the system property zpinball.scoreHost replaces the https://scores.example prefix.
package t;

import app.framework.HttpRequest;
import app.framework.HttpResponseListener;
import app.net.WebRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class AndroidNet {
    public static final String SCORE_HOST = "https://scores.example";

    public static String resolve(String url) {
        String host = System.getProperty("zpinball.scoreHost");
        if (host != null && !host.isEmpty() && url.startsWith(SCORE_HOST)) {
            return host + url.substring(SCORE_HOST.length());
        }
        return url;
    }

    public void send(HttpRequest request, HttpResponseListener listener) {
        sendHttpRequest(request, listener);
    }

    public void sendHttpRequest(final r.HttpRequest request, final r.HttpResponseListener listener) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final WebRequest.Result result = fetch(request);
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            listener.handleHttpResponse(result);
                        }
                    });
                } catch (final Exception e) {
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            listener.failed(e);
                        }
                    });
                }
            }
        }, "net");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Listeners run on the render thread through postRunnable, or inline when no app is set, while
     * the engine's own client calls them on its network thread.
     */
    static void deliver(Runnable runnable) {
        if (h0.Gdx.app != null) {
            h0.Gdx.app.postRunnable(runnable);
        } else {
            runnable.run();
        }
    }

    static WebRequest.Result fetch(r.HttpRequest request) throws IOException {
        String method = request.httpMethod;
        String content = request.content();
        String url = resolve(request.url());
        boolean get = "GET".equalsIgnoreCase(method) || "HEAD".equalsIgnoreCase(method);
        if (get && content != null && !content.isEmpty()) {
            url = url + (url.contains("?") ? "&" : "?") + content;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            // Both timeouts are fixed at ten seconds here, while the engine takes them from the
            // request.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (!get && content != null) {
                byte[] body = content.getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = stream.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                }
            }
            return new WebRequest.Result(status, bytes.toByteArray());
        } finally {
            connection.disconnect();
        }
    }
}
