/*
 * Fragments are built only through create, which stores the layout id in the arguments, and
 * onCreateView inflates that id.
 */
package com.dorralor.tutorial;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One tutorial page: it shows the layout it was created with.
 */
public class TutorialFragment extends Fragment {
    private static final String LAYOUT = "layout";

    /**
     * The id goes into the arguments bundle rather than a field because the framework restores the
     * arguments when it re-creates the fragment.
     */
    public static TutorialFragment create(int layout) {
        TutorialFragment fragment = new TutorialFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(LAYOUT, layout);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Does not attach to the container, because the fragment manager adds the returned view
        // itself.
        return inflater.inflate(getArguments().getInt(LAYOUT), container, false);
    }
}
