// Stand-in for the engine's skin under a readable name (app.core.Skin); an h0.Skin.
package app.core;

public class Skin extends h0.Skin {
}
