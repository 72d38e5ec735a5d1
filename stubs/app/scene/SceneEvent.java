// Stand-in for the engine's input event under a readable name (app.scene.SceneEvent); an f0.InputEvent.
package app.scene;

public class SceneEvent extends f0.InputEvent {
}
