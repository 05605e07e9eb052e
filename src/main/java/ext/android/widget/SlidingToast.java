/*
 * Shows a message that slides up from below this layout's bottom edge, rests for the set duration,
 * then slides back down and is removed. Setters only store values; show builds a new TextView from
 * them and starts the upward slide, whose end schedules the downward one, so changes made after
 * show do not reach the text already shown.
 */
package ext.android.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** Custom Toast Messages  */
public class SlidingToast extends RelativeLayout
{
	public static final long DURATION_SHORT = 2000;
	public static final long DURATION_LONG = 5000;
	/**
	 * Time the text rests in place between the two slides, which have their own fixed lengths.
	 */
	private long _duration = DURATION_SHORT;
	private String _textToShow;
	/**
	 * Boxed so that null can mean unset; customizeLayout applies only the values that were given.
	 */
	private Integer _textSizeUnit;
	private Float _textSize;
	private Integer _backgroundColor;
	private Integer _textColor;
	private TextView _toastMeassage;
	
	public SlidingToast(Context context)
	{
		super(context);
	}
	
	public SlidingToast(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SlidingToast(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	

	public SlidingToast setDuration(long durationInMillis)
	{
		_duration = durationInMillis;
		return this;
	}
	
	public SlidingToast setText(String textToShow)
	{
		_textToShow = textToShow;
		return this;
	}
	
	public SlidingToast setTextSize(int unit, float size)
	{
		// Unit and size are set together because customizeLayout applies a text size only when
		// both are present.
		_textSizeUnit = unit;
		_textSize = size;
		return this;
	}
	
	public SlidingToast setToastBackgroundColor(int backgroundColor)
	{
		_backgroundColor = backgroundColor;
		return this;
	}
	
	public SlidingToast setTextColor(int textColor)
	{
		_textColor = textColor;
		return this;
	}
	
	/**
	 * Each call adds a new TextView, and the end of every slide-down clears all children of this
	 * layout.
	 */
	public void show()
	{
		initializeGui();
		slideUp();
	}

	private void slideUp()
	{
		// Starts one parent height below (1.0 relative to parent) and ends at the view's laid-out
		// position, so the text rises from under the bottom edge.
		Animation slideUp = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);

		slideUp.setDuration(1000);
		slideUp.setInterpolator(new OvershootInterpolator(0.2f));
		slideUp.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				// The delay starts only after the 1000 ms slide-up ends, so with the short
				// duration the text is fully shown for 2000 ms.
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						slideDown();
					}
				}, _duration);
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}
		});
		_toastMeassage.startAnimation(slideUp);
		_toastMeassage.setVisibility(View.VISIBLE);
	}

	private void slideDown()
	{
		// Reverse path at constant speed over 2000 ms, from the laid-out position to one parent
		// height down.
		Animation slideDown = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_PARENT, 1.0f);
		slideDown.setDuration(2000);
		slideDown.setInterpolator(new LinearInterpolator());
		slideDown.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				removeAllViewsInLayout();
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}
		});
		_toastMeassage.startAnimation(slideDown);
		_toastMeassage.setVisibility(View.GONE);
	}

	
	private void initializeGui()
	{
		_toastMeassage = new TextView(getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		// Anchors the full-width text to the bottom edge, which is where both slide animations
		// start and end.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		_toastMeassage.setLayoutParams(params);
		_toastMeassage.setPadding(5, 10, 5, 10);
		_toastMeassage.setGravity(Gravity.CENTER);
		_toastMeassage.setVisibility(View.GONE);
		
		customizeLayout();
		addView(_toastMeassage);
	}
	
	private void customizeLayout()
	{
		if(_textColor != null)
		{
			_toastMeassage.setTextColor(_textColor);
		}
		
		if(_backgroundColor != null)
		{
			_toastMeassage.setBackgroundColor(_backgroundColor);
		}
		
		if(_textToShow != null)
		{
			_toastMeassage.setText(_textToShow);
		}
		
		if(_textSizeUnit != null && _textSize != null)
		{
			_toastMeassage.setTextSize(_textSizeUnit, _textSize);
		}
	}
}
