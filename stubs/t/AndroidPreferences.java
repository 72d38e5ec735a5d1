// Stand-in for the engine's Android preferences (t.AndroidPreferences) on SharedPreferences; writes go through the editor until flushed with flush().
package t;

import android.content.SharedPreferences;

public class AndroidPreferences {
    public final SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public AndroidPreferences(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public void edit() {
        if (editor == null) {
            editor = prefs.edit();
        }
    }

    public void flush() {
        if (editor != null) {
            editor.commit();
            editor = null;
        }
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public int getInteger(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putInteger(String key, int value) {
        edit();
        editor.putInt(key, value);
    }

    public void putString(String key, String value) {
        edit();
        editor.putString(key, value);
    }

    public void putBoolean(String key, boolean value) {
        edit();
        editor.putBoolean(key, value);
    }
}
