// Stand-in for the vendor ROM's com.oppo.util.OppoMultiSelectHelper (ROM framework class, not available):
// runs the activity's multi-select action mode beside an option bar and slides the rows' check boxes.
package com.oppo.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.ActionMode;
import android.view.View;

import com.oppo.widget.OppoOptionMenuBar;

import java.util.ArrayList;
import java.util.List;

public class OppoMultiSelectHelper {

    private final Activity mActivity;
    private final OppoOptionMenuBar mMenuBar;
    private ActionMode mActionMode;
    private final List<Animator> mAnimators = new ArrayList<Animator>();

    public OppoMultiSelectHelper(Activity activity, OppoOptionMenuBar menuBar) {
        mActivity = activity;
        mMenuBar = menuBar;
    }

    public ActionMode startActionMode(ActionMode.Callback callback) {
        mActionMode = mActivity.startActionMode(callback);
        return mActionMode;
    }

    public void finishActionMode() {
        if (mActionMode != null) {
            mActionMode.finish();
            mActionMode = null;
        }
    }

    public ActionMode getActionMode() {
        return mActionMode;
    }

    public boolean isAnimationsRunning() {
        for (Animator animator : mAnimators) {
            if (animator.isRunning()) {
                return true;
            }
        }
        return false;
    }

    public void startRightAnimation(Animator animator) {
        mAnimators.add(animator);
        animator.start();
    }

    public static Animator makeRightIn(Context context, View view) {
        view.setVisibility(View.VISIBLE);
        return ObjectAnimator.ofFloat(view, "translationX", view.getWidth(), 0f).setDuration(200);
    }

    public static Animator makeRightOut(Context context, final View view) {
        ObjectAnimator out = ObjectAnimator.ofFloat(view, "translationX", 0f, view.getWidth()).setDuration(200);
        out.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                view.setTranslationX(0f);
            }
        });
        return out;
    }
}
