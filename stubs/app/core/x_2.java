// Stand-in for the engine's static holder of the backend objects under app.core (app.core.x_2); an h0.x_2.
package app.core;

public class x_2 extends h0.x_2 {
}
