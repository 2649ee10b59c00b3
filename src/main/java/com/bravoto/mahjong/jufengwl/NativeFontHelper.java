package com.bravoto.mahjong.jufengwl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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
     * charCount is the number of characters drawn and cellCount the number of cells cleared. The
     * returned width array is shared and is overwritten by the next call, and its length must be
     * at least charCount.
     */
    public float[] fillCache(char[] chars, int charCount, int cellCount)
    {
        if (charCount != cellCount)
        {
            this.paint.getTextWidths(chars, 0, charCount, this.charWidths);
            // a zero width is overwritten by shifting the following widths one step to the left
            for (int j = 0; j < charCount; ++j)
            {
                if (charWidths[j] == 0)
                {
                    for (int k = j + 1; k < charCount; ++k)
                    {
                        charWidths[k - 1] = charWidths[k];
                    }
                }
            }
        }
        else
        {
            this.paint.getTextWidths(chars, 0, charCount, this.charWidths);
        }

        canvas.save();
        // The bitmap is 32 cells wide, so clearing more than 32 cells is limited to the bitmap.
        canvas.clipRect(0, 0, cellCount * this.cellSize, this.cellSize);
        // SRC with TRANSPARENT makes the strip fully transparent instead of blending over the old
        // glyphs.
        this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.SRC);
        this.canvas.restore();
        this.paint.setColor(Color.WHITE);
        // Glyphs are drawn in white with the baseline at -ascent, so the tops of the glyphs start
        // at y 0.
        this.canvas.drawText(chars, 0, charCount, 0.0F, -fontMetrics.ascent, paint);
        return charWidths;
    }
    /**
     * A null font name selects the default typeface. Otherwise the typeface is created with style
     * NORMAL.
     */
    public NativeFontHelper(String fontName, float fontSize, int cellSize, int maxChars)
    {
        this.cellSize = cellSize;
        Typeface typeface;
        if (fontName == null)
            typeface = Typeface.DEFAULT;
        else
            typeface = Typeface.create(fontName, Typeface.NORMAL);
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAntiAlias(true);
        this.paint.setTypeface(typeface);
        // shrink the text size until the line height fits into the requested size
        for (float f = fontSize; f > 0.0F; f -= 1.0F)
        {
            this.paint.setTextSize(f);
            this.paint.getFontMetrics(this.fontMetrics);
            // The check is against the requested size, not cellSize. For example, if size 24 gives
            // a line height of 28.1, then 23, 22 and so on are tried until ceil of the height is
            // at most 24.
            if (Math.ceil(-this.fontMetrics.ascent + this.fontMetrics.descent) <= Math.ceil(fontSize))
            {
                break;
            }
        }
        this.charWidths = new float[maxChars];
        // The bitmap is one cell high and 32 cells wide, in ARGB_8888.
        this.bitmap = Bitmap.createBitmap(32 * this.cellSize, this.cellSize, Bitmap.Config.ARGB_8888);
        this.canvas = new Canvas(this.bitmap);
    }
    private int cellSize;
    private Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    private Paint paint;
    private float[] charWidths;
    private Bitmap bitmap;
    private Canvas canvas;
}
