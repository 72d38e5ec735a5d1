// Stand-in for the service library's component factory: makes a component from the container.
package components;

public interface ComponentRegistrar {
    Object create(ComponentContainer container);
}
