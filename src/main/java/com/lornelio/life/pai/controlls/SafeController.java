/*
 * Supplies SafeFragment's click listeners: one opens UserInfoActivity from the fragment, and the
 * other runs the host activity's back press.
 */
package com.lornelio.life.pai.controlls;

import android.content.Intent;
import android.view.View;

import com.lornelio.life.pai.activitys.UserInfoActivity;
import com.lornelio.life.pai.fragments.SafeFragment;

public class SafeController {

    private SafeFragment mFragment;

    public SafeController(SafeFragment safeFragment) {
        mFragment = safeFragment;
    }

    public View.OnClickListener jumpToProfile() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mFragment.startActivity(new Intent(mFragment.getActivity(),UserInfoActivity.class));
            }
        };
    }

    public View.OnClickListener getBack() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mFragment.getActivity().onBackPressed();
            }
        };
    }

}
