/*
 * A RelativeLayout that spawns heart views and sends each one up the screen on a random curved
 * path, using the platform animation classes. After the first measure that gives a nonzero width,
 * a TickTask posted on the Handler every 500 ms adds one heart per run until heartCount reaches
 * maxHearts. Each HeartItem plays a fade-and-scale intro and then a motion animator; when that
 * ends, the item restarts itself from a new bottom column, so hearts are recycled rather than
 * removed. The paused and detached flags are shared by setPaused, onDetachedFromWindow, the items
 * and the ticker, and each checks them before scheduling more work.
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
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.Random;

/**
 * 心形布局
 */
@SuppressLint("NewApi")
public final class HeartsLayout2 extends RelativeLayout implements PauseListener {
    /**
     * 创造不同轨迹
     * @param side 方向
     * @return 轨迹的点
     */
    private PointF randomPoint(final int side) {
        // Picks a control point at a random x across the width. Side 1 takes y from the lower half
        // and any other side takes it from the upper half; with layoutHeight 800, side 1 gives y
        // in 400..799 and side 2 gives 0..399. Random.nextInt rejects a zero bound, so this needs
        // layoutWidth > 0 and layoutHeight >= 2.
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
     * Counts hearts added so far and is only ever incremented, so once it reaches maxHearts the
     * ticker stops adding, while existing hearts keep recycling.
     */
    private int heartCount;
    /**
     * 构造函数
     * @param context 上下文
     */
    public HeartsLayout2(final Context context) {
        super(context);
    }
    /**
     * 心形点最大个数
     */
    private int maxHearts = 20;

    /**
     * 是否开始
     */
    private boolean started = false;

    @Override
    protected final void onMeasure(
            final int widthMeasureSpec,
            final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Read from the lock-screen preferences on every measure, with a default of 25, so it
        // replaces the initial 20 before the ticker first runs.
        maxHearts = LockScreenPrefs.getInt(getContext(),
                "key_love_num",
                25);
        layoutWidth = getMeasuredWidth();
        layoutHeight = getMeasuredHeight();
        // The started flag makes this a one-time kickoff, and a zero width means addHeart would do
        // nothing yet. With maxHearts 25, hearts are added at 500, 1000 and so on up to 12500 ms
        // after this point.
        if (!started && layoutWidth > 0) {
            started = true;
            ticker = new TickTask();
            handler.postDelayed(ticker, 500);
        }
    }

    /**
     * 是否kill掉
     */
    boolean detached = false;
    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(ticker);
        // detached is set before the cancels because cancelling a started set calls the item's
        // onAnimationEnd, which must see the flag and return instead of beginning a new path.
        detached = true;
        for(HeartItem heartItem : hearts) {
            if (heartItem.animatorSet != null
                    && heartItem.animatorSet.isStarted()) {
                heartItem.animatorSet.cancel();
            }
        }
        // With the list empty, the next addHeart sees no hearts and loads the bitmap again.
        hearts.clear();
    }

    @Override
    public final void setPaused(final boolean pause) {
        // Repeated calls with the same value are ignored, so a second pause does not overwrite the
        // saved play times.
        if (paused != pause) {
            // paused is set before any cancel, so the onAnimationEnd that the cancel triggers
            // returns early and the heart stays where it stopped.
            paused = pause;
            if (paused) {
                handler.removeCallbacks(ticker);
                for(HeartItem heartItem : hearts) {
                    if (heartItem.animatorSet != null) {
                        // Saves how far the motion animator had played and its current point.
                        // startMotion seeks to pausedTime, and it treats a non-null position as
                        // the sign that the heart can resume.
                        heartItem.pausedTime = heartItem.motionAnimator
                                .getCurrentPlayTime();
                        heartItem.position = (PointF) heartItem
                                .motionAnimator.getAnimatedValue();
                        heartItem.animatorSet.cancel();
                    }
                }
            } else {
                for(HeartItem heartItem : hearts) {
                    // An item with no set or no saved position starts a fresh path from its x; any
                    // other item rebuilds its motion and continues.
                    heartItem.startMotion();
                }
                // The ticker is re-armed only while hearts are still owed, matching the check in
                // TickTask.run.
                if (heartCount < maxHearts) {
                    handler.postDelayed(ticker, 500);
                }
            }
        }
    }
    /**
     * 布局的长度
     */
    int layoutWidth;
    /**
     * 布局的高度
     */
    int layoutHeight;
    /**
     * 布局的参数
     */
    private RelativeLayout.LayoutParams layoutParams;

    /**
     * 暂停
     */
    boolean paused;

    /**
     * Item长度
     */
    int itemWidth;
    /**
     * Item高度
     */
    int itemHeight;

    /**
     * 随机数
     */
    Random random = new Random();
    /**
     * 处理者
     */
    Handler handler = new Handler();
    /**
     * 加速器
     */
    AccelerateInterpolator interpolator;
    /**
     * 动画时长
     */
    long duration;

