package fi.ralberel.zpinball;

import fi.ralberel.zpinball.android.AndroidLauncher;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches the game's activity under Robolectric, with the score-server stand-in on
 * 127.0.0.1, and runs a script of lines (frames N, tap TEXT, touch X Y, key CODE, type TEXT,
 * restart, show), printing the current screen, the texts drawn in the last frame and the audio
 * device's non-silent samples after each line.
 * The script is the file named by -Dscript, or "frames 3", "frames 300".
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {

    @Test
    public void run() throws Exception {
        String script = System.getProperty("script");
        List<String> lines = script == null || script.isEmpty()
                ? List.of("frames 3", "frames 300") : Files.readAllLines(Paths.get(script));
        GameDriver driver = new GameDriver();
        try {
            for (String line : lines) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] words = line.split(" ", 2);
                String arg = words.length > 1 ? words[1] : "";
                switch (words[0]) {
                    case "frames": driver.frames(Integer.parseInt(arg)); break;
                    case "tap": if (!driver.tap(arg)) System.out.println("no \"" + arg + "\" to tap"); break;
                    case "touch": {
                        String[] xy = arg.split(" ");
                        driver.touch(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
                        break;
                    }
                    case "key": driver.key(Integer.parseInt(arg)); break;
                    case "type": driver.type(arg); break;
                    case "restart": {
                        // A second start of the app, on the same device and settings.
                        driver.controller.pause().stop().destroy();
                        driver.controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
                        break;
                    }
                    case "show": break;
                    default: System.out.println("unknown line: " + line);
                }
                System.out.println("== " + line);
                if (driver.activity().isFinishing()) {
                    System.out.println("activity finishing");
                    break;
                }
                Object screen = driver.screen();
                System.out.println("screen: " + (screen == null ? "none" : screen.getClass().getSimpleName()));
                for (String text : driver.texts()) System.out.println("  " + text);
                System.out.println("audio: " + app.audio.AudioOutput.nonSilentSamples + " non-silent samples so far");
            }
        } finally {
            driver.stop();
        }
    }
}
