// Stand-in for the engine's input event (f0.InputEvent): listenerActor is the actor whose listener gets it, button the mouse button.
package f0;

public class InputEvent {
    public Actor listenerActor;
    public int button;
    public Actor target;
    public Stage stage;
    public int pointer;
    public float stageX;
    public float stageY;
}
