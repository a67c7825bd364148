/*
 * A callback that takes an event name together with its map of string attributes.
 */
package com.pelredex;

import java.util.Map;

public interface ReportCallback {
  void onEventReport(String eventName, Map<String, String> eventAttrs);
}
