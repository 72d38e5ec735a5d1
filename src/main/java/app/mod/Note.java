package app.mod;

// One pattern cell as the player reads it: note (1-96, 97 is key-off, 0 none), instrument, volume column, effect and its parameter.
public final class Note {
    public int note;
    public int instrument;
    public int volume;
    public int effect;
    public int param;
}
