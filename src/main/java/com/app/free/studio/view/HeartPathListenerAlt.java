/*
 * Update listener for a nineoldandroids ValueAnimator that moves a HeartsLayoutAlt heart to each
 * animated PointF. It keeps that point on the item so a later resume can continue the path.
 */
package com.app.free.studio.view;

import android.graphics.PointF;
import android.widget.ImageView;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

final class HeartPathListenerAlt implements ValueAnimator.AnimatorUpdateListener {

    HeartPathListenerAlt(final HeartsLayoutAlt.HeartItemAlt item,
                         final ImageView view) {
        this.item = item;
        this.view = view;
    }
    private HeartsLayoutAlt.HeartItemAlt item;
    private ImageView view;

    @Override
    public final void onAnimationUpdate(final ValueAnimator animation) {
        item.position = (PointF) animation.getAnimatedValue();
        ViewHelper.setX(view, item.position.x);
        ViewHelper.setY(view, item.position.y);
        // Alpha is 1 minus the animator's fraction, so a quarter of the way through the motion
        // alpha is 0.75.
        ViewHelper.setAlpha(view, 1 - animation.getAnimatedFraction());
    }

}
