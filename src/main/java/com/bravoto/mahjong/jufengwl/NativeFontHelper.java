package com.bravoto.mahjong.jufengwl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;

/**
 * 把文本信息绘制成位图
 */
public class NativeFontHelper {
    /**
     * FontMetrics.ascent is negative, so this returns a positive value. getDescent returns descent
     * negated: with ascent -20 and descent 5, the two give 20 and -5.
     */
    public float getAscent()
    {
        return -this.fontMetrics.ascent;
    }
    public float getDescent()
    {
        return -this.fontMetrics.descent;
    }
    public Bitmap getBitmap()
    {
        return this.bitmap;
    }
    /**
     * paramInt1 is the number of characters drawn and paramInt2 the number of cells cleared. The
     * returned width array is shared and is overwritten by the next call, and its length must be
     * at least paramInt1.
     */
    public float[] fillCache(char[] paramArrayOfChar, int paramInt1, int paramInt2)
    {
        if (paramInt1 != paramInt2)
        {
            this.paint.getTextWidths(paramArrayOfChar, 0, paramInt1, this.charWidths);
            // a zero width is overwritten by shifting the following widths one step to the left
            for (int j = 0; j < paramInt1; ++j)
            {
                if (charWidths[j] == 0)
                {
                    for (int k = j + 1; k < paramInt1; ++k)
                    {
                        charWidths[k - 1] = charWidths[k];
                    }
                }
            }
        }
        else
        {
            this.paint.getTextWidths(paramArrayOfChar, 0, paramInt1, this.charWidths);
        }

        canvas.save();
        // The bitmap is 32 cells wide, so clearing more than 32 cells is limited to the bitmap.
        int n = paramInt2 * this.cellSize;
        int i1 = this.cellSize;
        canvas.clipRect(0, 0, n, i1);
        Canvas localCanvas = this.canvas;
        PorterDuff.Mode localMode = PorterDuff.Mode.SRC;
        // SRC with color 0 makes the strip fully transparent instead of blending over the old
        // glyphs.
        localCanvas.drawColor(0, localMode);
        this.canvas.restore();
        this.paint.setColor(-1);
        Canvas localCanvas1 = this.canvas;
        // Glyphs are drawn in white with the baseline at -ascent, so the tops of the glyphs start
        // at y 0.
        localCanvas1.drawText(paramArrayOfChar, 0, paramInt1, 0.0F, -fontMetrics.ascent, paint);
        return charWidths;
    }
    /**
     * A null font name selects the default typeface. Otherwise the typeface is created with style
     * 0, which is normal.
     */
    public NativeFontHelper(String paramString, float paramFloat, int paramInt1, int paramInt2)
    {
        this.cellSize = paramInt1;
        Typeface localTypeface;
        if (paramString == null)
            localTypeface = Typeface.DEFAULT;
        else
            localTypeface = Typeface.create(paramString, 0);
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAntiAlias(true);
        this.paint.setTypeface(localTypeface);
        // shrink the text size until the line height fits into the requested size
        for (float f = paramFloat; f > 0.0F; f -= 1.0F)
        {
            this.paint.setTextSize(f);
            this.paint.getFontMetrics(this.fontMetrics);
            // The check is against the requested size, not cellSize. For example, if size 24 gives
            // a line height of 28.1, then 23, 22 and so on are tried until ceil of the height is
            // at most 24.
            double d3 = Math.ceil(-this.fontMetrics.ascent + this.fontMetrics.descent);
            double d4 = Math.ceil(paramFloat);
            if (d3 <= d4)
            {
                break;
            }
        }
        this.charWidths = new float[paramInt2];
        Bitmap.Config localConfig = Bitmap.Config.ARGB_8888;
        // The bitmap is one cell high and 32 cells wide, in ARGB_8888.
        this.bitmap = Bitmap.createBitmap(32 * this.cellSize, this.cellSize, localConfig);
        this.canvas = new Canvas(this.bitmap);
    }
    private int cellSize;
    private Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    private Paint paint;
    private float[] charWidths;
    private Bitmap bitmap;
    private Canvas canvas;
}
