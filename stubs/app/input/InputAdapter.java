// Stand-in for the engine's stage under a readable name (app.input.InputAdapter); an f0.Stage.
package app.input;

public class InputAdapter extends f0.Stage {
}
