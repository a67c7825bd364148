package com.pelredex;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.util.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Builder for one analytics event: a type name plus string parameters. Every setter returns this
 * for chaining.
 */
public class ReportEvent {
  /** Simple class name of the activity last resumed, kept by PAGE_TRACKER for attachPageInfo. */
  private static volatile String pageName;

  /** Registered by FrameworkApp; keeps pageName on the activity in front. */
  public static final Application.ActivityLifecycleCallbacks PAGE_TRACKER = new Application.ActivityLifecycleCallbacks() {
    @Override
    public void onActivityResumed(Activity activity) {
      pageName = activity.getClass().getSimpleName();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
  };

  private String eventType = "";
  private Map<String, String> params = new HashMap<>();

  /**
   * Returns the map itself, not a copy, so a caller's changes alter what gets sent.
   */
  public Map getParams() {
    return params;
  }

  public ReportEvent putParam(String key, String value) {
    params.put(key, value);
    return this;
  }

  public ReportEvent setEventType(String eventType) {
    this.eventType = eventType;
    return this;
  }

  public String getEventType() {
    return eventType;
  }

  public ReportEvent markAppStart() {
    setEventType("LCSAppStart");
    return this;
  }

  public ReportEvent markAppClick() {
    setEventType("NativeAppClick");
    return this;
  }

  public ReportEvent markAppRoll() {
    setEventType("NativeAppRoll");
    return this;
  }

  public ReportEvent markAppHold() {
    setEventType("NativeAppHold");
    return this;
  }


  public ReportEvent markAppLeave() {
    setEventType("NativeAppLeave");
    return this;
  }

  public ReportEvent markAppVisit() {
    setEventType("NativeAppVisit");
    return this;
  }

  public ReportEvent markLiveVisit() {
    setEventType("LiveVisit");
    return this;
  }

  public ReportEvent markShareLog() {
    setEventType("NativeAppShareLog");
    return this;
  }


  public ReportEvent markQuotLog() {
    setEventType("NativeAppQuotLog");
    return this;
  }

  /**
   * This value is required: send() and every EventSender method drop the event without it.
   */
  public ReportEvent setElementContent(String name) {
    putParam("v1_element_content", name);
    return this;
  }

  public String getElementContent() {
    return params.get("v1_element_content");
  }

  public ReportEvent setMessageTitle(String message_title) {
    putParam("v1_message_title", message_title);
    return this;
  }

  public ReportEvent setMessageId(String message_id) {
    putParam("v1_message_id", message_id);
    return this;
  }

  public ReportEvent setMessageType(String message_type) {
    putParam("v1_message_type", message_type);
    return this;
  }

  public ReportEvent setSymbol(String symbol) {
    putParam("v1_symbol", symbol);
    return this;
  }

  public ReportEvent setStockName(String stock_name) {
    putParam("v1_stock_name", stock_name);
    return this;
  }

  public ReportEvent setLcsName(String lcs_name) {
    putParam("v1_lcs_name", lcs_name);
    return this;
  }

  public ReportEvent setLcsId(String liveId) {
    putParam("v1_lcs_id", liveId);
    return this;
  }

  public ReportEvent setSource(String source) {
    putParam("v1_source", source);
    return this;
  }

  public ReportEvent setOrder(String order) {
    putParam("v1_order", order);
    return this;
  }

  /** Seconds the page was shown, for a leave event. */
  public ReportEvent setStayInterval(String stayInterval) {
    putParam("v1_stay_interval", stayInterval);
    return this;
  }

  public ReportEvent setRemain(String remain) {
    putParam("v1_remain", remain);
    return this;
  }

  public ReportEvent setShareChannel(String share_channel) {
    putParam("v1_share_channel", share_channel);
    return this;
  }


  public ReportEvent setCustomParams(String custom_params) {
    putParam("v1_custom_params", custom_params);
    return this;
  }

  /** The page the event happened on. */
  public ReportEvent setPageName(String page_name) {
    putParam("v1_page_name", page_name);
    return this;
  }

  public ReportEvent setPageId(String page_id) {
    putParam("v1_page_id", page_id);
    return this;
  }

  public ReportEvent setAuthorId(String author_id) {
    putParam("v1_author_id", author_id);
    return this;
  }

  public ReportEvent setAuthorName(String author_name) {
    putParam("v1_author_name", author_name);
    return this;
  }

  /** As setContentId. */
  public ReportEvent contentId(String contentId) {
    return setContentId(contentId);
  }

  /** The route type of the clicked ad or banner. */
  public ReportEvent routeType(String routeType) {
    putParam("v1_route_type", routeType);
    return this;
  }

  /** The kind of user who clicked (e.g. new within three days, or all users). */
  public ReportEvent userType(String userType) {
    putParam("v1_user_type", userType);
    return this;
  }

  public ReportEvent setCustomParams2(String custom_params) {
    putParam("v1_custom_params2", custom_params);
    return this;
  }

  public ReportEvent setPush(String is_push) {
    putParam("v1_ispush", is_push);
    return this;
  }

  public ReportEvent setHot(String hot) {
    putParam("v1_ishot", hot);
    return this;
  }

  /**
   * 首次runtime是否包含此鍵值，有為false，無為true
   */
  public ReportEvent markFirstTime() {
    // The element content doubles as the preference key. Empty content, or a key already stored,
    // yields "0". Otherwise the result is "1" and the key is stored, so a second call with the
    // same content yields "0".
    if(TextUtils.isEmpty(getElementContent())||
              PreferenceUtil.contains(FrameworkApp.getInstance(), getElementContent())){
        putParam("v1_isfirst", "0");
    } else {
      putParam("v1_isfirst", "1");
      PreferenceUtil.put(FrameworkApp.getInstance(),getElementContent(),1);
    }
    return this;
  }

  public ReportEvent setNoticeId(String noticeId) {
    putParam("v1_notice_id", noticeId);
    return this;
  }

  public ReportEvent setRoomId(String roomId) {
    putParam("v1_room_id", roomId);
    return this;
  }

  public ReportEvent setContent(String content) {
    putParam("v1_content", content);
    return this;
  }

  public ReportEvent setContentId(String contentId) {
    putParam("v1_content_id", contentId);
    return this;
  }

  public ReportEvent setTitle(String title) {
    putParam("v1_title", title);
    return this;
  }

  public ReportEvent markPageView() {
    setEventType("NativeAppPageView");
    return this;
  }

  public ReportEvent setContentName(String contentName) {
    putParam("v1_content_name", contentName);
    return this;
  }

  public ReportEvent setContentTitle(String contentTitle) {
    putParam("v1_content_title", contentTitle);
    return this;
  }

  public ReportEvent setColumnName(String columnName) {
    putParam("v1_column_name", columnName);
    return this;
  }


  public ReportEvent setIndex(String index) {
    putParam("v1_index", index);
    return this;
  }

  public ReportEvent setElementName(String elementName) {
    putParam("v1_element_name", elementName);
    return this;
  }

  public ReportEvent setParam(String param) {
    putParam("v1_param", param);
    return this;
  }

  public ReportEvent setExtraParam(String param) {
    putParam("v1_extra_param", param);
    return this;
  }

  public ReportEvent setExtraContent(String extraContent) {
    putParam("v1_extra_content", extraContent);
    return this;
  }

  public ReportEvent setExtra(String extra) {
    putParam("v1_extra", extra);
    return this;
  }

  /** As setElementContent: the event's name is its element content. */
  public ReportEvent setEvent(String name) {
    return setElementContent(name);
  }

  public ReportEvent setRemark(String remark) {
    putParam("v1_remark", remark);
    return this;
  }

  /** Whether the event is about the gold (TD) quotes ("TD" or "非TD"). */
  public ReportEvent setTdLabel(String tdLabel) {
    putParam("v1_td_label", tdLabel);
    return this;
  }

  /** A stock's code or name in the event's param, as setParam. */
  public ReportEvent setStockParam(String param) {
    return setParam(param);
  }

  /** A stock's name or code in the event's extra param, as setExtraParam. */
  public ReportEvent setStockExtraParam(String param) {
    return setExtraParam(param);
  }

  /** The event's name: its element content, as eventName(). */
  public ReportEvent name(String name) {
    return setElementContent(name);
  }

  /** As eventName(): the event's name is its element content. */
  public ReportEvent setEventName(String name) {
    return setElementContent(name);
  }

  /** As setElementContent. */
  public ReportEvent setEventContent(String name) {
    return setElementContent(name);
  }

  /** As setTitle. */
  public ReportEvent title(String title) {
    return setTitle(title);
  }

  /** The id of the content the event is about, as setContentId. */
  public ReportEvent setId(String id) {
    return setContentId(id);
  }

  /** The clicked item's position in its list, as setOrder. */
  public ReportEvent position(String position) {
    return setOrder(position);
  }

  /** How long the user stayed, in whole seconds, as setRemain. */
  /** The id of the item (banner, course, route) the event is about. */
  public ReportEvent setRelationId(String relationId) {
    putParam("v1_relation_id", relationId);
    return this;
  }

  /** Where on the page the element sits, e.g. a named ad slot. */
  public ReportEvent setPosition(String position) {
    putParam("v1_position", position);
    return this;
  }

  public ReportEvent setStayTime(String seconds) {
    return setRemain(seconds);
  }

  /** How long the user stayed, in whole seconds, as setRemain. */
  public ReportEvent setStayDuration(String seconds) {
    return setRemain(seconds);
  }

  /** How long the user stayed, in whole seconds, as setRemain. */
  public ReportEvent setDuration(String seconds) {
    return setRemain(seconds);
  }

  /** How long the user stayed, in whole seconds, as setRemain. */
  public ReportEvent duration(String seconds) {
    return setRemain(seconds);
  }

  /** How long the user stayed, in whole seconds, as setRemain. */
  public ReportEvent remain(String seconds) {
    return setRemain(seconds);
  }

  /** As setCustomParams. */
  public ReportEvent customParams(String customParams) {
    return setCustomParams(customParams);
  }

  /** As setMessageId. */
  public ReportEvent messageId(String messageId) {
    return setMessageId(messageId);
  }

  public ReportEvent setStatus(String status) {
    putParam("v1_status", status);
    return this;
  }

  /** As setStatus. */
  public ReportEvent status(String status) {
    return setStatus(status);
  }

  /** "1" when the user is not logged in (a visitor), "0" otherwise. */
  public ReportEvent setVisitorFlag(String visitorFlag) {
    putParam("v1_visitor_flag", visitorFlag);
    return this;
  }

  /** As setVisitorFlag. */
  public ReportEvent visitorFlag(String visitorFlag) {
    return setVisitorFlag(visitorFlag);
  }

  public ReportEvent setContentType(String contentType) {
    putParam("v1_content_type", contentType);
    return this;
  }

  /** As setContentType. */
  public ReportEvent type(String contentType) {
    return setContentType(contentType);
  }

  public ReportEvent setButtonName(String buttonName) {
    putParam("v1_button_name", buttonName);
    return this;
  }

  /** The share channel, as setShareChannel. */
  public ReportEvent setChannel(String channel) {
    return setShareChannel(channel);
  }

  public ReportEvent setTabTitle(String tabTitle) {
    putParam("v1_tab_title", tabTitle);
    return this;
  }

  public ReportEvent setPlannerType(String plannerType) {
    putParam("v1_planner_type", plannerType);
    return this;
  }

  /** The planner's id, kept under the same key as setLcsId. */
  public ReportEvent setPlannerUid(String plannerUid) {
    return setLcsId(plannerUid);
  }

  /** The planner's name, kept under the same key as setLcsName. */
  public ReportEvent setPlannerName(String plannerName) {
    return setLcsName(plannerName);
  }

  /** The page the event happens on: the simple class name of the activity last resumed. */
  public ReportEvent attachPageInfo() {
    if (!TextUtils.isEmpty(pageName)) {
      putParam("v1_page_name", pageName);
    }
    return this;
  }

  /** Marks the event as an exposure: something was shown, not tapped. */
  public ReportEvent exposure() {
    setEventType("NativeAppExposure");
    return this;
  }

  /** Marks the tapped element as one that opens another page. */
  public ReportEvent markTarget() {
    putParam("v1_is_target", "1");
    return this;
  }

  /** Marks the tapped element as a follow. */
  public ReportEvent markFollow() {
    putParam("v1_is_follow", "1");
    return this;
  }

  /**
   * Ends a chain of setters; the event is sent with EventSender or send().
   */
  public ReportEvent build() {
    return this;
  }

  public void send() {
    // Dropped silently without element content. Since that is itself a parameter, the size check
    // alone never decides.
    if (params.size() == 0 || TextUtils.isEmpty(getElementContent())) {
      return;
    }
    // An event with no type is reported as a click.
    if (TextUtils.isEmpty(eventType)) {
      eventType = "NativeAppClick";
    }
    EventSender.sendEvent(this);
  }

  /**
   * The event name is its element content.
   */
  public ReportEvent eventName(String name) {
    return setElementContent(name);
  }

  public ReportEvent content(String content) {
    return setCustomParams(content);
  }

  public void report() {
    send();
  }
}
