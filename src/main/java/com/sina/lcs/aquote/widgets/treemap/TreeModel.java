package com.sina.lcs.aquote.widgets.treemap;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the plate cloud: the root holds the tiles as children, a leaf holds one tile; the
 * root also keeps the value bounds ([0] the largest rise, [1] the largest fall) its colours
 * were picked in.
 */
public class TreeModel implements MapModel {

    private final Mappable mapItem;
    private final List<TreeModel> children = new ArrayList<>();
    private double[] boundary = new double[2];

    public TreeModel() {
        this(null);
    }

    public TreeModel(Mappable mapItem) {
        this.mapItem = mapItem;
    }

    public void addChild(TreeModel child) {
        children.add(child);
    }

    public List<TreeModel> getChildren() {
        return children;
    }

    public Mappable getMapItem() {
        return mapItem;
    }

    public void setBoundary(double[] boundary) {
        this.boundary = boundary;
    }

    public double[] getBoundary() {
        return boundary;
    }

    /** The tiles of the children that hold one. */
    @Override
    public Mappable[] getItems() {
        List<Mappable> items = new ArrayList<>();
        for (TreeModel child : children) {
            if (child.mapItem != null) {
                items.add(child.mapItem);
            }
        }
        return items.toArray(new Mappable[0]);
    }
}
