/*
 * Base for full-screen media viewers with a top bar, a bottom bar and send and back buttons. The
 * popup fades in on show and fades out on back or the back button, then hides itself under the
 * type the subclass returns. Tapping the media toggles the bars, and whenever the bars are shown a
 * 3000 ms timer toggles them off again. One animating flag is shared by fades and bar toggles, so
 * a toggle asked for during any running animation is ignored. Subclasses supply the layout, which
 * must contain both containers and both buttons, plus the popup type and the path to send.
 */
package com.bralerix.inputmethod.keyboard.ui.popup;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nirvana.wa.keyboard.R;
import com.bralerix.inputmethod.keyboard.ui.panel.EntryViewFactory;
import com.bralerix.inputmethod.keyboard.ui.panel.MediaUtils;
import com.bralerix.inputmethod.keyboard.ui.panel.PanelManager;
import com.bralerix.inputmethod.keyboard.ui.popup.base.PopupBase;

public abstract class MediaPopup extends PopupBase {
    protected View rootView;
    protected View topContainer;
    protected View bottomContainer;
    private boolean animating = false;
    private View.OnClickListener controlClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.button_back) {
                fadeOut();
            } else if (v.getId() == R.id.button_send) {
                // Sends whichever file the subclass reports as current at the moment of the click.
                MediaUtils.sendMedia(v.getContext(), getCurrentFilePath());
            }
        }
    };

    /**
     * Starts true because the layout shows the bars at first, so the first toggle hides them.
     */
    private boolean controlsVisible = true;
    protected View.OnClickListener toggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toggleControls();
        }
    };

    /**
     * Runs toggleControls rather than a plain hide, so it only hides the bars when they are
     * visible at the moment it fires.
     */
    private Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            toggleControls();
        }
    };

    private void fadeIn() {
        animating = true;
        ObjectAnimator animator = ObjectAnimator.ofFloat(rootView, "alpha", 0f, 1f);
        animator.setDuration(300);
        animator.addListener(new EntryViewFactory.EmptyAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }
        });
        animator.start();
    }

    // Closes right away while a fade or toggle is still running, otherwise fades out first.
    private void fadeOut() {
        if (animating) {
            PanelManager.hidePopup(getPopupType());
        } else {
            animating = true;
            ObjectAnimator animator = ObjectAnimator.ofFloat(rootView, "alpha", 1f, 0f);
            animator.setDuration(300);
            animator.addListener(new EntryViewFactory.EmptyAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Cleared before hiding, so a popup that is shown again does not start with a
                    // stale true flag.
                    animating = false;
                    PanelManager.hidePopup(getPopupType());
                }
            });
            animator.start();
        }
    }

    // Slides the top and bottom bars in or out; once shown they hide again after a delay.
    private void toggleControls() {
        if (!animating) {
            // Flipped first so that both animations below read the new state.
            controlsVisible = !controlsVisible;
            animating = true;
            // Drops any pending auto-hide so that a manual hide is not followed by a timer toggle
            // that shows the bars again.
            rootView.removeCallbacks(autoHideRunnable);
            // With a top bar 120 px tall, hiding runs translationY from 0 to -120 and showing runs
            // from -120 to 0; the bottom bar mirrors this with +height.
            ObjectAnimator topAnim = ObjectAnimator.ofFloat(topContainer, "translationY",
                    controlsVisible ? -topContainer.getHeight() : 0,
                    controlsVisible ? 0 : -topContainer.getHeight());
            topAnim.setDuration(300);
            // Only the top animator clears the flag; both run for 300 ms, so the flag clears when
            // both finish.
            topAnim.addListener(new EntryViewFactory.EmptyAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                }
            });
            ObjectAnimator bottomAnim = ObjectAnimator.ofFloat(bottomContainer, "translationY",
                    controlsVisible ? bottomContainer.getHeight() : 0,
                    controlsVisible ? 0 : bottomContainer.getHeight());
            bottomAnim.setDuration(300);
            topAnim.start();
            bottomAnim.start();

            if (controlsVisible) {
                // Auto-hide is only queued after a show; a hide needs no timer.
                rootView.postDelayed(autoHideRunnable, 3000);
            }
        }
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(PanelManager.getContext());
        // Inflated without a parent, so sizing comes from whatever container the popup framework
        // places it in.
        rootView = inflater.inflate(getLayoutId(), null);
        topContainer = rootView.findViewById(R.id.top_container);
        bottomContainer = rootView.findViewById(R.id.bottom_container);
        rootView.findViewById(R.id.button_send).setOnClickListener(controlClickListener);
        rootView.findViewById(R.id.button_back).setOnClickListener(controlClickListener);
        return rootView;
    }

    @Override
    public boolean isDismissible() {
        return true;
    }

    @Override
    public void onShow() {
        fadeIn();
    }

    @Override
    public void scheduleAutoHide() {
        // Started by the popup framework; the timer toggles the bars 3000 ms later, which hides
        // them from their initial visible state.
        rootView.postDelayed(autoHideRunnable, 3000);
    }

    @Override
    public void cancelAutoHide() {
        rootView.removeCallbacks(autoHideRunnable);
    }

    @Override
    public boolean onBackPressed() {
        fadeOut();
        return true;
    }

    protected abstract int getLayoutId();

    protected abstract PopupType getPopupType();

    protected abstract String getCurrentFilePath();
}
