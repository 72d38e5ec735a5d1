// Stand-in for the engine's HTTP status (r.HttpStatus): the status code.
package r;

public final class HttpStatus {
    public final int statusCode;

    public HttpStatus(int code) {
        statusCode = code;
    }
}
