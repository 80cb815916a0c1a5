/*
 * A two-state toggle built from the switch_button layout. The knob stays aligned left in its
 * layout, and the on state is shown by an animation that holds it shifted right by its own width,
 * with a blue background for on and gray for off. The starting state comes from the first
 * TouchButton attribute and defaults to on. Each click flips Status, slides the knob over 100 ms,
 * swaps the background after 100 ms, and notifies the listener with the new state right away.
 */
package cn.com.pellaro.basestylelibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pellaro.basestylelibrary.R;

public class SwitchButtonView extends LinearLayout implements
        View.OnClickListener
{
    private View v_tog;
    private TextView tv_agree;
    private TextView tv_disagree;
    /**
     * True means on, with the knob on the right and a blue background; false means off, with the
     * knob on the left and a gray background.
     */
    private boolean Status = false;
    private View view;
    /**
     * Holds the latest knob animation. The knob's visible position comes from this fill-after
     * animation, not from its layout params.
     */
    private TranslateAnimation ta;
    private LayoutInflater inflater;
    private  OnStatusChangedListrner mOnStatusChangedListrner;
    /**
     * This is the only constructor, so the view is created from XML with attributes.
     */
    public SwitchButtonView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.TouchButton);
        // Reads index 0 of the TouchButton styleable; when the attribute is absent, the switch
        // starts on.
        Status = typedArray.getBoolean(0, true);
        typedArray.recycle();
        initView(context);
    }

    private void initView(Context context)
    {
        inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the root's own layout_ attributes are not applied; addView
        // below attaches it to this layout.
        view = inflater.inflate(R.layout.switch_button, null);
        v_tog = view.findViewById(R.id.v_tog);
        tv_agree = (TextView) view.findViewById(R.id.tv_agree);
        tv_disagree = (TextView) view.findViewById(R.id.tv_disagree);
        if (Status)
        {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The knob is always aligned to the left; in the on state it is shifted right by one
            // own width through a held animation.
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            v_tog.setLayoutParams(params);
            // Goes from 1.0 to 1.0 of its own width with a duration of 0, so the knob appears at
            // the on position at once and stays there because of fillAfter.
            ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                    1.0f,
                    Animation.RELATIVE_TO_SELF,
                    1.0f,
                    Animation.RELATIVE_TO_SELF,
                    0.0f,
                    Animation.RELATIVE_TO_SELF,
                    0.0f);
            ta.setDuration(0);
            ta.setFillAfter(true);
            v_tog.startAnimation(ta);
            view.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.bg_switchbutton_blue));
        }
        else
        {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            v_tog.setLayoutParams(params);
            view.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.bg_switchbutton_gray));
        }

        addView(view);
        // The whole control is the click target; each click toggles the state.
        this.setOnClickListener(this);
    }
    
    public boolean getStatus()
    {
        return Status;
    }
    public void setText(String agree, String disagree)
    {
        tv_agree.setText(agree);
        tv_disagree.setText(disagree);
    }

    public void setOnStatusChangedListrner(OnStatusChangedListrner l)
    {
        mOnStatusChangedListrner = l;
    }

    @Override
    public void onClick(View v)
    {
        if (!Status)
        {
            Status = true;
            ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                    0.0f,
                    Animation.RELATIVE_TO_SELF,
                    1.0f,
                    Animation.RELATIVE_TO_SELF,
                    0.0f,
                    Animation.RELATIVE_TO_SELF,
                    0.0f);
            // The 100 ms linear slide matches the 100 ms delay below, so the background changes as
            // the knob arrives.
            ta.setDuration(100);
            ta.setFillAfter(true);
            ta.setInterpolator(new LinearInterpolator());
            v_tog.startAnimation(ta);
            // The Handler is bound to the calling thread's looper. Two clicks within 100 ms post
            // two swaps, which run in posting order, so the last one matches the final Status.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    view.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.bg_switchbutton_blue));
                }
            }, 100);
        }
        else
        {
            Status = false;
            ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                    1.0f,
                    Animation.RELATIVE_TO_SELF,
                    0.0f,
                    Animation.RELATIVE_TO_SELF,
                    0.0f,
                    Animation.RELATIVE_TO_SELF,
                    0.0f);
            ta.setDuration(100);
            ta.setFillAfter(true);
            ta.setInterpolator(new LinearInterpolator());
            v_tog.startAnimation(ta);
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    view.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.bg_switchbutton_gray));
                }
            }, 100);
        }
        // Called right after the animation starts and before the delayed background swap, with the
        // already-flipped state.
        if (mOnStatusChangedListrner != null)
        {
            mOnStatusChangedListrner.OnStatusChange(Status);
        }
    }

    public interface OnStatusChangedListrner {
        /**
         * Receives the new state as a boxed Boolean: true for on, false for off.
         */
        public abstract void OnStatusChange(Boolean status);
    }
}
