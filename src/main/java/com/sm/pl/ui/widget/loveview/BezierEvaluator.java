/*
 * Evaluates a cubic Bezier curve for a PointF animator, with the two control points given at
 * construction and the animator's start and end values as the curve's ends.
 */
package com.sm.pl.ui.widget.loveview;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator<PointF> {

    private PointF control1;
    private PointF control2;

    public BezierEvaluator(PointF p1,PointF p2){
        control1 = p1;
        control2 = p2;
    }

    //贝塞尔公式
    @Override
    public PointF evaluate(float time, PointF start, PointF end) {
        // Bernstein weights: time 0 returns start, time 1 returns end, and time 0.5 weights start,
        // control1, control2 and end by 0.125, 0.375, 0.375 and 0.125.
        float timeLeft = 1.0f - time;
        PointF point = new PointF();

        point.x = timeLeft * timeLeft * timeLeft * (start.x)
                        + 3 * timeLeft * timeLeft * time* (control1.x)
                        + 3 * timeLeft*time*time * (control2.x)
                        + time * time * time * (end.x);
        point.y = timeLeft*timeLeft*timeLeft*(start.y)
                        + 3 * timeLeft*timeLeft*time*(control1.y)
                        + 3 * timeLeft*time*time*(control2.y)
                        + time*time*time*(end.y);

        return point;
    }
}
