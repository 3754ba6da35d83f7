/*
 * Static helpers that build the fun panel's views and keys: tinted icons and state-list icons for
 * buttons, category tab views, bottom-bar buttons, keyboard keys parsed from code strings, and the
 * default set of fun types. Most builders create a view, wrap it in a BoardItemHolder, attach a
 * board chosen by the model's type and bind the model at once. createDefaultFunModels also fills
 * the static contentModels map, and getContentModels hands out that same live map.
 * createKeyboardKey picks a themed icon resource, looking first in the given context's package and
 * otherwise in a key-code mapping or a fixed package.
 */
package com.bralerix.inputmethod.keyboard.ui.panel;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.android.inputmethod.latin.LatinResourceNames;
import com.nirvana.wa.keyboard.R;
import com.bralerix.IMEApplication;
import com.bralerix.utils.BitmapUtils;
import com.bralerix.utils.ErrorLogger;
import com.bralerix.inputmethod.keyboard.key.KeyIconMapper;
import com.bralerix.inputmethod.keyboard.key.KeyboardKey;
import com.bralerix.inputmethod.keyboard.manager.KeyboardSettings;
import com.bralerix.inputmethod.keyboard.service.core.ServiceLocator;
import com.bralerix.inputmethod.keyboard.service.core.ServiceType;
import com.bralerix.inputmethod.keyboard.internal.CodeParser;
import com.bralerix.inputmethod.keyboard.ui.board.base.BoardItemHolder;
import com.bralerix.inputmethod.keyboard.ui.binding.board.fun.FunTypeBoard;
import com.bralerix.inputmethod.keyboard.ui.binding.board.tab.EmojiImageTabBoard;
import com.bralerix.inputmethod.keyboard.ui.binding.board.tab.ResImageTabBoard;
import com.bralerix.inputmethod.keyboard.ui.binding.board.tab.TextTabBoard;
import com.bralerix.inputmethod.keyboard.ui.binding.board.tab.UrlImageTabBoard;
import com.bralerix.inputmethod.keyboard.ui.model.fun.FunCategoryModel;
import com.bralerix.inputmethod.keyboard.ui.model.fun.FunContentModel;
import com.bralerix.inputmethod.keyboard.ui.model.fun.FunModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FunViewFactory {

    /**
     * Filled only by createDefaultFunModels, keyed by fun type, and holding only the models that
     * are FunContentModel instances. A repeated call overwrites the entries for the same type.
     */
    private static Map<FunModel.FunType, FunContentModel> contentModels = new HashMap<>();

    /**
     * The color argument is a color resource id. It is resolved to a color value before the bitmap
     * for the drawable resource id is built with it.
     */
    public static Drawable createIconDrawable(Context context, int id, int color) {
        int colorValue = context.getResources().getColor(color);
        Resources resources = context.getResources();
        return new BitmapDrawable(resources,
                BitmapUtils.createColoredBitmap(resources, id, colorValue));
    }

    public static View createCategoryView(Context context, FunCategoryModel model) {
        View view = null;
        // A category type with no case here returns null, so callers must handle a null view.
        switch (model.getCategoryType()) {
            case TEXT:
                view = new FrameLayout(context);
                new BoardItemHolder(view)
                        .attachBoard(new TextTabBoard())
                        .bind(model);
                break;
            case URL_IMAGE:
                view = View.inflate(context, R.layout.fun_tab_image, null);
                // Only URL_IMAGE inflates a layout, and its board is attached to the image_view
                // child rather than to the root.
                new BoardItemHolder(view)
                        .attachBoard(R.id.image_view, new UrlImageTabBoard())
                        .bind(model);
                break;
            case RES_IMAGE:
                view = new FrameLayout(context);
                new BoardItemHolder(view)
                        .attachBoard(new ResImageTabBoard())
                        .bind(model);
                break;
            case EMOJI_IMAGE:
                view = new FrameLayout(context);
                new BoardItemHolder(view)
                        .attachBoard(new EmojiImageTabBoard())
                        .bind(model);
                break;
            default:
                break;
        }
        return view;
    }

    public static View createBottomButton(FunModel model, Context context) {
        // The width comes from emoji_bottom_item_width and the height matches the bar. The
        // transparent background leaves only the state icon visible.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(context.getResources()
                .getDimensionPixelOffset(R.dimen.emoji_bottom_item_width),
                ViewGroup.LayoutParams.MATCH_PARENT);
        ImageButton bottomImage = new ImageButton(context);
        bottomImage.setBackgroundResource(R.color.transparent);
        bottomImage.setLayoutParams(params);
        bottomImage.setId(R.id.fun_bottom_image);
        applyIcon(context, bottomImage, model.getResourceId());
        return bottomImage;
    }

    public static KeyboardKey createKeyboardKey(Resources res, Context context, String codeStr,
                                                int iconMode, int labelFlags) {
        String label = CodeParser.getDisplayLabel(codeStr, labelFlags);
        int primaryCode;
        String outputText;
        // A code string that fails number parsing is logged with the raw string, and the method
        // returns null instead of a key, so callers must handle a null result. CODE_OUTPUT_TEXT is
        // the default code, and the branches below treat a key with that code as a text key.
        try {
            primaryCode = CodeParser.getCode(codeStr, KeyboardKey.CODE_OUTPUT_TEXT);
            outputText = CodeParser.getOutputText(codeStr);
        } catch (NumberFormatException e) {
            ErrorLogger.logError("parseCode failed! codeString is: " + codeStr, e);
            return null;
        }
        int keyType = KeyIconMapper.getKeyType(primaryCode);

        // An icon id of 0 means no icon. getIdentifier also returns 0 when a name is not found, so
        // any lookup below can leave the key without an icon.
        int finalIconId = 0;
        KeyboardSettings settings = (KeyboardSettings) ServiceLocator.
                getService(ServiceType.SERVICE_SETTING);
        // A missing theme name, or one that equals "System" exactly (the comparison is
        // case-sensitive), returns a key with no icon and skips every theme lookup.
        if (settings.getThemeName() == null || settings.getThemeName().equals("System")) {
            return new KeyboardKey(null, label, null, finalIconId, primaryCode, outputText, 0,
                    0, 0, 0, 0, 0, res, keyType, false);
        }
        if (primaryCode != KeyboardKey.CODE_OUTPUT_TEXT) {
            // For a numeric key, the themed drawable name comes from the code and the theme. With
            // a usable context only that context's package is searched; the key-code mapping and
            // the fixed package are tried only when there is no context.
            String name = LatinResourceNames.themedName(primaryCode, settings.getThemeName());
            if (context != null && context.getResources() != null) {
                finalIconId = context.getResources().getIdentifier(
                        name, "drawable",
                        context.getPackageName());
            } else {
                // An iconMode of -1 skips the mapping, which leaves the fixed package as the only
                // source.
                if (iconMode != -1) {
                    finalIconId = KeyIconMapper.getIconResId(primaryCode);
                }
                if (finalIconId == 0) {
                    finalIconId = res.getIdentifier(
                            name, "drawable",
                            "com.nirvana.wa.keyboard");
                }
            }
        } else {
            // A text key of the form prefix|rest is looked up by the part before the bar. A bar at
            // index 0, or no bar at all, falls through to the icon-name branch below.
            final int index = codeStr.indexOf('|');
            if (index > 0) {
                String code = codeStr.substring(0, index);
                String name = LatinResourceNames.themedPrefix(code, settings.getThemeName());
                if (context != null && context.getResources() != null) {
                    finalIconId = context.getResources().getIdentifier(
                            name, "drawable", context.getPackageName());
                    // If no drawable matches the themed prefix, the themed name of the text after
                    // the bar is tried next.
                    if (finalIconId == 0) {
                        String text = LatinResourceNames.themedName(codeStr.substring(index + 1),
                                settings.getThemeName());
                        finalIconId = context.getResources().getIdentifier(
                                text, "drawable", context.getPackageName());
                    }
                } else {
                    if (iconMode != -1) {
                        // Here the prefix must be hexadecimal. For "1F600|x", the prefix "1F600"
                        // parses to 128512, and that value is used for the mapping lookup.
                        finalIconId = KeyIconMapper.getIconResId(Integer.parseInt(code, 16));
                    } else {
                        finalIconId = 0;
                    }
                    if (finalIconId == 0) {
                        finalIconId = res.getIdentifier(
                                name, "drawable", "com.nirvana.wa.keyboard");
                    }
                }
            } else {
                // With no usable bar, the icon name parsed from the code string supplies the
                // themed drawable name. The lookup follows the same context-first order as the
                // other branches.
                String iconName = CodeParser.getIconName(codeStr);
                String name = LatinResourceNames.themedName(iconName, settings.getThemeName());
                if (context != null && context.getResources() != null) {
                    finalIconId = context.getResources().getIdentifier(
                            name, "drawable", context.getPackageName());
                } else {
                    if (iconMode != -1) {
                        finalIconId = KeyIconMapper.getIconResId(iconName);
                    } else {
                        finalIconId = 0;
                    }
                    if (finalIconId == 0) {
                        finalIconId = res.getIdentifier(
                                name, "drawable", "com.nirvana.wa.keyboard");
                    }
                }
            }
        }

        // All three branches reach this constructor with the chosen icon id, which may be 0. The
        // label, code, output text and key type are the same as for the unthemed key.
        return new KeyboardKey(null, label, null, finalIconId, primaryCode, outputText, 0,
                0, 0, 0, 0, 0, res, keyType, false);
    }

    public static BoardItemHolder bindFunView(View view, FunModel model) {
        BoardItemHolder holder = new BoardItemHolder(view);
        // Only emoji, GIF and emoticon get a FunTypeBoard built with their type and bound to the
        // model. Any other fun type returns a holder with no board.
        switch (model.getFunType()) {
            case FUN_TYPE_EMOJI:
            case FUN_TYPE_GIF:
            case FUN_TYPE_EMOTICON:
                holder.attachBoard(new FunTypeBoard(model.getFunType()))
                        .bind(model);
                break;
            default:
                break;
        }
        return holder;
    }

    /**
     * Returns three new models in the order emoji, GIF, emoticon, each with its bottom icon
     * resource. The loop below updates the shared map on every call.
     */
    public static List<FunModel> createDefaultFunModels() {
        List<FunModel> models = new ArrayList<>();
        models.add(new FunModel.FunModelBuilder(FunModel.FunType.FUN_TYPE_EMOJI)
                .setResourceId(R.drawable.emoji_bottom_emoji)
                .build());
        models.add(new FunModel.FunModelBuilder(FunModel.FunType.FUN_TYPE_GIF)
                .setResourceId(R.drawable.emoji_bottom_gif)
                .build());
        models.add(new FunModel.FunModelBuilder(FunModel.FunType.FUN_TYPE_EMOTICON)
                .setResourceId(R.drawable.emoji_bottom_emotion)
                .build());
        for (FunModel model : models) {
            if (model instanceof FunContentModel) {
                contentModels.put(model.getFunType(), (FunContentModel) model);
            }
        }
        return models;
    }

    public static void applyIcon(Context context, ImageButton button,
                                 int id) {

        // The normal state uses whats_app_grey_color, and both the selected and pressed states use
        // primary_color.
        applyIconStates(context, button, id,
                context.getResources().getColor(R.color.whats_app_grey_color),
                context.getResources().getColor(R.color.primary_color));
    }

    public static void applyIconStates(Context context, ImageButton button,
                                       int id, int normalColor, int selectedColor) {
        Resources resources = context.getResources();
        Drawable normalIcon = new BitmapDrawable(resources,
                BitmapUtils.createColoredBitmap(resources, id, normalColor));
        Drawable selectedIcon = new BitmapDrawable(resources,
                BitmapUtils.createColoredBitmap(resources, id, selectedColor));
        // StateListDrawable uses the first entry whose states match, so the empty state set must
        // stay last. Added earlier, it would match every state and hide the selected icon.
        StateListDrawable iconStates = new StateListDrawable();
        iconStates.addState(new int[]{android.R.attr.state_selected}, selectedIcon);
        iconStates.addState(new int[]{android.R.attr.state_pressed}, selectedIcon);
        iconStates.addState(new int[]{}, normalIcon);
        button.setImageDrawable(iconStates);
    }

    /**
     * Integer division rounds down: a 1080 px screen with 120 px cells gives 9 columns, and a 1100
     * px screen still gives 9.
     */
    public static int getColumnCount() {
        int iconWidth = IMEApplication.getInstance().getResources()
                .getDimensionPixelOffset(R.dimen.emoji_icon_whatsapp_container_size);
        return PanelManager.getScreenWidth() / iconWidth;
    }

    /**
     * Returns the static map itself, not a copy, so a change made by one caller is seen by every
     * later caller.
     */
    public static Map<FunModel.FunType, FunContentModel> getContentModels() {
        return contentModels;
    }
}
