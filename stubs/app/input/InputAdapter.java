// Stand-in for the engine's stage under a readable name (app.input.InputAdapter); an f0.h_2.
package app.input;

public class InputAdapter extends f0.h_2 {
}
