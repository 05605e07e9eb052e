/*
 * A Preference drawn from the disabled_preference layout, whose own title and summary TextViews
 * are kept in step with the stored title and summary. The setters store text through the base
 * class and also update the views once onCreateView has looked them up. When the views are
 * created, initializeGui copies the stored text into them, so text set earlier still appears.
 */
package com.dorralor.preferences;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorralor.R;

public class DisabledPreference extends Preference {
    private View layout;
    private TextView title;
    private TextView summary;

    public DisabledPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Re-setting the XML title and summary routes them through the overridden setters; the
        // view fields are still null here, so only the base values are stored.
        CharSequence titleText = getTitle();
        CharSequence summaryText = getSummary();
        setTitle(titleText);
        setSummary(summaryText);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // The layout must be chosen before super.onCreateView inflates it; each new view replaces
        // the cached layout and text fields.
        setLayoutResource(R.layout.disabled_preference);
        layout = super.onCreateView(parent);

        initializeGui();
        return layout;
    }

    @Override
    public void setSummary(CharSequence summary) {
        super.setSummary(summary);
        if (this.summary != null) {
            this.summary.setText(summary);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Null until onCreateView has run; initializeGui then shows the stored title.
        if (this.title != null) {
            this.title.setText(title);
        }
    }

    private void initializeGui() {
        this.title = (TextView) layout.findViewById(R.id.disabled_preference_title);
        this.summary = (TextView) layout.findViewById(R.id.disabled_preference_summary);
        CharSequence summaryText = getSummary();
        // Null stored text leaves the layout's default text in place instead of clearing it.
        if (summaryText != null) {
            this.summary.setText(summaryText);
        }
        CharSequence titleText = getTitle();
        if (titleText != null) {
            this.title.setText(titleText);
        }
    }
}
