package com.sina.lcs.aquote.widgets.treemap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The squarified tree map layout: items, largest first, are laid in rows along the shorter side
 * of the space left, a row growing while that keeps its tiles closer to squares.
 */
public class SquarifiedLayout implements MapLayout {

    @Override
    public String getName() {
        return "Squarified";
    }

    @Override
    public String getDescription() {
        return "Rows along the shorter side, keeping tiles close to squares";
    }

    @Override
    public void layout(MapModel model, Rect boundsRect) {
        Mappable[] items = model.getItems();
        double total = 0;
        for (Mappable item : items) {
            total += Math.max(0, item.getSize());
        }
        if (items.length == 0 || total <= 0) {
            return;
        }
        Mappable[] sorted = items.clone();
        Arrays.sort(sorted, (a, b) -> Double.compare(b.getSize(), a.getSize()));
        double scale = boundsRect.w * boundsRect.h / total;
        Rect space = boundsRect.copy();
        List<Mappable> row = new ArrayList<>();
        for (int i = 0; i < sorted.length; i++) {
            sorted[i].setOrder(i);
            Mappable item = sorted[i];
            if (row.isEmpty() || worst(row, item, space, scale) <= worst(row, null, space, scale)) {
                row.add(item);
            } else {
                space = placeRow(row, space, scale);
                row.clear();
                row.add(item);
            }
        }
        placeRow(row, space, scale);
    }

    /** The worst aspect ratio of the row (with extra added when given) laid along the shorter side. */
    private double worst(List<Mappable> row, Mappable extra, Rect space, double scale) {
        double sum = 0;
        double max = 0;
        double min = Double.MAX_VALUE;
        List<Mappable> all = new ArrayList<>(row);
        if (extra != null) all.add(extra);
        for (Mappable m : all) {
            double area = Math.max(0, m.getSize()) * scale;
            sum += area;
            max = Math.max(max, area);
            min = Math.min(min, area);
        }
        double side = Math.min(space.w, space.h);
        if (sum <= 0 || min <= 0 || side <= 0) return Double.MAX_VALUE;
        double s2 = sum * sum;
        double w2 = side * side;
        return Math.max(w2 * max / s2, s2 / (w2 * min));
    }

    /** Lays the row along the shorter side of the space and returns the space left. */
    private Rect placeRow(List<Mappable> row, Rect space, double scale) {
        double sum = 0;
        for (Mappable m : row) sum += Math.max(0, m.getSize()) * scale;
        if (row.isEmpty() || sum <= 0) return space;
        if (space.w >= space.h) {
            double width = sum / space.h;
            double y = space.y;
            for (Mappable m : row) {
                double h = Math.max(0, m.getSize()) * scale / width;
                m.setBounds(space.x, y, width, h);
                y += h;
            }
            return new Rect(space.x + width, space.y, Math.max(0, space.w - width), space.h);
        } else {
            double height = sum / space.w;
            double x = space.x;
            for (Mappable m : row) {
                double w = Math.max(0, m.getSize()) * scale / height;
                m.setBounds(x, space.y, w, height);
                x += w;
            }
            return new Rect(space.x, space.y + height, space.w, Math.max(0, space.h - height));
        }
    }
}
