package pinball.element;

import app.core.BodyFactory;
import app.core.NumberUtil;
import app.game.RenderContext;
import app.game.GameRenderer;
import app.game.TableController;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * A rollover group ("RolloverGroupElement"): lights that a ball switches on by rolling over
 * them. When the last one is on, the group is complete and the table delegate hears of it
 * (onRolloverGroupComplete). An "indicator" group has no sensors: only the table's rules advance it.
 */
public final class Rollover extends GameElement {

    /** One light of the group, and the sensor a ball rolls over. */
    public static final class Entry {
        /** The lamp index (ZPinball.rolloverLights) of this light, unique on the table. */
        public int id;
        public String textureName;
        public float radius;
        public float x;
        public float y;
        public int[] color;
        public boolean on;
        public Body body;
    }

    /** The next lamp index to give out; TableController sets it to 0 before a table is built. */
    public static int nextLampId = 0;

    public final ArrayList<Entry> entries = new ArrayList<>();
    public final ArrayList<Body> bodies = new ArrayList<>();
    /** Off while the table is tilted: balls then switch no light on. */
    public boolean active = true;
    /** Off once the group has paid out for good: balls then switch no light on. */
    public boolean armed = true;
    /** The group's own lamp, e.g. "extra ball lit". */
    public boolean lit = false;

    @Override
    public void configure(Map params, World world) {
        List lights = (List) params.get("rollovers");
        boolean indicator = Boolean.TRUE.equals(params.get("indicator"));
        for (int i = 0; i < lights.size(); i++) {
            Map light = (Map) lights.get(i);
            List position = (List) light.get("position");
            Entry entry = new Entry();
            entry.id = nextLampId++;
            entry.x = NumberUtil.toFloat(position.get(0), 0f);
            entry.y = NumberUtil.toFloat(position.get(1), 0f);
            entry.radius = NumberUtil.toFloat(light.get("radius"), 0.4f);
            entry.textureName = (String) light.get("texture");
            entry.color = color != null ? color : new int[] {255, 255, 0};
            if (!indicator) {
                entry.body = BodyFactory.createCircleBody(world, entry.x, entry.y, entry.radius);
                entry.body.fixtures.get(0).setSensor();
                bodies.add(entry.body);
            }
            entries.add(entry);
        }
    }

    /**
     * A ball on one of the lights switches it on (100 points, or the group's "score"); the light
     * that completes the group hands the group to the table delegate.
     */
    @Override
    public void onCollision(Body ball, Body self) {
        if (!active || !armed) {
            return;
        }
        // A finished group starts over, so it can complete again (the table's combos need it).
        if (isComplete()) {
            clearLights();
        }
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = entries.get(i);
            if (entry.body == self && !entry.on) {
                entry.on = true;
                TableController.addScore(score > 0 ? score : 100);
                TableController.playSound(TableController.targetSound, TableController.soundVolume);
                if (isComplete() && TableController.tableDelegate != null) {
                    TableController.tableDelegate.onRolloverGroupComplete(this);
                }
                return;
            }
        }
    }

    /** Switches the next light on, as a step of the table's own progress. */
    public void advance() {
        for (int i = 0; i < entries.size(); i++) {
            if (!entries.get(i).on) {
                entries.get(i).on = true;
                return;
            }
        }
    }

    /** Every light is on. */
    public boolean isComplete() {
        for (int i = 0; i < entries.size(); i++) {
            if (!entries.get(i).on) {
                return false;
            }
        }
        return !entries.isEmpty();
    }

    /** Finishes the group: every light stays on until a ball starts it over or it is refreshed. */
    public void complete() {
        for (int i = 0; i < entries.size(); i++) {
            entries.get(i).on = true;
        }
    }

    /** Starts the group over with its lamp lit (e.g. "extraball ready"). */
    public void refresh() {
        clearLights();
        lit = true;
    }

    /** Starts the group over so it can complete again. */
    public void rearm() {
        clearLights();
        armed = true;
    }

    /** The group as a new game finds it. */
    public void reset() {
        clearLights();
        active = true;
        armed = true;
        lit = false;
    }

    public int litCount() {
        int count = 0;
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).on) {
                count++;
            }
        }
        return count;
    }

    private void clearLights() {
        for (int i = 0; i < entries.size(); i++) {
            entries.get(i).on = false;
        }
    }

    @Override
    public void prepare(RenderContext context) {
    }

    /** The lights are drawn into the table's background, each with its lamp. */
    @Override
    public void initialize(RenderContext context) {
        ((GameRenderer) context).drawRollovers(entries);
    }

    @Override
    public Collection<Body> getBodies() {
        return bodies;
    }
}
