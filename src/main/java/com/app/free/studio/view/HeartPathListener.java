/*
 * Update listener for the platform ValueAnimator that moves a HeartsLayout2 heart along its
 * animated path and fades it out. It stores each point on the item, and that non-null position is
 * what lets startMotion resume the heart instead of restarting it.
 */
package com.app.free.studio.view;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.widget.ImageView;

import com.nineoldandroids.view.ViewHelper;

final class HeartPathListener implements ValueAnimator.AnimatorUpdateListener {

    HeartPathListener(final HeartsLayout2.HeartItem item,
                      final ImageView view) {
        this.item = item;
        this.view = view;
    }
    private HeartsLayout2.HeartItem item;
    private ImageView view;

    @Override
    public final void onAnimationUpdate(final ValueAnimator animation) {
        item.position = (PointF) animation.getAnimatedValue();
        ViewHelper.setX(view, item.position.x);
        ViewHelper.setY(view, item.position.y);
        // 透明度渐变
        ViewHelper.setAlpha(view, 1 - animation.getAnimatedFraction());
    }

}
