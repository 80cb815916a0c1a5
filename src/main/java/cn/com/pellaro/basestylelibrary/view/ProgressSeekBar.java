/*
 * A SeekBar that draws its current percentage as text above the bar, following the thumb, and
 * records that percentage in nText when a drag ends. init sets up the paint, pads the top to make
 * room for the text, and installs an internal change listener. If a caller sets its own
 * OnSeekBarChangeListener, it replaces that internal one, and nText then stops updating.
 */
package cn.com.pellaro.basestylelibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 
 * @FileName : ProgressSeekBar.java
 * @Description : 含数值显示的SeekBar
 */
public class ProgressSeekBar extends SeekBar
{
    /**
     * Rebuilt on every draw while ishide is true, so a value from setmText is overwritten at the
     * next onDraw.
     */
    private String mText;
    private Paint mPaint;
    private float mTextWidth;
    private int oldPaddingTop = 10;
    private int oldPaddingLeft = 30;
    private int oldPaddingRight = 30;
    private int oldPaddingBottom = 10;
    /**
     * When true, onDraw paints the percentage text; the change listener sets it back to true on
     * every progress change.
     */
    private boolean ishide = true;
    /**
     * Integer percentage from 0 to 100, set only when a drag ends; it stays at 0 until the first
     * drag finishes.
     */
    private int nText;

    public String getmText()
    {
        return mText;
    }

    public void setmText(String mText)
    {
        this.mText = mText;
    }

    public int getnText()
    {
        return nText;
    }

    public void setnText(int nText)
    {
        this.nText = nText;
    }

    @SuppressWarnings("deprecation")
    public ProgressSeekBar(Context context)
    {
        super(context);
        init();

    }

    public ProgressSeekBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();

    }

    public ProgressSeekBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return super.onTouchEvent(event);
    }

    private void init()
    {
        initDraw();
        setPadding();// 设置padding
        setOnSeekBarChangeListener(new onSeekBarChangeListener());
    }

    /**
     * 初始化画笔
     */
    private void initDraw()
    {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTypeface(Typeface.DEFAULT);
        // Text size 24 in pixels, with a dark gray color.
        mPaint.setTextSize(24);
        mPaint.setColor(0xff333333);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas)
    {
        // A max of 0 causes an ArithmeticException in the integer division below; it is caught
        // here, so the bar still draws without the text.
        try
        {
            super.onDraw(canvas);
            if (ishide)
            {
                // 获取文字
                mText = getProgress() * 100 / getMax() + "%";
                // For example, with progress 30 and max 100 the text is "30%". With a bounds width
                // of 400 and a text width of 40, x = 400*30/100 - 40/2 + 30 = 130. The multiply
                // and divide run in integer arithmetic before the subtraction.
                mTextWidth = mPaint.measureText(mText);
                Rect bounds = getProgressDrawable().getBounds();
                // 文字x坐标
                float xText = bounds.width() * getProgress() / getMax() - mTextWidth
                        / 2
                        + oldPaddingLeft;
                // 文字y坐标
                float yText = 30 + getTextHei() / 4;

                // The y value is a fixed 30 plus a quarter of the text height, which falls inside
                // the 54-pixel top padding.
                canvas.drawText(mText, xText, yText, mPaint);

            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    private void setPadding()
    {
        // Works out to top 44+10=54, left and right 0/2+30=30, and bottom 10. The left 30 matches
        // the oldPaddingLeft offset added to xText in onDraw.
        int top = getBitmapHeigh() + oldPaddingTop;
        int left = getBitmapWidth() / 2 + oldPaddingLeft;
        int right = getBitmapWidth() / 2 + oldPaddingRight;
        int bottom = oldPaddingBottom;
        setPadding(left, top, right, bottom);
    }

    private int getBitmapWidth()
    {
        // Fixed at 0, so the left and right padding are just the old values.
        return (int) Math.ceil(0.0);
    }

    private int getBitmapHeigh()
    {
        // Fixed at 44, the extra top padding reserved above the track for the text.
        return (int) Math.ceil(44.0);
    }

    private float getTextHei()
    {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // fm.top is negative, so descent minus top is the full line height; the result is rounded
        // up and 2 pixels are added.
        return (float) Math.ceil(fm.descent - fm.top) + 2;
    }

    public void setIshide(boolean ishide)
    {
        this.ishide = ishide;
    }

    private class onSeekBarChangeListener implements
            SeekBar.OnSeekBarChangeListener
    {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                boolean fromUser)
        {
            setIshide(true);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {
            // Integer percentage of the position at release; for example, 57 out of max 200 gives
            // 28.
            nText = getProgress() * 100 / getMax();

        }
    }

}
