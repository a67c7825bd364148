/* Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, not served). */
package com.github.mikephil.charting.components;

/**
 * The chart's legend. The sources only switch it off; this stand-in draws no legend and keeps no
 * room for one.
 */
public class Legend extends ComponentBase {

    public Legend() {
        super();
    }
}
