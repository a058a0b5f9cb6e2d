package com.valdaren.module_ui.widget.popup.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * Copy of the part of BasePopup 2.2 that this app uses: a PopupWindow over the whole activity
 * with a dimmed backdrop. The view of {@link #onCreateContentView()} (made in the constructor, so
 * a subclass can look into {@link #getContentView()} at once) sits where its layout_gravity says,
 * in the middle without one. A tap beside it dismisses when outSideDismiss is on (the default),
 * and so does back. The show and dismiss animations run on the content.
 */
public abstract class BasePopupWindow {
    private final Context context;
    private final FrameLayout backdrop;
    private final View contentView;
    private final PopupWindow window;
    private boolean outSideDismiss = true;
    private boolean popupWindowFullScreen;
    private boolean dismissing;

    public BasePopupWindow(Context context) {
        this.context = context;
        backdrop = new FrameLayout(context);
        backdrop.setBackgroundColor(0x99000000);
        backdrop.setOnClickListener(v -> {
            if (outSideDismiss) dismiss();
        });
        contentView = onCreateContentView();
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        FrameLayout.LayoutParams lp = params instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) params
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (lp.gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) lp.gravity = Gravity.CENTER;
        contentView.setClickable(true);
        backdrop.addView(contentView, lp);
        window = new PopupWindow(backdrop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOnDismissListener(() -> {
            dismissing = false;
            onDismiss();
        });
    }

    public abstract View onCreateContentView();

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, backdrop, false);
    }

    public View getContentView() {
        return contentView;
    }

    public Context getContext() {
        return context;
    }

    /** Whether the backdrop also covers the status bar. */
    public void setPopupWindowFullScreen(boolean fullScreen) {
        popupWindowFullScreen = fullScreen;
        window.setClippingEnabled(!fullScreen);
    }

    public boolean getPopupWindowFullScreen() {
        return popupWindowFullScreen;
    }

    public void setOutSideDismiss(boolean outSideDismiss) {
        this.outSideDismiss = outSideDismiss;
    }

    public boolean isOutSideDismiss() {
        return outSideDismiss;
    }

    public void showPopupWindow() {
        Context ctx = context;
        while (!(ctx instanceof Activity) && ctx instanceof ContextWrapper) ctx = ((ContextWrapper) ctx).getBaseContext();
        if (!(ctx instanceof Activity) || window.isShowing()) return;
        contentView.clearAnimation();
        window.showAtLocation(((Activity) ctx).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        Animation animation = onCreateShowAnimation();
        if (animation != null) contentView.startAnimation(animation);
    }

    public void dismiss() {
        if (!window.isShowing() || dismissing) return;
        Animation animation = onCreateDismissAnimation();
        if (animation == null) {
            window.dismiss();
            return;
        }
        dismissing = true;
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation a) {}
            @Override public void onAnimationRepeat(Animation a) {}
            @Override public void onAnimationEnd(Animation a) {
                contentView.post(window::dismiss);
            }
        });
        contentView.startAnimation(animation);
    }

    /** Runs once the window is gone, however it was dismissed. */
    public void onDismiss() {
    }

    protected Animation onCreateShowAnimation() {
        return null;
    }

    protected Animation onCreateDismissAnimation() {
        return null;
    }

    /** Moves the content vertically, from and to given as fractions of its own height. */
    protected Animation getTranslateVerticalAnimation(float from, float to, int durationMillis) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to);
        animation.setDuration(durationMillis);
        animation.setFillAfter(true);
        return animation;
    }
}
