// Stand-in for the engine's net request holder (app.net.WebRequest); its Result is the response every HTTP call answers with.
package app.net;

public final class WebRequest {
    private WebRequest() {
    }

    public static class Result extends NetResponse {
        public Result(int status, byte[] body) {
            super(status, body);
        }

        public String getText() {
            return getResultAsString();
        }
    }
}
