// Stand-in for the engine's view of the current input processor as a multiplexer (app.platform.InputMux); setEnabled shows or hides text entry (the on-screen keyboard).
package app.platform;

import app.framework.InputProcessor;
import app.runtime.InputChain;

public class InputMux {
    public final t.AndroidInput input;

    public InputMux(t.AndroidInput input) {
        this.input = input;
    }

    public void addProcessor(InputProcessor processor) {
        InputProcessor current = input.processor;
        if (current instanceof InputChain) {
            ((InputChain) current).addProcessor(processor);
        } else if (current == null) {
            input.setInputProcessor(new InputChain(processor));
        } else {
            input.setInputProcessor(new InputChain(current, processor));
        }
    }

    public void setEnabled(boolean enabled) {
        input.setOnscreenKeyboardVisible(enabled);
    }
}
