package com.pelredex;

import android.text.TextUtils;

/**
 * LCS埋点管理封装
 */
public class EventSender {

  /**
   * These fixed-name helpers ignore the event's own type. Null events and events without element
   * content are skipped.
   */
  public static void sendAppClick(ReportEvent reportEvent) {
    // Any exception is only printed, so reporting never throws into the caller.
    try {
      if (reportEvent != null && !TextUtils.isEmpty(reportEvent.getElementContent())) {
        ReportManager.getInstance().report("NativeAppClick", reportEvent.getParams());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void sendAppLeave(ReportEvent reportEvent) {
    try {
      if (reportEvent != null && !TextUtils.isEmpty(reportEvent.getElementContent())) {
        ReportManager.getInstance().report("NativeAppLeave", reportEvent.getParams());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void sendAppVisit(ReportEvent reportEvent) {
    try {
      if (reportEvent != null && !TextUtils.isEmpty(reportEvent.getElementContent())) {
        ReportManager.getInstance().report("NativeAppVisit", reportEvent.getParams());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void sendAppRoll(ReportEvent reportEvent) {
    try {
      if (reportEvent != null && !TextUtils.isEmpty(reportEvent.getElementContent())) {
        ReportManager.getInstance().report("NativeAppRoll", reportEvent.getParams());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void sendShareLog(ReportEvent reportEvent) {
    try {
      if (reportEvent != null && !TextUtils.isEmpty(reportEvent.getElementContent())) {
        ReportManager.getInstance().report("NativeAppShareLog", reportEvent.getParams());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Reports the event as an app click, with the same checks as sendEvent.
   */
  public static void sendClickEvent(ReportEvent reportEvent) {
    if (reportEvent != null) {
      reportEvent.markAppClick();
    }
    sendEvent(reportEvent);
  }

  /**
   * Uses the event's own type. Skipped when the type or element content is empty.
   */
  public static void sendEvent(ReportEvent reportEvent) {
    try {
      if (reportEvent != null && !TextUtils.isEmpty(reportEvent.getEventType())
              && !TextUtils.isEmpty(reportEvent.getElementContent())) {
        ReportManager.getInstance().report(reportEvent.getEventType(), reportEvent.getParams());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /** Reports the event as an app click (sendAppClick). */
  public static void reportClick(ReportEvent reportEvent) {
    sendAppClick(reportEvent);
  }

  /** Reports the event as an exposure (NativeAppExposure). */
  public static void reportExposure(ReportEvent reportEvent) {
    if (reportEvent != null) {
      sendEvent(reportEvent.exposure());
    }
  }

  /**
   * The same as sendEvent: the event goes out under its own type.
   */
  public static void report(ReportEvent reportEvent) {
    sendEvent(reportEvent);
  }

  /**
   * Sends the event under its own type, or as an app click when it has none. Skipped when the
   * element content is empty.
   */
  public static void sendReportEvent(ReportEvent reportEvent) {
    try {
      if (reportEvent != null && !TextUtils.isEmpty(reportEvent.getElementContent())) {
        String type = TextUtils.isEmpty(reportEvent.getEventType()) ? "NativeAppClick" : reportEvent.getEventType();
        ReportManager.getInstance().report(type, reportEvent.getParams());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
