/*
 * Computes a point on a cubic Bezier curve for a nineoldandroids animator. The curve runs from the
 * animator's start PointF to its end PointF and is shaped by two control points. HeartsLayoutAlt
 * builds one of these per heart and overwrites the package-visible control points when a new path
 * begins.
 */
package com.app.free.studio.view;

import android.annotation.SuppressLint;
import android.graphics.PointF;

import com.nineoldandroids.animation.TypeEvaluator;

/**
 * 贝塞尔曲线计算者信息
 */
@SuppressLint("NewApi")
public final class BezierEvaluator2 implements TypeEvaluator {
    /**
     * 控制点1
     */
    PointF controlPoint1;

    /**
     * 控制点2
     */
    PointF controlPoint2;
    /**
     * 结果的缓存
     */
    private PointF result;

    @Override
    public final Object evaluate(final float t,
                                 final Object startValue,
                                 final Object endValue) {
        PointF startPoint = (PointF) startValue;
        PointF endPoint = (PointF) endValue;
        // Each coordinate mixes four points with weights (1-t)^3, 3t(1-t)^2, 3t^2(1-t) and t^3,
        // which sum to 1. At t=0.5 the weights are 0.125, 0.375, 0.375 and 0.125, so x values 0,
        // 100, 200 and 300 give 150.
        result.x = startPoint.x * (1 - t) * (1 - t) * (1 - t)
        + controlPoint1.x * 3 * t * (1 - t) * (1 - t)
        + controlPoint2.x * 3 * t * t * (1 - t) + endPoint.x * t * t * t;
        result.y = startPoint.y * (1 - t) * (1 - t) * (1 - t)
            + controlPoint1.y * 3 * t * (1 - t) * (1 - t)
            + controlPoint2.y * 3 * t * t * (1 - t) + endPoint.y * t * t * t;
        // The single PointF made in the constructor is returned on every call, so a caller that
        // keeps it sees it change on the next frame.
        return result;
    }

    /**
     * 构造函数
     * @param controlPoint1 控制点1
     * @param controlPoint2 控制点2
     */
    public BezierEvaluator2(final PointF controlPoint1,
                            final PointF controlPoint2) {
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
        result = new PointF();
    }
}
