/*
 * Describes one treemap item: a size weight, an order and depth, and bounds that can be set from
 * four doubles or from a Rect.
 */
package com.sina.lcs.aquote.widgets.treemap;

public interface Mappable {
    void setOrder(int paramInt);

    int getOrder();

    void setDepth(int paramInt);

    int getDepth();

    void setBounds(double paramDouble1, double paramDouble2, double paramDouble3, double paramDouble4);

    void setBounds(Rect paramRect);

    Rect getBounds();

    void setSize(double paramDouble);

    double getSize();
}
