// Stand-in for the engine's Android preferences (t.r_2) on SharedPreferences; writes go through the editor b until flushed with b()/flush().
package t;

import android.content.SharedPreferences;

public class r_2 {
    public final SharedPreferences prefs;
    public SharedPreferences.Editor b;

    public r_2(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public void a() {
        if (b == null) {
            b = prefs.edit();
        }
    }

    public void b() {
        if (b != null) {
            b.commit();
            b = null;
        }
    }

    public void flush() {
        b();
    }

    public boolean c(String key) {
        return prefs.getBoolean(key, false);
    }

    public int d(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public int getInteger(String key, int defValue) {
        return d(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return d(key, defValue);
    }

    public String f(String key) {
        return prefs.getString(key, "");
    }

    public String getString(String key) {
        return f(key);
    }

    public String get(String key) {
        return f(key);
    }

    public String g(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public String getString(String key, String defValue) {
        return g(key, defValue);
    }

    public void i(String key, int value) {
        a();
        b.putInt(key, value);
    }

    public void j(String key, String value) {
        a();
        b.putString(key, value);
    }

    public void putString(String key, String value) {
        j(key, value);
    }

    public void putBoolean(String key, boolean value) {
        a();
        b.putBoolean(key, value);
    }
}
