/*
 * Builds the round icon buttons of the keyboard's function menu and attaches the behavior for each
 * entry type. createEntries supplies the models in display order and records their count in the
 * static entryCount. createEntryView makes a fixed-width cell holding a centered image for one
 * model. bindEntry wraps a view in a BoardItemHolder, attaches the menu-item board chosen by the
 * model's entry type and binds the model to it. Both static fields are public and mutable, so any
 * class can read or change them.
 */
package com.bralerix.inputmethod.keyboard.ui.panel;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nirvana.wa.keyboard.R;
import com.bralerix.inputmethod.keyboard.ui.board.base.BoardItemHolder;
import com.bralerix.inputmethod.keyboard.ui.menu.BoardGalleryMenuItem;
import com.bralerix.inputmethod.keyboard.ui.menu.GalleryMenuItem;
import com.bralerix.inputmethod.keyboard.ui.binding.menu.RateMenuItem;
import com.bralerix.inputmethod.keyboard.ui.menu.ScreenshotMenuItem;
import com.bralerix.inputmethod.keyboard.ui.menu.ThemeShortcutMenuItem;
import com.bralerix.inputmethod.keyboard.ui.menu.VoiceMenuItem;
import com.bralerix.inputmethod.keyboard.ui.model.EntryModel;

import java.util.ArrayList;
import java.util.List;

public class EntryViewFactory {

    public static boolean menuExpanded = false;
    public static int entryCount = 0;

    /**
     * The cell's width comes from the function_menu_item_width dimension, and its height wraps the
     * image, which is centered inside it.
     */
    public static View createEntryView(EntryModel model, Context context) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(context.getResources()
                .getDimensionPixelSize(R.dimen.function_menu_item_width),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout entryRoot = new RelativeLayout(context);
        entryRoot.setLayoutParams(params);
        View entryImage = createEntryImage(model, context);
        entryRoot.addView(entryImage);
        return entryRoot;
    }

    /**
     * The image carries the id entry_image_button. Its icon is the model's resource tinted with
     * primary_dark_color, shown unscaled at 90% opacity over a circular background.
     */
    private static View createEntryImage(EntryModel model, Context context) {
        RelativeLayout.LayoutParams imageRLP = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageRLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(imageRLP);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setId(R.id.entry_image_button);
        imageView.setImageDrawable(FunViewFactory.createIconDrawable(context,
                model.getResourceId(), R.color.primary_dark_color));
        imageView.setAlpha(0.9f);
        imageView.setBackgroundResource(R.drawable.button_circle_bg);
        return imageView;
    }

    public static BoardItemHolder bindEntry(View entryView, EntryModel model) {
        BoardItemHolder holder = new BoardItemHolder(entryView);
        // Each case attaches one board and binds the model. An entry type with no case returns a
        // holder with no board and nothing bound. The mapping comes only from this switch, for
        // example MENU_RESIZE gets ScreenshotMenuItem and MENU_SEND gets BoardGalleryMenuItem.
        switch (model.entryType()) {
            case MENU_SETTING:
                holder.attachBoard(new ThemeShortcutMenuItem())
                        .bind(model);
                break;
            case MENU_GALLERY_IMAGE:
                holder.attachBoard(new GalleryMenuItem())
                        .bind(model);
                break;
            case MENU_RESIZE:
                holder.attachBoard(new ScreenshotMenuItem())
                        .bind(model);
                break;
            case MENU_SEND:
                holder.attachBoard(new BoardGalleryMenuItem())
                        .bind(model);
                break;
            case MENU_RATE:
                holder.attachBoard(new RateMenuItem())
                        .bind(model);
                break;
            case MENU_VOICE:
                holder.attachBoard(new VoiceMenuItem())
                        .bind(model);
                break;
        }
        return holder;
    }

    /**
     * Creates five entries in this order: send, gallery image, resize, setting, rate. MENU_VOICE
     * has a binding above but is not created here, so entryCount becomes 5 after every call.
     */
    public static List<EntryModel> createEntries() {
        List<EntryModel> entryModels = new ArrayList<>();

        entryModels.add(new EntryModel(EntryModel.EntryType.MENU_SEND, R.drawable.menu_send));
        entryModels.add(new EntryModel(EntryModel.EntryType.MENU_GALLERY_IMAGE,
                R.drawable.menu_gallery_image, 0));
        entryModels.add(new EntryModel(EntryModel.EntryType.MENU_RESIZE, R.drawable.menu_resize,
                1));
        entryModels.add(new EntryModel(EntryModel.EntryType.MENU_SETTING,
                R.drawable.menu_setting));
        entryModels.add(new EntryModel(EntryModel.EntryType.MENU_RATE, R.drawable.menu_rate));

        entryCount = entryModels.size();
        return entryModels;
    }

    /**
     * Implements every Animator.AnimatorListener callback as a no-op, so a subclass only has to
     * override the callbacks it uses.
     */
    public static class EmptyAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }
}
