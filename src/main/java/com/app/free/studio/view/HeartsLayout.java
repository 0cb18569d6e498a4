/*
 * Fills the layout with hearts that rise from the bottom edge along random cubic bezier curves and
 * fade out near the top. The first measure with a positive width posts a Spawner, which adds one
 * heart every 500 ms until heartCount reaches maxHearts. Each heart is a LoveHeartView driven by a
 * HeartItem, and the end of its flight restarts the same view from a new bottom position, so
 * hearts loop rather than being removed. setPaused pauses or resumes every heart's animator set
 * and the spawner, and detaching cancels them all. Width, height, duration and interpolator are
 * shared fields that every HeartItem reads.
 */
package com.app.free.studio.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import com.app.free.studio.lockscreen.LockScreenPrefs;

import java.util.ArrayList;
import java.util.Random;

@SuppressLint("NewApi")
public final class HeartsLayout extends RelativeLayout implements PauseListener {

    /**
     * Upper limit on spawned hearts. It is reloaded from the "key_love_num" preference on every
     * measure, so a changed setting applies from the next layout pass.
     */
    private int maxHearts = 25;
    /**
     * Base flight time, set in spawnHeart to 4000 ms in fast mode and 6000 ms otherwise. startFrom
     * adds 0 to 299 ms of random spread.
     */
    private long duration;
    private AccelerateInterpolator interpolator;

    /**
     * Set on the first measure with a positive width, so the spawner is posted only once.
     */
    private boolean started = false;

    int layoutWidth;
    int layoutHeight;
    private Spawner spawner;

    boolean destroyed = false;
    /**
     * Number of hearts spawned so far. Spawner and setPaused compare it with maxHearts to decide
     * whether to keep spawning.
     */
    int heartCount;
    boolean paused;

    Random random = new Random();
    Handler handler = new Handler();

    /**
     * Every spawned heart stays here and keeps recycling for the life of the view; the list is
     * cleared only on detach.
     */
    private ArrayList<HeartItem> hearts = new ArrayList<HeartItem>();

    /**
     * Built once from the shared bitmap size, anchored to the bottom of this layout, and reused by
     * every heart.
     */
    private RelativeLayout.LayoutParams heartParams;

    int heartWidth;
    int heartHeight;

