/*
 * Shows a drop-down list of three price-adjustment choices (the qfq, hfq and bfq labels), colours
 * the current choice with the theme's selected text colour, and closes after a pick. The current
 * choice lives in fqType and is shared by three methods: setFqType writes it, onClick writes it
 * from the tapped label, and updateTextColors reads it. Setting the type does not repaint
 * anything; the colours are only refreshed when the popup is shown with showAsDropDown(View) or
 * when a label is clicked. Each click reports the label text and type to the optional listener and
 * then dismisses the window.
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
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.theme.ThemeConfig;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class FqPopupWindow extends PopupWindow implements View.OnClickListener {
  private OnFqItemClickListener itemClickListener;

  private LinearLayout container;
  private TextView qfqText;
  private TextView hfqText;
  private TextView bfqText;

  /**
   * Starts on BFQ, so a popup shown before any setFqType call highlights the bfq label.
   */
  private FQType fqType = FQType.BFQ;

  public void setOnItemClickListener(OnFqItemClickListener listener) {
    itemClickListener = listener;
  }

  /**
   * Only stores the value; the highlight follows at the next showAsDropDown(View) or click.
   */
  public void setFqType(final FQType fqType) {
    this.fqType = fqType;
  }

  public FqPopupWindow(Context context) {
    this(context, 0);
  }

  /**
   * The width is floored at 50dp converted to pixels and truncated, so a width of 0 becomes 100px
   * on a density-2 screen while 300px stays 300px.
   */
  public FqPopupWindow(Context context, int width) {
    super(context);
    int minWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
        context.getResources().getDisplayMetrics());
    setWidth(width < minWidth ? minWidth : width);
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    View contentView = LayoutInflater.from(context).inflate(R.layout.pop_window_fq_container, null);
    setContentView(contentView);
    setOutsideTouchable(true);
    setFocusable(true);
    setTouchable(true);
    // Outside touches are enabled together with focus and a see-through background drawable, so a
    // tap outside the list closes the popup without a visible frame behind the rounded content.
    setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    initViews();
  }

  private void initViews() {
    container = (LinearLayout) getContentView().findViewById(R.id.ll_tab_container_view);
    qfqText = (TextView) getContentView().findViewById(R.id.qfq);
    hfqText = (TextView) getContentView().findViewById(R.id.hfq);
    bfqText = (TextView) getContentView().findViewById(R.id.bfq);
    container.setBackgroundColor(ThemeConfig.defaultConfig.textItemStyle.background);
    qfqText.setOnClickListener(this);
    hfqText.setOnClickListener(this);
    bfqText.setOnClickListener(this);
    // Paints the container itself: first a light fill over the whole bounds, then a 2px outline in
    // the theme's button border colour over the same rectangle.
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
  }

  private void updateTextColors() {
    int textColor = ThemeConfig.defaultConfig.textItemStyle.text_color;
    int textSelectColor = ThemeConfig.defaultConfig.textItemStyle.selected_text_color;
    qfqText.setTextColor(fqType == FQType.QFQ ? textSelectColor : textColor);
    hfqText.setTextColor(fqType == FQType.HFQ ? textSelectColor : textColor);
    bfqText.setTextColor(fqType == FQType.BFQ ? textSelectColor : textColor);
  }

  /**
   * Only this single-argument overload recolours the labels, so the highlight matches fqType each
   * time the popup is shown this way.
   */
  @Override
  public void showAsDropDown(View anchor) {
    super.showAsDropDown(anchor);
    updateTextColors();
  }

  @Override
  public void onClick(View v) {
    NBSEventTraceEngine.onClickEventEnter(v, this);
    // Only the three labels have this listener, so any id other than qfq or hfq is treated as the
    // bfq label.
    if (v.getId() == R.id.qfq) {
      this.fqType = FQType.QFQ;
    } else if (v.getId() == R.id.hfq) {
      this.fqType = FQType.HFQ;
    } else {
      this.fqType = FQType.BFQ;
    }
    updateTextColors();
    if (itemClickListener != null) {
      // The cast holds because only TextViews are registered; the listener receives the visible
      // label text together with the chosen type.
      itemClickListener.onItemClick(((TextView) v).getText().toString(), fqType);
    }

    // The popup closes after every pick, whether or not a listener is set.
    dismiss();
    NBSEventTraceEngine.onClickEventExit();
  }

  public interface OnFqItemClickListener {
    void onItemClick(String msg, FQType fqType);
  }
}
