package com.app.free.studio.view;

import android.animation.TypeEvaluator;
import android.annotation.SuppressLint;
import android.graphics.PointF;

/**
 * This evaluator can be used to perform type interpolation between <code>PointF</code> values according to a cubic bezier.
 */
@SuppressLint("NewApi")
public final class BezierEvaluator implements TypeEvaluator {
    /**
     * The same object is returned by every call, so its value must be read before the next call.
     */
    private PointF result;
    private PointF controlPoint1;
    private PointF controlPoint2;

    @Override
    public final Object evaluate(float t, Object start, Object end) {
        PointF startPoint = (PointF) start;
        PointF endPoint = (PointF) end;

        // (1-t)^3*P0 + 3t(1-t)^2*C1 + 3t^2(1-t)*C2 + t^3*P3. t=0 gives start and t=1 gives end.
        result.x = startPoint.x * (1.0f - t) * (1.0f - t) * (1.0f - t)
                + 3 * controlPoint1.x * t * (1.0f - t) * (1.0f - t)
                + 3 * controlPoint2.x * t * t * (1.0f - t) + endPoint.x * t * t
                * t;
        result.y = startPoint.y * (1.0f - t) * (1.0f - t) * (1.0f - t)
                + 3 * controlPoint1.y * t * (1.0f - t) * (1.0f - t)
                + 3 * controlPoint2.y * t * t * (1.0f - t) + endPoint.y * t * t
                * t;
        return result;
    }

    /**
     * @param controlPoint1 The first control point.
     * @param controlPoint2 The second control point.
     */
    public BezierEvaluator(PointF controlPoint1, PointF controlPoint2) {
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
        result = new PointF();
    }

    /**
     * Change the control points of the evaluator to create a different interpolation.
     *
     * @param newCP1 the new first control point.
     * @param newCP2 the new second control point.
     */
    public final void setControlPoints(PointF newCP1, PointF newCP2) {
        // Applies from the next evaluate call.
        controlPoint1 = newCP1;
        controlPoint2 = newCP2;
    }
}
