/*
 * Base for screens that must supply initUI and bindEvent. Its helpers show and hide a loading view
 * with a spinning image, and they act only on the views passed in.
 */
package com.telrivio.library.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public abstract class BaseActivity extends FragmentActivity {

    protected abstract void initUI();

    protected abstract void bindEvent();

    /** Shows the loading view with its image turning. */
    protected void showLoading(View loadingView, ImageView loadingImage) {
        loadingView.setVisibility(View.VISIBLE);
        // The pivot is half the image's own width and height, so it turns in place: one full turn
        // every 1000 ms, repeated without end at a constant speed.
        RotateAnimation turn = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        turn.setDuration(1000);
        turn.setRepeatCount(Animation.INFINITE);
        turn.setInterpolator(new LinearInterpolator());
        loadingImage.startAnimation(turn);
    }

    protected void hideLoading(View loadingView, ImageView loadingImage) {
        loadingImage.clearAnimation();
        loadingView.setVisibility(View.GONE);
    }
}
