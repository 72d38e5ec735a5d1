// Stand-in for the engine's static holder under its readable name (app.core.Gdx); the same fields as h0.Gdx.
package app.core;

public class Gdx extends h0.Gdx {
}
