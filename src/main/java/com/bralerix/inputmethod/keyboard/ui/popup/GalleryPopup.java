/*
 * Shows a gallery panel that slides up from one keyboard height below its place and slides down
 * again to close. onCreateView builds the view and binds two boards into it, the "index" argument
 * picks the starting page, and onShow applies that page before the slide starts. The back button
 * and the back key both lead to slideOut. The back key first leaves media edit mode if it is on.
 * All animations share the animating flag, and release unbinds what onCreateView bound.
 */
package com.bralerix.inputmethod.keyboard.ui.popup;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.inputmethod.latin.utils.ResourceUtils;
import com.nirvana.wa.keyboard.R;
import com.bralerix.inputmethod.keyboard.ui.board.base.BoardItemHolder;
import com.bralerix.inputmethod.keyboard.ui.gallery.GalleryMenuPopup;
import com.bralerix.inputmethod.keyboard.ui.panel.EntryViewFactory;
import com.bralerix.inputmethod.keyboard.ui.panel.MediaUtils;
import com.bralerix.inputmethod.keyboard.ui.panel.PanelManager;
import com.bralerix.inputmethod.keyboard.ui.popup.base.PopupBase;

public class GalleryPopup extends PopupBase {
    private ViewPager viewPager;
    private View rootView;
    private BoardItemHolder galleryBinder;
    private int startIndex = 0;
    /**
     * True while a slide runs. slideOut reads it to skip the exit animation.
     */
    private boolean animating = false;

    /**
     * Shared by the menu_back button; the back key reaches slideOut through onBackPressed instead.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            slideOut();
        }
    };

    private void slideIn() {
        // Set before the animator starts so that a close request during these 400 ms skips the
        // exit slide.
        animating = true;
        // Starts a keyboard height below and moves to 0 over 400 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(rootView, "translationY",
                ResourceUtils.getKeyboardHeight(rootView.getResources()), 0);
        animator.setDuration(400);
        animator.addListener(new EntryViewFactory.EmptyAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }
        });
        animator.start();
    }

    // Closes right away while a slide is still running, otherwise slides down first.
    private void slideOut() {
        if (animating) {
            PanelManager.hidePopup(PopupType.POPUP_GALLERY);
        } else {
            animating = true;
            // Moves down by the view's own height, so with a height of 900 the view ends 900 px
            // lower and fully out of its area before the popup is hidden.
            ObjectAnimator animator = ObjectAnimator.ofFloat(rootView,
                    "translationY", 0, rootView.getHeight());
            animator.setDuration(400);
            animator.addListener(new EntryViewFactory.EmptyAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                    PanelManager.hidePopup(PopupType.POPUP_GALLERY);
                }
            });
            animator.start();
        }
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(PanelManager.getContext());
        rootView = inflater.inflate(R.layout.popup_layout_gallery, null);
        // The gallery board class is written out in full because its simple name clashes with this
        // class.
        galleryBinder = new BoardItemHolder(rootView).attachBoard(new com.bralerix.inputmethod.keyboard.ui.gallery.GalleryPopup()).attachBoard(new GalleryMenuPopup());
        // Binds with no data; the boards are unbound again in release.
        galleryBinder.bind(null);
        viewPager = rootView.findViewById(R.id.gallery_viewpager);
        rootView.findViewById(R.id.menu_back).setOnClickListener(backClickListener);
        return rootView;
    }

    @Override
    public void onReadArguments(Intent args) {
        if (args != null) {
            // A missing "index" extra gives page 0, while a null Intent keeps the previous
            // startIndex.
            startIndex = args.getIntExtra("index", 0);
        }
    }

    @Override
    public boolean isDismissible() {
        return true;
    }

    @Override
    public void onNewArguments(Intent args) {
        if (args != null) {
            startIndex = args.getIntExtra("index", 0);
        }
    }

    @Override
    public void onShow() {
        // Setting the page before slideIn means the chosen page is already in place when the panel
        // appears.
        viewPager.setCurrentItem(startIndex);
        slideIn();
    }

    @Override
    public void release() {
        galleryBinder.unbind();
    }

    @Override
    public boolean onBackPressed() {
        // Back leaves selection mode first before closing the gallery.
        if (MediaUtils.isEditMode) {
            MediaUtils.exitEditMode();
        } else {
            slideOut();
        }
        // The key is always consumed, so the host never handles back while this popup is open.
        return true;
    }
}
