/*
 * A RelativeLayout that spawns heart views and floats each one up the screen along a
 * BezierEvaluator2 curve, using nineoldandroids animators. After the first measure that gives a
 * nonzero width, a TickTaskAlt posted every 500 ms adds one heart per run until heartCount reaches
 * maxHearts. Each HeartItemAlt plays a fade-and-scale intro followed by a 10 to 10.3 second
 * motion, then restarts itself from a new bottom column when its set ends. The paused and detached
 * flags are shared by the pause and detach handlers, the items and the ticker, and each checks
 * them before scheduling more work.
 */
package com.app.free.studio.view;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import com.app.free.studio.lockscreen.LockScreenPrefs;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.Random;

/**
 * 心形布局
 *
 */
public final class HeartsLayoutAlt extends RelativeLayout implements PauseListener {
    // 创造不同轨迹
    private PointF randomPoint(final int side) {
        // Returns a random-x control point with y in the lower half for side 1 and in the upper
        // half otherwise; with a height of 600 that is 300..599 or 0..299. Both dimensions must be
        // large enough for nextInt, meaning a width above 0 and a height of at least 2.
        PointF point = new PointF();
        point.x = random.nextInt(layoutWidth);
        if (side == 1) {
            point.y = random.nextInt(layoutHeight / 2) + (layoutHeight / 2);
        } else {
            point.y = random.nextInt(layoutHeight / 2);
        }
        return point;
    }

    /**
     * Only ever incremented, so it measures total hearts added, and the ticker stops once it
     * reaches maxHearts.
     */
    private int heartCount;

    public HeartsLayoutAlt(final Context context) {
        super(context);
    }

    /**
     * 心形点最大个数
     */
    private int maxHearts = 20;
    /**
     * Ensures that onMeasure posts the ticker only once.
     */
    private boolean started = false;

    @Override
    protected final void onMeasure(
            final int widthMeasureSpec,
            final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Refreshed from the lock-screen preferences on every measure, with a default of 25,
        // before the ticker is first posted.
        maxHearts = LockScreenPrefs.getInt(getContext(),
                "key_love_num",
                25);
        layoutWidth = getMeasuredWidth();
        layoutHeight = getMeasuredHeight();
        // A zero width means addHeart would do nothing, so the first post waits for a real size;
        // the first heart then appears 500 ms later.
        if (!started && layoutWidth > 0) {
            started = true;
            ticker = new TickTaskAlt();
            handler.postDelayed(ticker, 500);
        }
    }

