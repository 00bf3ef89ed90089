package com.oppo.video.search;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * The result pages under the name the older search screen uses; the work is
 * search.adapter.ResultFragmentPageAdapter.
 */
public class ResultFragmentPageAdapter extends com.oppo.video.search.adapter.ResultFragmentPageAdapter {

    public ResultFragmentPageAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm, fragments);
    }
}
