// Stand-in for the engine's HTTP response interface (r.HttpResponse).
package r;

public interface HttpResponse {
}
