// Stand-in for the engine's input event under a readable name (app.input.InputEvent); a SceneEvent.
package app.input;

public class InputEvent extends app.scene.SceneEvent {
}
