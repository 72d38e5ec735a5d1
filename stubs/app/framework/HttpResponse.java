// Stand-in for the engine's HTTP response under its readable name (app.framework.HttpResponse).
package app.framework;

public interface HttpResponse extends r.HttpResponse {
}