    /**
     * 增加心形
     */
    public final void addHeart() {
        // Does nothing before the first measure. Otherwise each call counts toward maxHearts,
        // creates one LoveHeartView at a random column on the bottom edge, and starts its intro
        // and motion.
        if (layoutWidth > 0) {
            heartCount++;
            LoveHeartView heart = new LoveHeartView(this.getContext());
            // The bitmap is loaded only when the list is empty, which means the first heart after
            // construction or after a detach has cleared the list.
            if (hearts.size() == 0) {
                heart.loadBitmap();
            }
            heart.updateRects();
            // One LayoutParams is built on first use from LoveHeartView's static size getters and
            // then shared by every heart. itemWidth and itemHeight are set here, and the path code
            // uses them to place hearts inside the layout.
            if (layoutParams == null) {
                itemWidth = LoveHeartView.getBitmapHalfWidth();
                itemHeight = LoveHeartView.getBitmapHeight();
                layoutParams = new RelativeLayout.LayoutParams(
                    itemWidth, itemHeight);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            // Both values are reassigned on every add. startFrom adds 0..299 ms to this duration,
            // so a motion lasts 6000 to 6299 ms.
            duration = 6000;
            interpolator = new AccelerateInterpolator();

            // 布局重新设置位置
            heart.setLayoutParams(layoutParams);

            // The first start spans the full width, 0..layoutWidth-1, while recycled starts stay
            // below layoutWidth - itemWidth.
            int startX = random.nextInt(layoutWidth);
            ViewHelper.setX(heart, startX);
            this.addView(heart);
            // x is stored so that startMotion can restart from the same column when there is
            // nothing to resume.
            HeartItem item = new HeartItem(heart);
            item.x = startX;
            item.startFrom(startX);
            hearts.add(item);
        }
    }
    /**
     * 心形点的集合
     */
    private ArrayList<HeartItem> hearts = new ArrayList<HeartItem>();

    /**
     * Holds one heart's animators and path points, and listens for its AnimatorSet to end, which
     * is where the heart is recycled onto a new path.
     */
    final class HeartItem extends AnimatorListenerAdapter {
        private HeartsLayout2 owner;

        /**
         * The set currently playing for this heart; setPaused skips any item where it is null.
         */
        AnimatorSet animatorSet = null;
        private AnimatorSet startSet;
        /**
         * Motion play time captured at pause, in ms; zero means there is nothing to seek to on
         * resume.
         */
        long pausedTime = 0;
        private LoveHeartView view;
        private int x;
        private ObjectAnimator fadeAnimator;
        private ObjectAnimator scaleXAnimator;
        private ObjectAnimator scaleYAnimator;
        ValueAnimator motionAnimator;
        /**
         * 贝塞尔曲线计算者
         */
        private BezierEvaluator evaluator;
        /**
         * 起始点
         */
        private PointF startPoint;
        /**
         * 结束点
         */
        private PointF endPoint;

        /**
         * 第一个控制点
         */
        private PointF controlPoint1;
        /**
         * 第二个控制点
         */
        private PointF controlPoint2;
        /**
         * 当前位置
         */
        PointF position;

        /**
         * 构造函数
         * @param view View的实现
         */
        public HeartItem(final LoveHeartView view) {
            this.view = view;
            this.owner = HeartsLayout2.this;
            // The intro animators are built once per item and reused by every startFrom: alpha
            // goes from 0.3 to 1 and scale from 0.2 to 1 on both axes.
            fadeAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.3f, 1f);
            scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0.2f, 1f);
            scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0.2f, 1f);
        }

        @Override
        public final void onAnimationEnd(final Animator animation) {
            super.onAnimationEnd(animation);
            // Reached on a natural end and also when pause or detach cancel the set; in those two
            // cases the heart is left as it is.
            if (owner.detached || owner.paused) {
                return;
            }
            // Picks a new column in 0..layoutWidth-itemWidth-1, so with a width of 1080 and
            // itemWidth 80 it falls in 0..999. This needs layoutWidth > itemWidth, because nextInt
            // rejects a bound of zero or less.
            x = owner.random.nextInt(owner.layoutWidth - owner.itemWidth);
            ViewHelper.setX(view, (owner.layoutWidth - owner.itemWidth) / 2);
            ViewHelper.setY(view, owner.layoutHeight - owner.itemHeight);
            ViewHelper.setX(view, x);
            // The view is put back on the bottom row at the new column and recoloured before the
            // intro plays there.
            view.refreshColor();
            if (owner.paused) {
                animatorSet = null;
            } else {
                startFrom(x);
            }
        }

        /**
         * Resumes a heart after unpausing. Without a saved set or position it starts a new path.
         * Otherwise it keeps the stored start, end, control points and duration, and replays only
         * the motion without the intro.
         */
        public final void startMotion() {
            if (animatorSet == null || position == null) {
                startFrom(x);
            } else {
                // Builds an evaluator from the stored control points when the item holds none.
                if (evaluator == null) {
                    evaluator = new BezierEvaluator(controlPoint1, controlPoint2);
                }
                long motionDuration = motionAnimator.getDuration();
                // The new animator runs from the original start point, so the heart resumes on the
                // same curve it was on.
                motionAnimator = ValueAnimator.ofObject(evaluator, startPoint,
                        endPoint);
                motionAnimator.setDuration(motionDuration);
                motionAnimator.setInterpolator(owner.interpolator);
                motionAnimator.addUpdateListener(
                        new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(
                                    final ValueAnimator animation) {
                                // 运动轨迹坐标
                                position = (PointF) animation.getAnimatedValue();
                                // The first frame still reports play time 0, so the animator jumps
                                // to pausedTime. For example, at 2500 ms of 6100 the heart
                                // continues from where it paused instead of dropping back to the
                                // bottom.
                                if (animation.getCurrentPlayTime() == 0
                                        && pausedTime != 0) {
                                    motionAnimator.setCurrentPlayTime(pausedTime);
                                }
                                ViewHelper.setX(view, position.x);
                                ViewHelper.setY(view, position.y);
                                // 透明度渐变
                                ViewHelper.setAlpha(view, 1
                                        - animation.getAnimatedFraction());
                            }
                        });
                motionAnimator.setTarget(view);
                animatorSet = new AnimatorSet();
                // 监听方法
                animatorSet.addListener(this);
                animatorSet.play(motionAnimator);
                animatorSet.setTarget(view);
                animatorSet.start();
            }
        }

        /**
         * Starts a fresh cycle from column fromX: a 500 ms fade-and-scale intro, then a motion
         * from the bottom row to just above the top edge. The curve has one control point in the
         * lower half and one in the upper half.
         */
        public final void startFrom(final float fromX) {
            startSet = new AnimatorSet();
            startSet.setTarget(view);
            startSet.setDuration(500);
            startSet.playTogether(fadeAnimator, scaleXAnimator,
                    scaleYAnimator);

            BezierEvaluator evaluator = this.evaluator;
            ValueAnimator motionAnimator = null;
            controlPoint1 = owner.randomPoint(1);
            controlPoint2 = owner.randomPoint(2);
            // The start y keeps the whole heart visible at the bottom, and an end y of -itemHeight
            // puts it fully above the top. With layoutHeight 1920 and itemHeight 100, the path
            // runs from y 1820 to -100.
            startPoint = new PointF(fromX, owner.layoutHeight - owner.itemHeight);
            endPoint = new PointF(owner.
                    random.nextInt(owner.layoutWidth), -owner.itemHeight);
            // If the item already has an evaluator, its control points are swapped; otherwise a
            // new evaluator is built for this path.
            if (evaluator == null) {
                evaluator = new BezierEvaluator(
                        controlPoint1, controlPoint2);
            } else {
                evaluator.setControlPoints(controlPoint1, controlPoint2);
            }
            if (motionAnimator == null) {
                motionAnimator = ValueAnimator.ofObject(evaluator, startPoint,
                        endPoint);
                motionAnimator.setTarget(view);
                motionAnimator.setInterpolator(owner.interpolator);
                // A new animator is built here, with the layout's duration plus 0..299 ms and the
                // shared accelerate interpolator.
                motionAnimator.setDuration(owner.duration + owner.random.nextInt(300));
            } else {
                motionAnimator.setObjectValues(startPoint, endPoint);
            }
            // HeartPathListener moves and fades the view and records position, which setPaused and
            // startMotion depend on.
            motionAnimator.addUpdateListener(new HeartPathListener(this, view));
            this.motionAnimator = motionAnimator;
            animatorSet = new AnimatorSet();
            animatorSet.addListener(this);
            // The motion starts only after the intro finishes. this.motionAnimator is assigned
            // before this point because setPaused reads it.
            animatorSet.playSequentially(startSet, this.motionAnimator);
            animatorSet.setTarget(view);
            animatorSet.start();
        }

    }

    /**
     * Runnable posted on the layout's Handler. Each run adds one heart and posts itself again
     * after 500 ms only while the layout is attached, unpaused and below maxHearts. Pause or
     * detach therefore end the chain, and setPaused restarts it.
     */
    final class TickTask implements Runnable {
        private HeartsLayout2 owner;
        private TickTask() {
            owner = HeartsLayout2.this; //NOPMD
        }
        @Override
        public void run() {
            addHeart();
            if (!owner.detached && heartCount < owner.maxHearts
                    && !owner.paused) {
                owner.handler.postDelayed(this, 500);
            }
        }

    }
    /**
     * 定时器
     */
    private TickTask ticker;

}
