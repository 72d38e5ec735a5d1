// Stand-in for the engine's input event under a readable name (f0.Event); the stage hands this one to every listener, so each event name fits it.
package f0;

public class Event extends app.input.InputEvent {
}
