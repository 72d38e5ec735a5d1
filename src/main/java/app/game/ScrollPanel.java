/*
 * Scroll view around a single Table list. Widths set on the panel are pushed to every list cell,
 * and act performs a one-time centering snap once the pane comes to rest.
 */
package app.game;

import app.core.Cell;
import app.core.ScrollView;
import app.core.Spacing;
import app.core.Table;
import app.math.MathHelper;
import app.scene.SceneNode;
import app.util.FixtureList;
import fi.ralberel.zpinball.ZPinball;

import java.util.Iterator;

public final class ScrollPanel extends ScrollView {

    public Table list;

    public ScrollPanel() {
        list = new Table();
        final Cell cellDefaults = list.cellDefaults;
        // One Fixed spacing of 1 is shared by all four default paddings of the list's cells.
        cellDefaults.padTop = new Spacing.Fixed(1);
        cellDefaults.padLeft = cellDefaults.padTop;
        cellDefaults.padBottom = cellDefaults.padTop;
        cellDefaults.padRight = cellDefaults.padTop;
        setWidget(list);

    }

    @Override
    public final void setWidth(float width) {
        super.setWidth(width);

        // list is null until the constructor body assigns it, so this guards any earlier call.
        // After that, each cell gets the new width and the list is invalidated.
        if (list != null) {
            final Iterator it = list.cells.iterator();

            while (it.hasNext()) {
                ((Cell) it.next()).width(width);
            }

            list.invalidate();
        }
    }

    public boolean needsScroll = true;

    // Once, when the pane is at rest, scrolls so the first element below the scroll position is centered.
    @Override
    public final void act(float delta) {
        super.act(delta);

        // Needs no active pan, drag pointer or fling. needsScroll is cleared before the end
        // checks, so a pane resting at 0 or at max scroll never snaps later.
        if (needsScroll && !flickListener.detector.panning && (draggingPointer == -1 && !(flingTimer > 0))) {
            needsScroll = false;
            float paneHeight = height;
            final float scrollPos = scrollY;
            float scrollable = maxScrollY;
            if (!(scrollPos >= scrollable) && !(scrollPos <= 0)) {
                final FixtureList elements = list.children;
                if (elements.size > 0) {
                    final Iterator iterator = elements.iterator();
                    float lastY = 0;
                    float lastHeight = 0;

                    while (iterator.hasNext()) {
                        final SceneNode element = (SceneNode) iterator.next();
                        lastY = element.y;
                        float elementHeight = element.height;
                        if (ZPinball.debugEnabled) TableController.showMessage("" + element.parent.name, Integer.MAX_VALUE);

                        lastHeight = elementHeight;
                        // The loop stops at the first element whose midpoint is above scrollPos;
                        // if none is, the last element is used.
                        if (scrollPos < (lastY + (lastHeight * 0.5))) {
                            break;
                        }
                    }
                    // The target is the element's y minus half the spare pane height, clamped to
                    // 0..maxScrollY, e.g. y 1200, height 200, pane 800 gives 1200 - 300 = 900.
                    scrollable = MathHelper.clamp(lastY - ((paneHeight - lastHeight) / 2), 0, scrollable);
                    setScrollY(scrollable);
                    return;
                }
            }
        }
    }
}
