// Stand-in for the engine's static holder of the backend objects under app.core (app.core.Engine); an h0.Gdx.
package app.core;

public class Engine extends h0.Gdx {
}
