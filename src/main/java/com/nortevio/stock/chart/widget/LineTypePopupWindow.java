/*
 * Shows a drop-down of four interval labels, tracks which one the user tapped, and turns that
 * label's String tag into a LineType for the listener. The click-driven highlight is kept by view
 * identity in selectedView and applied by updateTextColors. Same-package callers can instead drive
 * the colours from a LineType: resetTextColors sets every label to the normal colour, and
 * highlightSelected then colours each label whose tag matches. highlightSelected never turns a
 * colour off, so it only gives a single highlight when resetTextColors runs first. Every click
 * reports to the optional listener and dismisses the window.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.theme.ThemeConfig;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class LineTypePopupWindow extends PopupWindow implements View.OnClickListener {
  private OnLineTypeClickListener itemClickListener;
  /**
   * Null until the first click, so no label is highlighted before that.
   */
  private TextView selectedView;

  public void setOnItemClickListener(OnLineTypeClickListener listener) {
    itemClickListener = listener;
  }

  private LinearLayout container;
  private TextView text5m;
  private TextView text15m;
  private TextView text30m;
  private TextView text60m;

  /**
   * The width is floored at 67dp; for example on a density-2 screen any width below 134px becomes
   * 134px.
   */
  public LineTypePopupWindow(Context context, int width) {
    super(context);
    int minWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 67,
        context.getResources().getDisplayMetrics());
    setWidth(width < minWidth ? minWidth : width);
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    View contentView = LayoutInflater.from(context).inflate(R.layout.pop_window_line_type_tab_container, null);
    setContentView(contentView);
    setOutsideTouchable(true);
    setFocusable(true);
    setTouchable(true);
    setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    initViews();
  }

  /**
   * Re-applies the 67dp floor to a new width. The check compares the raw requested width with the
   * current one, so a request below the floor still calls setWidth with the floored value whenever
   * the two differ. This only sets the stored width and does not resize a popup that is already
   * showing.
   */
  public void adjustWidth(int width) {
    View contentView = getContentView();
    if (contentView != null) {
      int minWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 67,
          contentView.getResources().getDisplayMetrics());
      if (getWidth() != width) {
        setWidth(Math.max(width, minWidth));
      }
    }
  }

  private void initViews() {
    container = (LinearLayout) getContentView().findViewById(R.id.ll_tab_container_view);
    text5m = (TextView) getContentView().findViewById(R.id.tv_5m);
    text15m = (TextView) getContentView().findViewById(R.id.tv_15m);
    text30m = (TextView) getContentView().findViewById(R.id.tv_30m);
    text60m = (TextView) getContentView().findViewById(R.id.tv_60m);
    container.setBackgroundColor(ThemeConfig.defaultConfig.textItemStyle.background);
    text5m.setOnClickListener(this);
    text15m.setOnClickListener(this);
    text30m.setOnClickListener(this);
    text60m.setOnClickListener(this);
    container.setBackgroundDrawable(new ShapeDrawable(new Shape() {
      @Override
      public void draw(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.FILL);//充满
        paint.setAntiAlias(true);// 设置画笔的锯齿效果
        paint.setColor(Color.parseColor("#fafafa"));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        //边框
        paint.setColor(ThemeConfig.defaultConfig.buttonStyle.border_color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
      }
    }));

    // Runs while selectedView is still null, so all four labels start in the normal text colour.
    updateTextColors();
  }

  private void updateTextColors() {
    int textColor = ThemeConfig.defaultConfig.textItemStyle.text_color;
    int textSelectColor = ThemeConfig.defaultConfig.textItemStyle.selected_text_color;
    // Labels are matched by reference, so only the exact view stored from the last click gets the
    // selected colour.
    text5m.setTextColor(selectedView == text5m ? textSelectColor : textColor);
    text15m.setTextColor(selectedView == text15m ? textSelectColor : textColor);
    text30m.setTextColor(selectedView == text30m ? textSelectColor : textColor);
    text60m.setTextColor(selectedView == text60m ? textSelectColor : textColor);
  }

  @Override
  public void onClick(View v) {
    NBSEventTraceEngine.onClickEventEnter(v, this);
    // The cast is valid because only the four TextViews have this listener.
    selectedView = (TextView) v;
    updateTextColors();
    if (itemClickListener != null) {
      // Each label's tag must be a String; a tag of another type makes this cast throw before the
      // listener is called.
      itemClickListener.onItemClick(selectedView.getText().toString(), LineType.fromValue((String) selectedView.getTag()));
    }
    dismiss();
    NBSEventTraceEngine.onClickEventExit();
  }

  /**
   * Sets all four labels to the normal colour without clearing selectedView, so a later
   * click-driven recolour still uses the last tapped label.
   */
  void resetTextColors() {
    if (text5m == null || text15m == null || text30m == null || text60m == null)
      return;

    int textColor = ThemeConfig.defaultConfig.textItemStyle.text_color;
    text5m.setTextColor(textColor);
    text15m.setTextColor(textColor);
    text30m.setTextColor(textColor);
    text60m.setTextColor(textColor);
  }

  /**
   * Gives the selected colour to each label whose tag equals lineType.value, ignoring case; for
   * example a tag "ABC" matches a value "abc". A label with a null tag never matches, and a null
   * lineType throws at the first line.
   */
  void highlightSelected(LineType lineType) {
    String type = lineType.value;

    String mv5m = (String) text5m.getTag();
    String mv15m = (String) text15m.getTag();
    String mv30m = (String) text30m.getTag();
    String mv60m = (String) text60m.getTag();
    int textSelectColor = ThemeConfig.defaultConfig.textItemStyle.selected_text_color;
    if (type.equalsIgnoreCase(mv5m)) {
      text5m.setTextColor(textSelectColor);
    }
    if (type.equalsIgnoreCase(mv15m)) {
      text15m.setTextColor(textSelectColor);
    }
    if (type.equalsIgnoreCase(mv30m)) {
      text30m.setTextColor(textSelectColor);
    }
    if (type.equalsIgnoreCase(mv60m)) {
      text60m.setTextColor(textSelectColor);
    }
  }

  public interface OnLineTypeClickListener {
    void onItemClick(String msg, LineType type);
  }
}
