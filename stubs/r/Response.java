// Stand-in for the engine's HTTP response under another readable name (r.Response).
package r;

public interface Response extends HttpResponse {
}
