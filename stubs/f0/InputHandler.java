// Stand-in for the engine's stage under a readable name (f0.InputHandler); an f0.Stage.
package f0;

public class InputHandler extends Stage {
}
