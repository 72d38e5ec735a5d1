package app.game;

/**
 * What the elements are given to build their visuals in: the game's renderer (GameRenderer).
 */
public interface RenderContext {
}