    public HeartsLayout(Context context) {
        super(context);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec,
                                   int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.maxHearts = LockScreenPrefs.getInt(getContext(), "key_love_num", 25);

        layoutWidth = getMeasuredWidth();
        layoutHeight = getMeasuredHeight();

        // Measure can run before the view has a size. Waiting for a positive width keeps
        // nextInt(layoutWidth) valid in spawnHeart and randomPoint.
        if (!started && layoutWidth > 0) {
            started = true;
            this.spawner = new Spawner();
            this.handler.postDelayed(this.spawner, 500);
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.handler.removeCallbacks(spawner);
        // Set before the cancel loop because cancelling an AnimatorSet calls onAnimationEnd, and
        // HeartItem recycles a heart only while destroyed is false.
        this.destroyed = true;
        for (HeartItem item : hearts) {
            if (item.animatorSet != null && item.animatorSet.isStarted()) {
                item.animatorSet.cancel();
            }
        }
        this.hearts.clear();
    }

    @Override
    public final void setPaused(boolean pause) {
        // Acts only on a change of state. Hearts whose set was cleared while paused restart
        // through startFrom.
        if (paused != pause) {
            paused = pause;
            if (paused) {
                // Removing the pending Spawner stops new hearts. On resume it is posted again only
                // if fewer than maxHearts have been spawned.
                this.handler.removeCallbacks(spawner);
                for (HeartItem item : hearts) {
                    if (item.animatorSet != null)
                        item.animatorSet.pause();
                }
            } else {
                for (HeartItem item : hearts) {
                    if (item.animatorSet != null)
                        item.animatorSet.resume();
                    else {
                        // A heart that finished its flight while paused has a null set. It starts
                        // a fresh flight from the startX chosen in onAnimationEnd.
                        item.startFrom(item.startX);
                    }
                }
                if (this.heartCount < this.maxHearts) {
                    this.handler.postDelayed(spawner, 500);
                }
            }
        }
    }

    public final void spawnHeart() {
        if(layoutWidth <= 0){
            return ;
        }
        this.heartCount++;

        LoveHeartView heart = new LoveHeartView(getContext());
        // The first heart loads the shared static bitmap and scale. updateRects and the size
        // getters below read them.
        if(hearts.size() == 0){
            heart.loadBitmap();
        }
        heart.updateRects();

        if(heartParams == null){
            // Each heart view is half the bitmap wide and the full bitmap high.
            heartWidth = LoveHeartView.getBitmapHalfWidth();
            heartHeight = LoveHeartView.getBitmapHeight();

            heartParams = new RelativeLayout.LayoutParams(heartWidth, heartHeight);
            heartParams.addRule(ALIGN_PARENT_BOTTOM);
        }
        // Read on every spawn, so later hearts and restarted flights pick up a changed fast-mode
        // setting.
        this.duration = LockScreenPrefs.isFastMode(getContext()) ? 4000L : 6000L;
        this.interpolator = new AccelerateInterpolator();

        heart.setLayoutParams(heartParams);
        // With a layout 1080 pixels wide, startX falls between 0 and 1079.
        int startX = this.random.nextInt(layoutWidth);
        heart.setX(startX);

        addView(heart);

        HeartItem item = new HeartItem(heart);
        item.startFrom(startX);
        hearts.add(item);

    }

    /**
     * Picks a random control point across the full width. pos 1 puts y in the lower half and any
     * other value puts it in the upper half. With layoutHeight 1920, pos 1 gives y in 960..1919
     * and pos 2 gives 0..959.
     */
    private PointF randomPoint(int pos) {
        PointF point = new PointF();
        point.x = this.random.nextInt(layoutWidth);
        if( pos == 1 ){
            point.y = this.random.nextInt(layoutHeight/2) + layoutHeight/2;
        }else {
            point.y = this.random.nextInt(layoutHeight/2);
        }
        return point;
    }

    /**
     * Owns one heart view and its animators, and listens for the end of its AnimatorSet so it can
     * recycle the view. The alpha and scale animators are built once and reused by every startFrom
     * call.
     */
    final class HeartItem extends AnimatorListenerAdapter {

        private LoveHeartView heart;
        private ObjectAnimator alphaAnimator;
        private ObjectAnimator scaleXAnimator;
        private ObjectAnimator scaleYAnimator;
        private ValueAnimator moveAnimator;
        /**
         * Left null when a flight ends while paused. setPaused uses that to choose startFrom over
         * resume.
         */
        AnimatorSet animatorSet = null;
        private HeartsLayout owner;
        int startX;

        public HeartItem(LoveHeartView heart) {
            this.owner = HeartsLayout.this;
            this.heart = heart;
            this.alphaAnimator = ObjectAnimator.ofFloat(heart, "alpha", 0.3f, 1f);
            this.scaleXAnimator = ObjectAnimator.ofFloat(heart, "scaleX", 0.2f, 1f);
            this.scaleYAnimator = ObjectAnimator.ofFloat(heart, "scaleY", 0.2f, 1f);
        }

        @Override
        public final void onAnimationEnd(Animator animator) {
            super.onAnimationEnd(animator);

            // Also reached when the set is cancelled on detach. The destroyed check stops a
            // cancelled heart from restarting.
            if (!owner.destroyed) {

                heart.setX((owner.layoutWidth - owner.heartWidth) / 2);
                heart.setY(owner.layoutHeight - owner.heartHeight);

                // The range keeps the heart inside the width. layoutWidth 1080 and heartWidth 100
                // give startX in 0..979.
                startX = owner.random.nextInt(owner.layoutWidth - owner.heartWidth);
                heart.setX(startX);
                heart.refreshColor();

                if (!owner.paused) {
                    this.startFrom(startX);
                } else {
                    // Leaves the heart parked at the bottom until setPaused(false) restarts it.
                    this.animatorSet = null;
                }
            }
        }

        /**
         * Plays a 500 ms grow-in (alpha 0.3 to 1, scale 0.2 to 1), then the bezier flight, in
         * sequence in a new AnimatorSet. The flight runs from fromX on the bottom edge to a random
         * x one heart height above the top, so the heart leaves the view.
         */
        public final void startFrom(float fromX) {
            AnimatorSet scaleSet = new AnimatorSet();
            scaleSet.setTarget(heart);
            scaleSet.setDuration(500L);
            scaleSet.playTogether(alphaAnimator, scaleXAnimator,
                    scaleYAnimator);

            animatorSet = new AnimatorSet();
            this.animatorSet.addListener(this);

            PointF controlPoint1 = owner.randomPoint(1);
            PointF controlPoint2 = owner.randomPoint(2);

            PointF startPoint = new PointF(fromX, (owner.layoutHeight - owner.heartHeight));
            PointF endPoint = new PointF(owner.random.nextInt(owner.layoutWidth), -owner.heartHeight);
            BezierEvaluator evaluator = new BezierEvaluator(controlPoint1, controlPoint2);

            this.moveAnimator = ValueAnimator.ofObject(evaluator, startPoint, endPoint);
            this.moveAnimator.setTarget(heart);
            this.moveAnimator.setInterpolator(owner.interpolator);
            // Fast mode gives 4000 to 4299 ms and normal mode gives 6000 to 6299 ms.
            this.moveAnimator.setDuration(owner.duration + owner.random.nextInt(300));
            this.moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    PointF point = (PointF) animation.getAnimatedValue();

                    heart.setX(point.x);
                    heart.setY(point.y);

                    // Replaces the alpha the grow-in ended at. Opacity falls from 1 toward 0 as
                    // the interpolated fraction nears 1, so the heart fades as it reaches the top.
                    heart.setAlpha(1f - animation.getAnimatedFraction());
                }
            });
            this.animatorSet.playSequentially(scaleSet, moveAnimator);
            this.animatorSet.setTarget(heart);
            this.animatorSet.start();
        }
    }


    /**
     * Adds one heart per run and reposts itself every 500 ms while the view is live, unpaused and
     * under maxHearts. With maxHearts at 25, the last heart appears about 12 seconds after the
     * first.
     */
    final class Spawner implements Runnable {

        private HeartsLayout owner;

        private Spawner() {
            this.owner = HeartsLayout.this;
        }

        @Override
        public final void run() {
            this.owner.spawnHeart();
            if (!owner.destroyed && this.owner.heartCount < this.owner.maxHearts
                    && !this.owner.paused) {
                this.owner.handler.postDelayed(this, 500);
            }
        }
    }
}
