/*
 * Menu switch that slides menuRoot in and out horizontally and fades itemContainer the opposite
 * way. A tap on the switch toggles the state, while a tap on the item's own view or a
 * FUNCTION_MENU_HIDE event can only collapse it. Each change moves menuRoot by translationX and
 * cross-fades the on and off icons over 400 ms, and the expanded flag is mirrored into the static
 * EntryViewFactory.menuExpanded. Views are looked up in bindEntry, so no state change may run
 * before binding.
 */
package com.bralerix.inputmethod.keyboard.ui.menu;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import com.nirvana.wa.keyboard.R;
import com.bralerix.inputmethod.keyboard.KeyInfo;
import com.bralerix.inputmethod.keyboard.ui.common.FunTabEvent;
import com.bralerix.inputmethod.keyboard.ui.model.EntryModel;
import com.bralerix.inputmethod.keyboard.ui.panel.EntryViewFactory;
import com.bralerix.inputmethod.keyboard.ui.panel.FunViewFactory;
import com.bralerix.inputmethod.keyboard.ui.panel.PanelManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Switch item for entries view.
 */
public class SwitchMenuItem extends MenuItemBase {
    private View menuRoot, itemContainer;
    private ImageView switchOnIcon, switchOffIcon;
    /**
     * animating is true only during an animated menuRoot slide and blocks every state change;
     * expanded is the state last requested, set before any animation starts.
     */
    private boolean animating = false, expanded = false;
    /**
     * Distance in pixels that menuRoot moves: collapsed is translated right by this much, expanded
     * is at 0.
     */
    private int switchWidth;

    /**
     * Calls made during the 400 ms slide are dropped, not queued, and so are calls for the state
     * already shown.
     */
    private void updateState(boolean expand, boolean animate) {
        if (animating || expanded == expand) return;
        animateMenuRoot(expand, animate);
        animateItems(expand, animate);
    }

    private boolean canShowItems() {
        // Items stay hidden when the current key's element id is the number or phone element or
        // one of two other ids; with no key info they show.
        KeyInfo key = PanelManager.getCurrentKeyInfo();
        if (key != null && (key.id.elementId == KeyInfo.ELEMENT_NUMBER || key.id.elementId == 33
                || key.id.elementId == KeyInfo.ELEMENT_PHONE || key.id.elementId == 49)) {
            return false;
        }
        return true;
    }

    private void animateMenuRoot(boolean expand, boolean animate) {
        if (expanded == expand) return;
        expanded = expand;
        EntryViewFactory.menuExpanded = expanded;
        if (!animate) {
            // Without animation the end state is applied at once and animating stays false.
            menuRoot.setTranslationX(expand ? 0 : switchWidth);
            switchOnIcon.setAlpha(expand ? 1.0f : 0.0f);
            switchOffIcon.setAlpha(expand ? 0.0f : 1.0f);
            return;
        }
        // Only the root slide's end listener clears the flag; the icon fades have the same 400 ms
        // length.
        animating = true;
        ObjectAnimator rootAnim = ObjectAnimator.ofFloat(menuRoot, "translationX", expand ? switchWidth : 0, expand ? 0 : switchWidth);
        rootAnim.setDuration(400);
        rootAnim.addListener(new EntryViewFactory.EmptyAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }
        });
        ObjectAnimator onAnim = ObjectAnimator.ofFloat(switchOnIcon, "alpha", expand ? 0.0f : 1.0f, expand ? 1.0f : 0.0f);
        onAnim.setDuration(400);
        ObjectAnimator offAnim = ObjectAnimator.ofFloat(switchOffIcon, "alpha", expand ? 1.0f : 0.0f, expand ? 0.0f : 1.0f);
        offAnim.setDuration(400);
        rootAnim.start();
        offAnim.start();
        onAnim.start();
    }

    private void animateItems(final boolean expand, boolean animate) {
        // In this case only the menu root changes, and the item container stays invisible.
        if (!canShowItems()) {
            itemContainer.setVisibility(View.INVISIBLE);
            return;
        }
        if (!animate) {
            // Items show while the menu is collapsed and hide while it is expanded.
            itemContainer.setAlpha(expand ? 0.0f : 1.0f);
            itemContainer.setVisibility(expand ? View.INVISIBLE : View.VISIBLE);
            return;
        }
        // Made visible first so a fade-in can be seen; the end listener sets the final visibility,
        // making the container INVISIBLE after a fade-out.
        itemContainer.setVisibility(View.VISIBLE);
        ObjectAnimator anim = ObjectAnimator.ofFloat(itemContainer, "alpha", expand ? 1.0f : 0.0f, expand ? 0.0f : 1.0f);
        anim.setDuration(400);
        anim.addListener(new EntryViewFactory.EmptyAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                itemContainer.setVisibility(expand ? View.INVISIBLE : View.VISIBLE);
            }
        });
        anim.start();
    }

    private View.OnClickListener onSwitchClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks during a slide are ignored; otherwise the state flips.
            if (animating) return;
            if (expanded) {
                updateState(false, true);
            } else {
                updateState(true, true);
            }
        }
    };

    private View.OnClickListener onSwitchRootClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap on the item's own view can only collapse the menu.
            if (!expanded) return;
            if (animating) return;
            updateState(false, true);
        }
    };

    @Override
    public void bindEntry(EntryModel entry) {
        boardHelper.id(R.id.menu_switch).setOnClickListener(onSwitchClick);
        boardHelper.setOnClickListener(onSwitchRootClick);
        menuRoot = boardHelper.id(R.id.menu_root).getView();
        itemContainer = boardHelper.id(R.id.item_container).getView();
        switchOnIcon = (ImageView) boardHelper.id(R.id.menu_switch_on).getView();
        switchOffIcon = (ImageView) boardHelper.id(R.id.menu_switch_off).getView();
        switchOnIcon.setImageDrawable(FunViewFactory.createIconDrawable(boardHelper.getContext(), R.drawable.menu_switch_on, R.color.primary_color));
        switchOffIcon.setImageDrawable(FunViewFactory.createIconDrawable(boardHelper.getContext(), R.drawable.menu_switch_off, R.color.primary_color));
        // The menu spans one item width per entry; for example, 48 px items and 5 entries give 240
        // px.
        switchWidth = boardHelper.getContext().getResources().getDimensionPixelSize(R.dimen.function_menu_item_width)
                * EntryViewFactory.entryCount;
        itemContainer.setVisibility(canShowItems() ? View.VISIBLE : View.INVISIBLE);
        menuRoot.setTranslationX(switchWidth);
        // Paired with unregister in unbind; greenrobot EventBus throws if the same object
        // registers twice, so bind must not run again without an unbind in between.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void unbind() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FunTabEvent event) {
        if (event.type == FunTabEvent.EventType.FUNCTION_MENU_HIDE) {
            // event.data must be a Boolean choosing an animated or instant collapse; the event has
            // no effect when the menu is already collapsed or mid-slide.
            updateState(false, (boolean) event.data);
        }
    }
}
