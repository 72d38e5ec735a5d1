// Stand-in for the engine's platform logger (app.platform.AppLogger).
package app.platform;

public interface AppLogger {
    void log(String tag, String message);
}
