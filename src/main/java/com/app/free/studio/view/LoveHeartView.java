/*
 * Draws one heart from a bitmap that every instance shares. loadBitmap sets the static bitmap,
 * half width, height and scale once, and updateRects, onDraw and HeartsLayout read them. The
 * colour comes from a PorterDuff SRC_ATOP filter: either a fresh random pick from the palette on
 * each refresh, or a fixed colour from preferences. updateRects must follow loadBitmap, since it
 * reads the bitmap's size.
 */
package com.app.free.studio.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

import com.app.free.studio.lockscreen.LockScreenPrefs;

import java.util.Random;

public final class LoveHeartView extends ImageView {

    private Paint paint;
    private PaintFlagsDrawFilter drawFilter;

    private Random random;
    private boolean randomColor;
    /**
     * Used only when random colour is off, and read once from preferences in the constructor.
     */
    private int fixedColor;

    /**
     * Palette for random mode; each refresh picks one of these eight with equal chance.
     */
    private static int[] colors = {
            Color.RED, Color.GREEN, Color.YELLOW, Color.CYAN,
            Color.rgb(0x00, 0xC7, 0xFF), Color.MAGENTA, Color.rgb(0xFF, 0x14, 0x93),
            Color.rgb(0x41, 0x69, 0xE1)
    };

    private float offsetX = 0;
    private float offsetY = 0;

    private static Bitmap bitmap;
    private static int bmpHalfWidth;
    private static int bmpHeight;
    /**
     * Static, so the size preference read by the most recent loadBitmap applies to every heart,
     * including those already on screen.
     */
    private static float scale = 1f;

    private Rect leftSrc;
    private Rect leftDest;

    private Rect rightSrc;
    private Rect rightDest;

    private PorterDuffColorFilter colorFilter;

    public LoveHeartView(Context context) {
        super(context);

        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        this.drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        this.random = new Random();
        this.randomColor = LockScreenPrefs.getBoolean(context, "key_ramdom_color", true);
        if(!this.randomColor){
            this.fixedColor = LockScreenPrefs.getInt(context, "key_love_color", Color.RED);
        }
    }

    private void updateColorFilter(){
        // In random mode each call builds a new filter, so a heart changes colour on every flight.
        // In fixed mode the filter is built once and kept.
        if(this.randomColor) {
            this.colorFilter = new PorterDuffColorFilter(colors[random.nextInt(colors.length)], PorterDuff.Mode.SRC_ATOP);
        }else if(this.colorFilter == null){
            this.colorFilter = new PorterDuffColorFilter(this.fixedColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public final void loadBitmap(){
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        String assets;
        // Density matters only on the first load, since the bitmap is loaded once per process.
        // Low, medium and high share text.dat, xhigh uses text2.dat, and xxhigh or any other
        // density uses text3.dat.
        switch (dm.densityDpi) {
            case DisplayMetrics.DENSITY_HIGH:
                assets = "text.dat";
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                assets = "text.dat";
                break;
            case DisplayMetrics.DENSITY_LOW:
                assets = "text.dat";
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                assets = "text2.dat";
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                assets = "text3.dat";
                break;
            default:
                assets = "text3.dat";
                break;
        }

        float baseScale = 0.3f;
        // The size preference maps linearly to scale = 0.3 + (size - 0.5) * 0.7. The default 1.0
        // gives 0.65 and 0.5 gives 0.3.
        double loveSize = (LockScreenPrefs.getFloat(getContext(), "key_love_size",
                1.0f) - 0.5) * 10 * 0.7f / 10.0;
        float scale = (float) (baseScale + loveSize);

        // Later calls skip loading and only update scale.
        if(bitmap == null) {
            bitmap = LockScreenPrefs.loadAssetBitmap(getContext(), assets);
            bmpHalfWidth = bitmap.getWidth() / 2;
            bmpHeight = bitmap.getHeight();
        }

        // Assigns the static scale, not a per-view value.
        this.scale = scale;

    }

    public final void refreshColor(){
        updateColorFilter();
        invalidate();
    }

    public final void updateRects(){
        updateColorFilter();
        // Both destination rects start at (offsetX, offsetY) and are half the bitmap wide; the
        // translate in onDraw shifts them back into the view.
        offsetX = -(int) (bmpHalfWidth*scale);
        offsetY = -bmpHeight;

        leftSrc = new Rect(0, 0, bitmap.getWidth() / 2,bitmap.getHeight());
        leftDest = new Rect((int)offsetX, (int)offsetY, (int)(offsetX+bitmap.getWidth() / 2), (int)(offsetY+bitmap.getHeight()));

        rightSrc = new Rect(bitmap.getWidth() / 2, 0, bitmap.getWidth(), bitmap.getHeight());
        // Identical to leftDest, so both halves land on the same area and the left half is drawn
        // on top.
        rightDest = new Rect((int)offsetX, (int)offsetY, (int)(offsetX+bitmap.getWidth() / 2), (int)(offsetY+bitmap.getHeight()));
    }

    /**
     * Returns 0 until loadBitmap has run.
     */
    public static int getBitmapHalfWidth(){
        return bmpHalfWidth;
    }

    public static int getBitmapHeight(){
        return bmpHeight;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(bitmap != null) {
            canvas.save();
            canvas.translate(bmpHalfWidth*scale ,bmpHeight);
            canvas.scale(scale, scale);
            canvas.setDrawFilter(this.drawFilter);
            // right half is drawn as is, the left half tinted with the heart colour
            canvas.drawBitmap(bitmap, rightSrc, rightDest, paint);
            // The filter is set only for the left half and cleared afterwards, so the right half
            // stays untinted on every draw.
            paint.setColorFilter(colorFilter);
            canvas.drawBitmap(bitmap, leftSrc, leftDest, paint);
            paint.setColorFilter(null);
            canvas.restore();
        }
    }

}
