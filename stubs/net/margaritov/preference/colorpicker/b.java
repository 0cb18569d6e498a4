/*
 * Stand-in for the colour-picker dialog of the net.margaritov colour-picker library, which no
 * package registry reachable here serves. Written from its one caller, LoveColorSettings: a dialog
 * over the given layout with a hue bar, an alpha bar and a preview of the new colour (the views
 * of R.layout.layout_color_choose).
 */
package net.margaritov.preference.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;

import com.app.free.studio.love.locker.R;

public class b extends Dialog implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    /**
     * Told the colour when the user confirms it inside the picker.
     */
    public interface a {
        void a(int color);
    }

    private SeekBar hue;
    private SeekBar alpha;
    private View preview;
    private a listener;
    private int color;

    public b(Context context, int layout, int color) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        hue = (SeekBar) findViewById(R.id.hue);
        alpha = (SeekBar) findViewById(R.id.alpha);
        preview = findViewById(R.id.new_color);
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hue.setMax(359);
        hue.setProgress((int) hsv[0]);
        alpha.setMax(255);
        alpha.setProgress(Color.alpha(color));
        setColor(color);
        hue.setOnSeekBarChangeListener(this);
        alpha.setOnSeekBarChangeListener(this);
        preview.setOnClickListener(this);
    }

    private void setColor(int color) {
        this.color = color;
        preview.setBackgroundColor(color);
    }

    /**
     * The colour picked so far.
     */
    public int a() {
        return color;
    }

    public void a(a listener) {
        this.listener = listener;
    }

    /**
     * Shows or hides the alpha bar.
     */
    public void b(boolean show) {
        alpha.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        setColor(Color.HSVToColor(alpha.getProgress(), new float[]{hue.getProgress(), 1f, 1f}));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * A tap on the preview confirms its colour.
     */
    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.a(color);
        }
        dismiss();
    }
}
