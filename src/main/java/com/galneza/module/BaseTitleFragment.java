package com.galneza.module;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galneza.utils.ResUtils;

/**
 * A page with a title bar and a back button (layout sjfrg_title) above its own view.
 */
public abstract class BaseTitleFragment extends BaseFragment {

    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract String getTitle();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and ids are looked up by name, so they must exist under exactly these names
        // in the app's resources.
        View view = inflater.inflate(ResUtils.getIdentifier(getActivity(), "sjfrg_title", "layout"), container, false);
        ((TextView) view.findViewById(ResUtils.getIdentifier(getActivity(), "sj_title_text", "id"))).setText(getTitle());
        view.findViewById(ResUtils.getIdentifier(getActivity(), "sj_title_back", "id")).setOnClickListener(v -> close());
        ViewGroup content = (ViewGroup) view.findViewById(ResUtils.getIdentifier(getActivity(), "sj_title_content", "id"));
        // The subclass's view goes inside sj_title_content, which serves as its parent for layout
        // params.
        content.addView(createView(inflater, content, savedInstanceState));
        return view;
    }

    /** Leaves the page: back to the page before it, or out of the Activity when there is none. */
    protected void close() {
        // Back-stack entries come from showFragment with addToBackStack. With none, the whole
        // Activity closes.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }
}
