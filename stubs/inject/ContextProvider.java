// Stand-in for the service library's injected provider: get() gives the provided value.
package inject;

public interface ContextProvider {
    Object get();
}
