/*
 * Controls one TextView that hints how to record. It swaps between the keep-pressed and
 * press-to-record strings, plays the shared Animations pop-up enter or exit on it, or shows and
 * hides it directly.
 */
package com.dorralor.activities;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorralor.R;
import com.dorralor.ui.Animations;

public class RecordSuggestionText
{
	private Context _context;
	private Animations _animations;
	private TextView _textView;
	
	public RecordSuggestionText(Context context,Animations animations,TextView textView)
	{
		_context = context;
		_animations = animations;
		_textView=textView;
	}
	
	public void setPushAndHold()
	{
		// The text comes from string resources through the stored Context, so it follows the
		// device language.
		_textView.setText(_context.getString(R.string.camera_keep_pressed_to_record));
	}
	
	public void setPushAndRelease()
	{
		_textView.setText(_context.getString(R.string.camera_press_to_record));
	}
	
	public void popUpEnter()
	{
		_animations.popUpEnterAnimation(_textView);
	}
	
	public void popUpExit()
	{
		_animations.popUpExitAnimation(_textView);
	}
	
	public void hide()
	{
		_textView.setVisibility(View.GONE);
	}
	
	public void show()
	{
		_textView.setVisibility(View.VISIBLE);
	}
}
