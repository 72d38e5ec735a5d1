// Stand-in for the engine's HTTP response interface (r.k_2).
package r;

public interface k_2 {
}
