/*
 * A FloatingActionButton with one extra method, setChecked, that switches between two looks
 * without holding any state of its own. Nothing records the last value, so the caller must call
 * setChecked again whenever the state it shows changes.
 */
package com.dorralor.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;

import com.dorralor.R;

public class ExtFloatingActionButton extends FloatingActionButton {

    public ExtFloatingActionButton(Context context) {
        super(context);
    }

    public ExtFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * True shows the check icon on the primary palette color, false the plus icon on dark gray;
     * ColorStateList.valueOf applies that one color to every button state.
     */
    public void setChecked(boolean value) {
        if (value) {
            setImageResource(R.drawable.ic_account_check_white_48dp);
            setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.palette_primary_color)));
        } else {
            setImageResource(R.drawable.ic_account_plus_white_48dp);
            setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_gray)));
        }
    }
}
