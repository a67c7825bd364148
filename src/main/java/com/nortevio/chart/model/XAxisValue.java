/*
 * An x-axis value with a string label placed at a DateTime position, stored on the inherited field
 * and read and written through the overridden accessors.
 */
package com.nortevio.chart.model;

import org.joda.time.DateTime;

public class XAxisValue extends AxisValue<String, DateTime> {

  public XAxisValue(String label) {
    super(label);
  }

  public XAxisValue(String label, DateTime position) {
    super(label);
    this.position = position;
  }

  public XAxisValue(String label, int index, DateTime position) {
    super(label, index);
    this.position = position;
  }

  @Override public DateTime getPosition() {
    return position;
  }

  @Override public void setPosition(DateTime position) {
    this.position = position;
  }
}
