// Stand-in for the engine's HTTP response under another readable name (app.runtime.ServerResponse).
package app.runtime;

public interface ServerResponse extends r.HttpResponse {
}
