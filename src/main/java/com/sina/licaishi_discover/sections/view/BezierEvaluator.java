/*
 * Animator evaluator that moves a point along a cubic Bézier curve from the animation's start
 * value to its end value, bent by the two control points given to the constructor. Each call
 * builds a new PointF for fraction t.
 */
package com.sina.licaishi_discover.sections.view;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator<PointF> {

    private PointF pointF1;
    private PointF pointF2;


    public BezierEvaluator(PointF pointF1,PointF pointF2){
     this.pointF1 = pointF1;
     this.pointF2 = pointF2;
    }

    @Override
    public PointF evaluate(float t, PointF startValue, PointF endValue) {
      float timeLeft = 1.0f - t;
      PointF pointF = new PointF();//结果
     // Cubic Bernstein form (1-t)^3·P0 + 3(1-t)^2·t·P1 + 3(1-t)·t^2·P2 + t^3·P3: t = 0 gives the
     // start, t = 1 the end, and t = 0.5 weights the four points 1/8, 3/8, 3/8, 1/8.
     pointF.x = timeLeft * timeLeft * timeLeft * (startValue.x)
              + 3 * timeLeft * timeLeft * t * (pointF1.x)
               + 3 * timeLeft * t * t * (pointF2.x)
               + t * t * t * (endValue.x);

      pointF.y = timeLeft * timeLeft * timeLeft * (startValue.y)
               + 3 * timeLeft * timeLeft * t * (pointF1.y)
               + 3 * timeLeft * t * t * (pointF2.y)
               + t * t * t * (endValue.y);
      return pointF;
    }
}
