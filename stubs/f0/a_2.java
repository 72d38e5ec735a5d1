// Stand-in for the engine's actor action (f0.a_2): b(delta) runs one frame of it and returns true once it is done.
package f0;

public abstract class a_2 {
    public b_2 actor;

    public abstract boolean b(float delta);

    public void setActor(b_2 actor) {
        this.actor = actor;
    }

    // Makes the action run again from its start (used by repeat and sequence).
    public void restart() {
    }
}
