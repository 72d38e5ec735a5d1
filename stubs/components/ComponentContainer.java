// Stand-in for the service library's component container: gives the component of a type.
package components;

public interface ComponentContainer {
    <T> T get(Class<T> type);
}
