/*
 * Draws an audio-level visualizer. Callers pass one summed audio value to drawVisualizer, which
 * paints randomized bars or stacked pixel blocks into an offscreen bitmap and then invalidates, so
 * onDraw copies that bitmap to the screen. onDraw also derives the shared layout state barWidth,
 * barSpacing and baseY, and creates the bitmap and its canvas on the first pass, so drawVisualizer
 * draws nothing until the view has been drawn once.
 */
package com.wellelin.smartlight.Recorder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.wellelin.smartlight.R;

public class VisualizerView extends FrameLayout {
    public Bitmap bitmap;
    public Canvas canvas;
    public Rect bounds = new Rect();
    public int style, baseY;
    public Paint barPaint = new Paint();
    public Paint fadePaint = new Paint();
    /**
     * mode is a bitmask of DrawMode flags, so a value of 5 turns on BAR and FADE together.
     */
    public int barCount, mode, barColor;
    public float barWidth, barSpacing;

    public enum DrawMode {

        /**
         * Draw bars
         */
        BAR(1),
        /**
         * Draw pixels
         */
        PIXEL(2),
        /**
         * Darken the previous frame instead of clearing it
         */
        FADE(4);

        /**
         * Bit value tested against mode with a bitwise AND.
         */
        public int mFlag;

        private DrawMode(int flag) {
            this.mFlag = flag;
        }
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.visualizerView);
        barCount = a.getInteger(R.styleable.visualizerView_numBars, 20);
        barColor = a.getColor(R.styleable.visualizerView_renderColor, Color.WHITE);
        // renderType holds the mode bitmask, while renderStyle holds style: 0 grows bars up
        // from baseY, 1 grows them down, 2 grows them both ways.
        mode = a.getInt(R.styleable.visualizerView_renderType, DrawMode.BAR.mFlag);
        style = a.getInteger(R.styleable.visualizerView_renderStyle, 0);
        a.recycle();

        barPaint.setColor(barColor);
        fadePaint.setColor(Color.parseColor("#0f1013"));
    }

    /**
     * Returns a random height from 1 up to audioDataSum + 1 sixtieths of the space the style has:
     * baseY above the baseline, the part below it, or the full height. For example, with style 0,
     * baseY 300 and a sum of 59, rand falls in [1, 60) and the height in [5, 300).
     */
    public final float computeBarHeight(int audioDataSum) {
        double rand = Math.random();
        rand *= audioDataSum;
        rand += 1;

        float heightPercent = getHeight();
        switch (style) {
            case 0:
                heightPercent = baseY;
                break;

            case 1:
                heightPercent = getHeight() - baseY;
                break;

            case 2:
                heightPercent = getHeight();
                break;
        }

        return heightPercent / 60 * (float) rand;
    }

    public void drawVisualizer(final int audioDataSum) {
        // Posting to the main looper lets callers on any thread use this, while the offscreen
        // canvas is drawn and invalidate is called only on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (canvas == null)
                    return;

            /* Optional fade effect */

                if (audioDataSum != 0 && (mode & DrawMode.FADE.mFlag) != 0) {
                    fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
                    canvas.drawPaint(fadePaint);
                } else
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

           /* Draw bars */
                if ((mode & DrawMode.BAR.mFlag) != 0) {
                    for (int i = 0; i < barCount; i++) {
                        float height = computeBarHeight(audioDataSum);

                        // Each bar gets a slot barWidth wide with barSpacing trimmed from both
                        // sides. For a width of 400 and 20 bars, barWidth is 20 and barSpacing is
                        // 2.5, so bar 0 spans 2.5 to 17.5.
                        float left = i * barWidth + barSpacing;
                        float right = (i + 1) * barWidth - barSpacing;
                        RectF r = new RectF();
                        switch (style) {
                            case 0:
                            default:
                                r = new RectF(left, baseY - height, right, baseY);
                                break;

                            case 1:
                                r = new RectF(left, baseY, right, baseY + height);
                                break;

                            case 2:
                                r = new RectF(left, baseY - height, right, baseY + height);
                                break;
                        }
                        canvas.drawRect(r, barPaint);
                    }
                }

           /* Draw pixels */
                if ((mode & DrawMode.PIXEL.mFlag) != 0) {
                    pixelLoop:
                    for (int i = 0; i < barCount; i++) {
                        float height = computeBarHeight(audioDataSum);
                        float left = i * barWidth + barSpacing;
                        float right = (i + 1) * barWidth - barSpacing;

                        // detail is how many roughly square blocks fit in the bar's height, with a
                        // minimum of one. A height of 45 with a bar 15 wide gives 3 blocks spaced
                        // 15 apart, each shortened by barSpacing to leave a gap.
                        int detail = (int) (height / (right - left));
                        if (detail == 0) detail = 1;

                        float spacing = height / (float) detail;

                        for (int pixel = 0; pixel < detail; pixel++) {
                            RectF rect = null;
                            switch (style) {
                                case 0:
                                    rect = new RectF(left, baseY - pixel * spacing - spacing + barSpacing, right, baseY - pixel * spacing);
                                    break;

                                case 1:
                                    rect = new RectF(left, baseY + pixel * spacing, right, baseY + pixel * spacing + spacing - barSpacing);
                                    break;

                                case 2:
                                    // Style 2 stacks the blocks downward from half the height
                                    // above baseY, so the stack sits roughly centered on the
                                    // baseline.
                                    rect = new RectF(left, pixel * spacing + (baseY - height / 2) - spacing + barSpacing, right, pixel * spacing + (baseY - height / 2));
                                    break;

                                default:
                                    // Unknown style: stop drawing pixels
                                    break pixelLoop;
                            }

                            canvas.drawRect(rect, barPaint);
                        }
                    }
                }

                invalidate();
            }
        });
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        bounds.set(0, 0, getWidth(), getHeight());

        // The bitmap and its canvas are created once, sized to the first canvas drawn, and reused
        // for every later frame.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        }
        if (this.canvas == null) {
            this.canvas = new Canvas(bitmap);
        }

        // Falls back to 20 bars when there are more bars than pixels of width, since each bar
        // would then be under a pixel wide.
        if (barCount > getWidth()) {
            barCount = 20;
        }

        barWidth = (float) getWidth() / (float) barCount;
        barSpacing = barWidth / 8f;

        // A baseY of zero means unset, so it becomes the vertical middle; setBaseY(0) therefore
        // also gives the middle on the next draw.
        if (baseY == 0) {
            baseY = getHeight() / 2;
        }

        canvas.drawBitmap(bitmap, new Matrix(), null);
    }

    public void setBaseY(int val) {
        baseY = val;
    }
}
