// Stand-in for the engine's skin under another readable name (app.core.UiSkin); an h0.Skin.
package app.core;

public class UiSkin extends h0.Skin {
}
