// Stand-in for the engine's input multiplexer (app.runtime.InputChain): hands each event to its processors in order until one handles it.
package app.runtime;

import app.framework.InputProcessor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each dispatch first copies the processor list, so a processor added while an event is being
 * handled only receives later events; false comes back when the list is empty or no processor
 * takes the event.
 */
public class InputChain implements InputProcessor {
    public final List<InputProcessor> processors = new ArrayList<>();

    public InputChain(InputProcessor... first) {
        processors.addAll(Arrays.asList(first));
    }

    public void addProcessor(InputProcessor processor) {
        if (processor == null) {
            throw new NullPointerException("processor cannot be null");
        }
        processors.add(processor);
    }

    private InputProcessor[] snapshot() {
        return processors.toArray(new InputProcessor[0]);
    }

    @Override
    public boolean keyDown(int keycode) {
        for (InputProcessor p : snapshot()) if (p.keyDown(keycode)) return true;
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        for (InputProcessor p : snapshot()) if (p.keyUp(keycode)) return true;
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        for (InputProcessor p : snapshot()) if (p.keyTyped(character)) return true;
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        for (InputProcessor p : snapshot()) if (p.touchDown(screenX, screenY, pointer, button)) return true;
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        for (InputProcessor p : snapshot()) if (p.touchUp(screenX, screenY, pointer, button)) return true;
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        for (InputProcessor p : snapshot()) if (p.touchDragged(screenX, screenY, pointer)) return true;
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        for (InputProcessor p : snapshot()) if (p.mouseMoved(screenX, screenY)) return true;
        return false;
    }

    @Override
    public boolean scrolled(int amount) {
        for (InputProcessor p : snapshot()) if (p.scrolled(amount)) return true;
        return false;
    }
}
