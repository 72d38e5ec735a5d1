// Stand-in for the engine's Android activity base class (app.platform.GameActivity), the type of AppContext.logger and h0.Gdx.app.
//
// Use: a subclass calls super.onCreate(state) and then initialize(listener) (or initialize(listener, config)) with
// the game's ApplicationListener. initialize creates the view and sets the statics of h0.Gdx and AppContext. On the
// main looper the activity then calls listener.create() and resize(1080, 1920) once, and then render() every 16 ms;
// runnables posted with postRunnable(Runnable) run before the next frame, and x.SpriteBatch.endFrame() closes each frame's texts.
// Touches on the view and keys on the activity go to the processor set through AppContext.input.setInputProcessor(...).
// GameActivity.current() and getGameView() give the running activity and its view, e.g. to
// inject MotionEvents or KeyEvents from a test.
package app.platform;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import app.core.AppContext;
import app.core.Services;
import app.framework.ApplicationListener;

import java.util.ArrayList;
import java.util.List;

public class GameActivity extends Activity implements AppLogger {
    public static final int DEFAULT_WIDTH = 1080;
    public static final int DEFAULT_HEIGHT = 1920;
    public static final long FRAME_MILLIS = 16;

    private static GameActivity current;

    public final t.AndroidGraphics graphics = new t.AndroidGraphics();
    public final t.AndroidInput input = new t.AndroidInput();
    public final t.AndroidNet net = new t.AndroidNet();
    public t.AndroidFiles files;
    public AppConfig config;
    public ApplicationListener listener;
    public View view;

    private final List<Runnable> runnables = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean created;
    private boolean running;
    private long lastFrameTime;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            frame();
            if (running) {
                handler.postDelayed(this, FRAME_MILLIS);
            }
        }
    };

    public static GameActivity current() {
        return current;
    }

    public View getGameView() {
        return view;
    }

    public void initialize(ApplicationListener listener) {
        initialize(listener, new AppConfig());
    }

    public void initialize(ApplicationListener listener, AppConfig config) {
        this.listener = listener;
        this.config = config;
        if (config.useAudio) {
            config.audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        files = new t.AndroidFiles(getAssets());
        // The size is fixed here and never follows the view's real layout, so the listener's only
        // resize call always gets 1080 by 1920.
        graphics.setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
        z.a.Display.density = getResources().getDisplayMetrics().density;
        view = new GameView(this);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        setContentView(view);
        view.requestFocus();
        current = this;

        h0.Gdx.app = this;
        h0.Gdx.graphics = graphics;
        h0.Gdx.input = input;
        h0.Gdx.files = files;
        h0.Gdx.net = net;
        h0.Gdx.gl = graphics.gl;
        AppContext.logger = this;
        AppContext.instance = this;
        AppContext.graphics = graphics;
        AppContext.viewport = graphics;
        AppContext.gl = graphics.gl;
        AppContext.input = input;
        AppContext.keyboard = input;
        AppContext.inputMux = new InputMux(input);
        AppContext.files = files;
        AppContext.context = files;
        AppContext.fileSystem = files;
        AppContext.httpClient = net;
        Services.app = this;
    }

    public void frame() {
        long now = SystemClock.uptimeMillis();
        if (!created) {
            created = true;
            lastFrameTime = now;
            listener.create();
            listener.resize(graphics.width, graphics.height);
        }
        Runnable[] posted;
        synchronized (runnables) {
            posted = runnables.toArray(new Runnable[0]);
            runnables.clear();
        }
        for (Runnable runnable : posted) {
            runnable.run();
        }
        graphics.deltaTime = (now - lastFrameTime) / 1000f;
        lastFrameTime = now;
        listener.render();
        x.SpriteBatch.endFrame();
    }

    public void postRunnable(Runnable runnable) {
        synchronized (runnables) {
            runnables.add(runnable);
        }
    }

    @Override
    public void log(String tag, String message) {
        Log.i(tag, message);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (listener == null) {
            return;
        }
        if (created) {
            listener.resume();
        }
        running = true;
        handler.removeCallbacks(frame);
        handler.post(frame);
    }

    @Override
    protected void onPause() {
        running = false;
        handler.removeCallbacks(frame);
        if (created) {
            listener.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (created) {
            listener.dispose();
            created = false;
        }
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    public boolean onViewTouch(MotionEvent event) {
        int action = event.getActionMasked();
        int index = event.getActionIndex();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                input.touchDown((int) event.getX(index), (int) event.getY(index), event.getPointerId(index));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                input.touchUp((int) event.getX(index), (int) event.getY(index), event.getPointerId(index));
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getPointerCount(); i++) {
                    input.touchDragged((int) event.getX(i), (int) event.getY(i), event.getPointerId(i));
                }
                break;
            default:
                break;
        }
        return true;
    }

    static char typedChar(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DEL:
                return '\b';
            case KeyEvent.KEYCODE_FORWARD_DEL:
                return (char) 127;
            case KeyEvent.KEYCODE_ENTER:
                return '\n';
            case KeyEvent.KEYCODE_ESCAPE:
                return (char) 27;
            default:
                try {
                    return (char) event.getUnicodeChar();
                } catch (RuntimeException e) {
                    return 0;
                }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        input.keyDown(keyCode);
        char character = typedChar(keyCode, event);
        if (character != 0) {
            input.keyTyped(character);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && input.isCatchBackKey()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        input.keyUp(keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK && input.isCatchBackKey()) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        String characters = event.getCharacters();
        if (keyCode == KeyEvent.KEYCODE_UNKNOWN && characters != null) {
            for (int i = 0; i < characters.length(); i++) {
                input.keyTyped(characters.charAt(i));
            }
            return true;
        }
        return super.onKeyMultiple(keyCode, repeatCount, event);
    }

    public static class GameView extends View {
        private final GameActivity activity;

        public GameView(GameActivity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return activity.onViewTouch(event);
        }
    }
}
