// Stand-in for the transport library's priority enum (q0.Priority).
package q0;

public enum Priority {
    DEFAULT, VERY_LOW, HIGHEST
}
