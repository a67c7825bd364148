/*
 * Checks the plate cloud's drawing rules. SquarifiedLayout must divide a 600 × 400 rectangle among
 * seven tiles in proportion to their sizes, with no tile outside it and no area left over.
 * TreeMapColorUtil must pick colours in steps of a third of the rate bounds.
 */
package com.sina.lcs.aquote.widgets.treemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sina.lcs.aquote.utils.TreeMapColorUtil;
import com.sina.lcs.aquote.widgets.TreeMapItem;

import org.junit.Test;

/** The plate cloud: tiles share the area by size, and their colours step with the rate. */
public class SquarifiedLayoutTest {

    @Test
    public void tilesFillTheAreaInProportionToTheirSize() {
        TreeModel root = new TreeModel();
        // The sizes sum to 24, so each unit of size is worth 240000 / 24 = 10000 square units.
        double[] sizes = {6, 6, 4, 3, 2, 2, 1};
        for (double size : sizes) {
            root.addChild(new TreeModel(new TreeMapItem<>(size, "", "#000000", "p", null)));
        }
        new SquarifiedLayout().layout(root, new Rect(0, 0, 600, 400));

        double area = 0;
        for (Mappable item : root.getItems()) {
            Rect r = item.getBounds();
            // A size-6 tile must cover 6 / 24 × 600 × 400 = 60000, within 1e-6.
            assertEquals(item.getSize() / 24 * 600 * 400, r.w * r.h, 1e-6);
            // The small tolerance allows for floating-point edges on the outer border.
            assertTrue(r.x >= -1e-6 && r.y >= -1e-6 && r.x + r.w <= 600 + 1e-6 && r.y + r.h <= 400 + 1e-6);
            area += r.w * r.h;
        }
        // The tile areas add up to the whole 240000, so the layout leaves no gap.
        assertEquals(600 * 400, area, 1e-6);
    }

    @Test
    public void coloursStepByThirdsOfTheBounds() {
        // With bounds 9 and −9 each third is 3: rates 9, 4 and 1 fall in colours 0 to 2, 0 gives
        // colour 3, and −1 and −9 give colours 4 and 6.
        assertEquals(TreeMapColorUtil.colors[0], TreeMapColorUtil.getTargetColor(9, 9, -9));
        assertEquals(TreeMapColorUtil.colors[1], TreeMapColorUtil.getTargetColor(4, 9, -9));
        assertEquals(TreeMapColorUtil.colors[2], TreeMapColorUtil.getTargetColor(1, 9, -9));
        assertEquals(TreeMapColorUtil.colors[3], TreeMapColorUtil.getTargetColor(0, 9, -9));
        assertEquals(TreeMapColorUtil.colors[4], TreeMapColorUtil.getTargetColor(-1, 9, -9));
        assertEquals(TreeMapColorUtil.colors[6], TreeMapColorUtil.getTargetColor(-9, 9, -9));
    }
}
