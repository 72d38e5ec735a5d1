// Stand-in for the service library's provider: supplies a value on each call.
package providers;

public interface ComponentProvider {
    Object supply();
}
