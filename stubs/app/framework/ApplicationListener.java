// Stand-in for the engine's application listener (app.framework.ApplicationListener); the activity base calls it each frame.
package app.framework;

public interface ApplicationListener {
    void create();

    void resize(int width, int height);

    void render();

    void pause();

    void resume();

    void dispose();
}
