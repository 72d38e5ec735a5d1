// Stand-in for the engine's skin under a readable name (app.core.Skin); an h0.o_2.
package app.core;

public class Skin extends h0.o_2 {
}
