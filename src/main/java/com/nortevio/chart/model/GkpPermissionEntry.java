/*
 * Mutable holder for one permission flag, which is given at construction and can be changed later.
 */
package com.nortevio.chart.model;

public class GkpPermissionEntry {
    private boolean hasPermision;

    public GkpPermissionEntry(boolean hasPermision) {
        this.hasPermision = hasPermision;
    }

    public boolean isHasPermision() {
        return hasPermision;
    }

    public void setHasPermision(boolean hasPermision) {
        this.hasPermision = hasPermision;
    }
}
