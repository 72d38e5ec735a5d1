/*
 * Lets an implementation decide how and when a deferred provider is called to produce a value.
 */
package callbacks;

public interface Resolver {
    <T> T resolve(Provider<T> provider);

    interface Provider<T> {
        T get();
    }
}
