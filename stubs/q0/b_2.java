// Stand-in for the transport library's priority enum (q0.b_2).
package q0;

public enum b_2 {
    DEFAULT, VERY_LOW, HIGHEST
}
