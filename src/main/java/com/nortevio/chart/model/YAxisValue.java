/*
 * A y-axis value whose label and position are both floats, with the position set directly on the
 * inherited field.
 */
package com.nortevio.chart.model;

public class YAxisValue extends AxisValue<Float, Float> {

  public YAxisValue(Float label) {
    super(label);
  }

  public YAxisValue(Float label, Float position) {
    super(label);
    this.position = position;
  }

  public YAxisValue(Float label, int index, Float position) {
    super(label, index);
    this.position = position;
  }
}
