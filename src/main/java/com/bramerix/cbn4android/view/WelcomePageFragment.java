/*
 * One page of the welcome pager. It inflates the layout id passed in its arguments, and only on
 * the last page wires the go button to store the first-launch flag, open registration and finish
 * the host activity.
 */
package com.bramerix.cbn4android.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.my.RegisterActivity;
import com.bramerix.cbn4android.utils.AppSharePreferences;

public class WelcomePageFragment extends Fragment {
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();

        // Arguments are required; getArguments returns null when none were set, and the next call
        // would throw. initUpViews supplies index, layoutId and count.
        int index = bundle.getInt("index");
        int layoutId = bundle.getInt("layoutId");
        int count = bundle.getInt("count");
        rootView = inflater.inflate(layoutId, null);
        // Only the final page gets the click handler; with count 3, that is index 2, whose layout
        // must contain welcome_go.
        if (index == count - 1) {
            rootView.findViewById(R.id.welcome_go).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppSharePreferences.saveIsFrist(true);
                    RegisterActivity.jumpRegisterActivity(getContext());
                    getActivity().finish();
                }
            });
        }
        return rootView;
    }
}
