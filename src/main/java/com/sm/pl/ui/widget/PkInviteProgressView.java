/*
 * Draws a circular progress ring: a thin full-circle track and, over it, a thicker arc that starts
 * at the top and sweeps clockwise by progressSweep degrees. The paints are set up once in the
 * constructor, and onMeasure rebuilds the square arc bounds that onDraw needs, so the view must be
 * measured before it is drawn.
 */
package com.sm.pl.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.sm.pl.R;
import com.sm.pl.util.DensityUtils;

public class PkInviteProgressView extends View {
    private Paint trackPaint;
    private Paint progressPaint;
    private int progressSweep;
    private int trackStrokeWidth;
    private RectF arcBounds;

    public PkInviteProgressView(Context context) {
        this(context, null);
    }

    public PkInviteProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkInviteProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PkInviteProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints(context);
    }

    private void initPaints(Context context) {
        // The progress stroke is wider than the track, 6 dp against 4 dp, so the arc fully covers
        // the track where the two overlap.
        int progressStrokeWidth = DensityUtils.dpToPx(6);
        trackStrokeWidth = DensityUtils.dpToPx(4);

        trackPaint = new Paint();
        trackPaint.setColor(context.getResources().getColor(R.color.color_track));
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeWidth(trackStrokeWidth);

        progressPaint = new Paint();
        progressPaint.setColor(context.getResources().getColor(R.color.color_progress));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(progressStrokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Canvas angles run clockwise from three o'clock, so -90 starts the progress arc at twelve
        // o'clock; the track is drawn first so the progress paints on top.
        canvas.drawArc(arcBounds, 0, 360, false, trackPaint);
        canvas.drawArc(arcBounds, -90, progressSweep, false, progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
        int width = getMeasuredWidth();
        arcBounds = new RectF();
        // Insetting by the track stroke width on every side keeps the stroked circle inside the
        // view: with a width of 100 and a 4 px stroke, the bounds run from 4 to 96.
        arcBounds.left = trackStrokeWidth;
        arcBounds.top = trackStrokeWidth;
        arcBounds.right = width - trackStrokeWidth;
        arcBounds.bottom = width - trackStrokeWidth;
    }

    public void setInterval(int interval) {

    }

    public void setProgressEndListener(ProgressEndListener listener) {

    }

    /**
     * Replaces the color taken from the color_progress resource; the change shows on the next
     * draw.
     */
    public void setProgressColor(@ColorInt int color) {
        progressPaint.setColor(color);
    }

    public interface ProgressEndListener {

    }
}