    boolean detached = false;

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(ticker);
        // Set before cancelling because a cancelled set reports onAnimationEnd to its item, which
        // must return instead of starting a new path.
        detached = true;
        for(HeartItemAlt heartItem : hearts) {
            if (heartItem.animatorSet != null
                    && heartItem.animatorSet.isStarted()) {
                heartItem.animatorSet.cancel();
            }
        }
        // The next addHeart then sees an empty list and loads the bitmap again.
        hearts.clear();
    }

    @Override
    public final void setPaused(final boolean pause) {
        // A repeated call with the same value is ignored, so saved play times are not overwritten
        // by a second pause.
        if (paused != pause) {
            // Set before the cancels so the resulting onAnimationEnd calls return early and leave
            // each heart in place.
            paused = pause;
            if (paused) {
                handler.removeCallbacks(ticker);
                for(HeartItemAlt heartItem : hearts) {
                    if (heartItem.animatorSet != null) {
                        // The play time and current point are read before either cancel, while the
                        // animator still reports them; startMotion later seeks to this time.
                        heartItem.pausedTime = heartItem.motionAnimator.getCurrentPlayTime();
                        heartItem.position = (PointF) heartItem.motionAnimator
                                .getAnimatedValue();
                        heartItem.motionAnimator.cancel();
                        heartItem.animatorSet.cancel();
                    }
                }
            } else {
                for(HeartItemAlt heartItem : hearts) {
                    // Items without a saved set or position start a new path; the rest resume
                    // their old curve.
                    heartItem.startMotion();
                }
                // Re-arms the ticker only while fewer than maxHearts hearts have been added.
                if (heartCount < maxHearts) {
                    handler.postDelayed(ticker, 500);
                }
            }
        }
    }

    int layoutWidth;
    // 布局的高度
    int layoutHeight;
    // 布局的参数
    private RelativeLayout.LayoutParams layoutParams;
    // 暂停
    boolean paused;
    // Item长度
    int itemWidth;
    // Item高度
    int itemHeight;
    // 随机数
    Random random = new Random();
    // 处理者
    Handler handler = new Handler();
    // 加速器
    AccelerateInterpolator interpolator;
    // 动画时长
    long duration;

    /**
     * 增加心形
     */
    public final void addHeart() {
        // Skipped until the layout has been measured with a nonzero width; each call adds one
        // heart and counts it.
        if (layoutWidth > 0) {
            heartCount++;
            LoveHeartView heart = new LoveHeartView(this.getContext());
            // The bitmap is loaded only for the first heart added while the list is empty.
            if (hearts.size() == 0) {
                heart.loadBitmap();
            }
            heart.updateRects();
            // The shared LayoutParams and the item size are fixed on first use from
            // LoveHeartView's static getters; every heart uses the same params, aligned to the
            // parent's bottom.
            if (layoutParams == null) {
                itemWidth = LoveHeartView.getBitmapHalfWidth();
                itemHeight = LoveHeartView.getBitmapHeight();
                layoutParams = new RelativeLayout.LayoutParams(
                        itemWidth, itemHeight);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }

            // With the 0..299 ms added in startFrom, each motion lasts 10000 to 10299 ms.
            duration = 10000;
            interpolator = new AccelerateInterpolator();

            heart.setLayoutParams(layoutParams);

            // The first column may be anywhere in 0..layoutWidth-1, while later cycles use
            // 0..layoutWidth-itemWidth-1.
            int startX = random.nextInt(layoutWidth);
            ViewHelper.setX(heart, startX);
            this.addView(heart);
            HeartItemAlt item = new HeartItemAlt(heart);
            // Kept so startMotion can fall back to a fresh path from the same column.
            item.x = startX;
            item.startFrom(startX);
            hearts.add(item);
        }
    }

    private ArrayList<HeartItemAlt> hearts = new ArrayList<HeartItemAlt>();

    /**
     * Per-heart state and animators; as the set's listener, it recycles the heart onto a new path
     * each time the set ends.
     */
    final class HeartItemAlt extends AnimatorListenerAdapter {
        private HeartsLayoutAlt owner;
        AnimatorSet animatorSet = null;
        private AnimatorSet startSet;
        /**
         * Motion play time saved at pause; a value of 0 disables the seek on resume.
         */
        long pausedTime = 0;
        private LoveHeartView view;
        private int x;
        private ObjectAnimator fadeAnimator;
        private ObjectAnimator scaleXAnimator;
        private ObjectAnimator scaleYAnimator;
        ValueAnimator motionAnimator;
        /**
         * When present, startFrom reuses this evaluator by overwriting its control points.
         */
        private BezierEvaluator2 evaluator;
        private PointF startPoint;
        private PointF endPoint;
        private PointF controlPoint1;
        private PointF controlPoint2;
        PointF position;

        public HeartItemAlt(final LoveHeartView view) {
            this.view = view;
            this.owner = HeartsLayoutAlt.this;
            // Intro animators are created once and reused on every cycle: alpha 0.3 to 1 and scale
            // 0.2 to 1.
            fadeAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.3f, 1f);
            scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0.2f, 1f);
            scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0.2f, 1f);
        }

        @Override
        public final void onAnimationEnd(final Animator animation) {
            super.onAnimationEnd(animation);
            // This also runs when pause or detach cancel the set; it then leaves the heart where
            // it is.
            if (owner.detached || owner.paused) {
                return;
            }
            // Picks the new column below layoutWidth - itemWidth; with 720 and 60 that gives
            // 0..659. This requires layoutWidth > itemWidth.
            x = owner.random.nextInt(owner.layoutWidth - owner.itemWidth);
            ViewHelper.setX(view, (owner.layoutWidth - owner.itemWidth) / 2);
            ViewHelper.setY(view, owner.layoutHeight - owner.itemHeight);
            ViewHelper.setX(view, x);
            // The view is returned to the bottom row at the new column and recoloured before the
            // next intro.
            view.refreshColor();
            if (owner.paused) {
                animatorSet = null;
            } else {
                startFrom(x);
            }
        }

        /**
         * On unpause, replays only the motion along the stored curve from the stored start, or
         * starts a new path when nothing was saved.
         */
        public final void startMotion() {
            if (animatorSet == null || position == null) {
                startFrom(x);
            } else {
                // Creates an evaluator from the stored control points when the item has none.
                if (evaluator == null) {
                    evaluator = new BezierEvaluator2(controlPoint1, controlPoint2);
                }

                long motionDuration = motionAnimator.getDuration();
                // The rebuilt animator keeps the previous duration and endpoints, so the resumed
                // heart follows the same curve.
                motionAnimator = ValueAnimator.ofObject(evaluator, startPoint, endPoint);
                motionAnimator.setDuration(motionDuration);
                motionAnimator.setInterpolator(owner.interpolator);
                motionAnimator.addUpdateListener(
                        new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(
                                    final ValueAnimator animation) {
                                position = (PointF) animation.getAnimatedValue();
                                // The first frame reports play time 0, so the animator seeks to
                                // pausedTime; a heart paused 4000 ms into its motion continues
                                // from there.
                                if (animation.getCurrentPlayTime() == 0
                                        && pausedTime != 0) {
                                    motionAnimator.setCurrentPlayTime(pausedTime);
                                }
                                ViewHelper.setX(view, position.x);
                                ViewHelper.setY(view, position.y);
                                ViewHelper.setAlpha(view, 1 - animation.getAnimatedFraction());
                            }
                        });
                motionAnimator.setTarget(view);
                animatorSet = new AnimatorSet();
                // With this item as listener, the resumed motion also ends in onAnimationEnd and
                // is recycled.
                animatorSet.addListener(this);
                animatorSet.play(motionAnimator);
                animatorSet.setTarget(view);
                animatorSet.start();
            }
        }

        /**
         * Begins a new cycle at column fromX: a 500 ms intro, then motion from the bottom row to
         * just above the top, with one control point in each half of the height.
         */
        public final void startFrom(final float fromX) {
            startSet = new AnimatorSet();
            startSet.setTarget(this.view);
            startSet.setDuration(500);
            startSet.playTogether(fadeAnimator, scaleXAnimator,
                    scaleYAnimator);

            BezierEvaluator2 pathEvaluator = this.evaluator;
            ValueAnimator motionAnimator = null;

            controlPoint1 = owner.randomPoint(1);
            controlPoint2 = owner.randomPoint(2);
            // The start y sits the heart on the bottom edge and the end y is -itemHeight; with
            // height 1280 and itemHeight 90, it travels from y 1190 to -90.
            startPoint = new PointF(fromX, owner.layoutHeight
                    - owner.itemHeight);
            endPoint = new PointF(owner.random.nextInt(owner.layoutWidth), -owner.itemHeight);
            // An existing evaluator has its fields overwritten directly, which also changes the
            // curve for any animator still sharing it.
            if (pathEvaluator == null) {
                pathEvaluator = new BezierEvaluator2(
                        this.controlPoint1, this.controlPoint2);
            } else {
                pathEvaluator.controlPoint1 = this.controlPoint1;
                pathEvaluator.controlPoint2 = this.controlPoint2;
            }
            if (motionAnimator == null) {
                motionAnimator = ValueAnimator.ofObject(pathEvaluator, startPoint, endPoint);
                motionAnimator.setTarget(view);
                motionAnimator.setInterpolator(owner.interpolator);
                // The new animator gets the layout's 10000 ms plus 0..299 ms and the shared
                // accelerate interpolator.
                motionAnimator.setDuration(owner.duration + owner.random.nextInt(300));
            } else {
                motionAnimator.setObjectValues(startPoint, endPoint);
            }
            // HeartPathListenerAlt moves and fades the view and keeps position up to date for
            // pause and resume.
            motionAnimator.addUpdateListener(new HeartPathListenerAlt(this, view));
            this.motionAnimator = motionAnimator;
            animatorSet = new AnimatorSet();
            animatorSet.addListener(this);
            // The motion plays only after the intro finishes; this.motionAnimator is assigned
            // first because setPaused reads it.
            animatorSet.playSequentially(this.startSet, this.motionAnimator);
            animatorSet.setTarget(this.view);
            animatorSet.start();
        }
    }

    /**
     * Runnable on the layout's Handler that adds one heart per run. It posts itself again after
     * 500 ms only while the layout is attached, unpaused and below maxHearts.
     */
    final class TickTaskAlt implements Runnable {
        private HeartsLayoutAlt owner = HeartsLayoutAlt.this; //NOPMD
        private TickTaskAlt() {
        }
        @Override
        public void run() {
            addHeart();
            if (!owner.detached && heartCount < owner.maxHearts && !owner.paused) {
                owner.handler.postDelayed(this, 500);
            }
        }

    }

    private TickTaskAlt ticker;

}
