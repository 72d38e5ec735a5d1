package app.game;

import app.core.NumberUtil;

import pinball.element.GameElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A table's settings as its table file gives them: size, background, the atlas region of each
 * kind of element, colours, the launch lane, the drain and the ball outputs, and the elements
 * built from it.
 */
public final class Defaults {
    /** The width of walls and arcs that give no "Width" of their own. */
    public static float defaultWidth = 0.2f;

    public String name;
    public float width;
    public float height;
    /** Colour index (GameRenderer.colorFromIndex) of the score display. */
    public int fontColor;
    /** Colour index of walls and arcs; 0 leaves their own colour. */
    public int colorIndex;
    public String backgroundFile;

    public String flipperRegion;
    public String flipperLeftRegion;
    public String ballRegion;
    public String ballDonutRegion;
    public String slingshotRegion;
    public String targetRegion;
    public String rampRegion;
    public String kickerRegion;
    public String rolloverRegion;
    public String rolloverLargeRegion;
    public String dropTargetRegion;
    public String spinnerRegion;
    public String lightRegion;
    public String pegRegion;

    public float gravity;
    public float ballRadius;
    /** Where a new ball is put in the launch lane, and the upward speed it is launched with. */
    public float launchX;
    public float launchY;
    public float launchSpeed;
    /** A ball whose centre is inside this rectangle (minX, minY, maxX, maxY) is lost. */
    public float[] drain;
    /** Ball outputs by number from 1: x, y, velocity x, velocity y. */
    public List<float[]> outputs = new ArrayList<>();
    /** The element maps of the file, in order. */
    public List<Map> elementParams = new ArrayList<>();
    public ArrayList<GameElement> elements = new ArrayList<>();

    public Defaults(Map table) {
        name = (String) table.get("name");
        width = NumberUtil.toFloat(table.get("width"), 11f);
        height = NumberUtil.toFloat(table.get("height"), 20f);
        fontColor = (int) NumberUtil.toFloat(table.get("fontColor"), 31f);
        colorIndex = (int) NumberUtil.toFloat(table.get("typeIndex"), 0f);
        backgroundFile = (String) table.get("background");
        Map regions = (Map) table.get("regions");
        flipperRegion = region(regions, "flipper");
        flipperLeftRegion = region(regions, "flipperLeft");
        ballRegion = region(regions, "ball");
        ballDonutRegion = region(regions, "ballDonut");
        slingshotRegion = region(regions, "slingshot");
        targetRegion = region(regions, "target");
        rampRegion = region(regions, "ramp");
        kickerRegion = region(regions, "kicker");
        rolloverRegion = region(regions, "rollover");
        rolloverLargeRegion = region(regions, "rolloverLarge");
        dropTargetRegion = region(regions, "dropTarget");
        spinnerRegion = region(regions, "spinner");
        lightRegion = region(regions, "light");
        pegRegion = region(regions, "peg");
        gravity = NumberUtil.toFloat(table.get("gravity"), -8f);
        ballRadius = NumberUtil.toFloat(table.get("ballRadius"), 0.25f);
        List launch = (List) table.get("launch");
        launchX = NumberUtil.toFloat(launch.get(0), 0f);
        launchY = NumberUtil.toFloat(launch.get(1), 0f);
        launchSpeed = NumberUtil.toFloat(table.get("launchSpeed"), 20f);
        drain = floats((List) table.get("drain"));
        List outs = (List) table.get("outputs");
        if (outs != null) {
            for (Object out : outs) {
                outputs.add(floats((List) out));
            }
        }
        for (Object element : (List) table.get("elements")) {
            elementParams.add((Map) element);
        }
    }

    /** The region name the file gives for this kind, or the kind itself. */
    private static String region(Map regions, String kind) {
        Object name = regions == null ? null : regions.get(kind);
        return name != null ? (String) name : kind;
    }

    private static float[] floats(List values) {
        float[] result = new float[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = NumberUtil.toFloat(values.get(i), 0f);
        }
        return result;
    }
}
