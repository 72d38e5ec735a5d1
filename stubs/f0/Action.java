// Stand-in for the engine's actor action (f0.Action): step(delta) runs one frame of it and returns true once it is done.
package f0;

public abstract class Action {
    public Actor actor;

    public abstract boolean step(float delta);

    public void setActor(Actor actor) {
        this.actor = actor;
    }

    // Makes the action run again from its start (used by repeat and sequence).
    public void restart() {
    }
}
