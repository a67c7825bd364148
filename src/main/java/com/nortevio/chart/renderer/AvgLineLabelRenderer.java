/*
 * Draws a row of coloured line labels along the chart top, starting just right of the top
 * left-axis label and spaced 5 pixels apart.
 */
package com.nortevio.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.nortevio.chart.model.LineLabel;

import java.util.List;

/**
 * 走势图左上角的线条标签值
 */
public class AvgLineLabelRenderer {
	private static final float SPACE_BETWEEN_LABEL = 5;
	private Paint paint;
	private AxisRenderer axisRenderer;

	public AvgLineLabelRenderer(AxisRenderer renderer) {
		this.axisRenderer = renderer;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(renderer.getLabelTextSize());
	}

	public void drawLabel(Canvas canvas, List<LineLabel> lineLabels) {
		float xPos = axisRenderer.getWidthOfTopLabel();
		if (xPos == 0) { //如果值没有准备好就不画这个标签
			return;
		}
		// Negating the ascent puts the top of the text at y 0.
		float yPos = -paint.ascent();
		for (LineLabel label : lineLabels) {
			xPos += SPACE_BETWEEN_LABEL;
			paint.setColor(label.color);
			canvas.drawText(label.text, xPos, yPos, paint);
			// The next label starts after this one's measured width.
			xPos += paint.measureText(label.text);
		}
	}
}
