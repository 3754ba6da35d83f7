/*
 * Turns a list of FunItemModel entries into keyboard panel cells, choosing the view and the boards
 * for each item by the item's dataType. Each createItemHolder branch builds or inflates a view,
 * registers this adapter as its click listener and wraps the view in a BoardItemHolder. Clicks and
 * long clicks come back to this adapter, which reads the view's tag as the item position and
 * forwards the view, position and model to that item's own listener. The tag is not set in this
 * file, so the code that binds a holder must store the position on the view as an Integer tag.
 */
package com.bralerix.inputmethod.keyboard.ui.adapter;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nirvana.wa.keyboard.R;
import com.bralerix.utils.DisplayUtils;
import com.bralerix.inputmethod.keyboard.ui.board.base.BoardItemHolder;
import com.bralerix.inputmethod.keyboard.ui.binding.board.item.ClickBinder;
import com.bralerix.inputmethod.keyboard.ui.binding.board.item.GifBoard;
import com.bralerix.inputmethod.keyboard.ui.binding.board.item.GifPreviewBoard;
import com.bralerix.inputmethod.keyboard.ui.binding.board.item.IconBoard;
import com.bralerix.inputmethod.keyboard.ui.binding.board.item.ImageBoard;
import com.bralerix.inputmethod.keyboard.ui.binding.board.item.SpecialTextBoard;
import com.bralerix.inputmethod.keyboard.ui.binding.board.item.TextBoard;
import com.bralerix.inputmethod.keyboard.ui.binding.board.item.TextSizeBoard;
import com.bralerix.inputmethod.keyboard.ui.model.fun.FunItemModel;
import com.bralerix.inputmethod.keyboard.ui.view.common.MeepoRecyclerView;
import com.bralerix.widget.RatioTextView;

public class FunAdapter extends MeepoRecyclerView.ListAdapter<FunItemModel>
        implements View.OnClickListener, View.OnLongClickListener {

    /**
     * The dataType value becomes the RecyclerView view type, so createItemHolder receives the same
     * constant, and items with equal dataType can reuse each other's holders.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).dataType;
    }

    @Override
    protected BoardItemHolder createItemHolder(ViewGroup parent, int viewType) {
        BoardItemHolder holder;
        // Only icon and text-size items register a long-click listener. They and image items
        // also attach a ClickBinder.
        if (viewType == FunItemModel.TYPE_ICON) {
            // Built in code rather than inflated: the view wraps its content and has 8 dp of
            // padding on every side, converted to pixels for this context's density.
            ImageView iconView = new ImageView(parent.getContext());
            int padding = DisplayUtils.dpToPx(parent.getContext(), 8);
            iconView.setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            iconView.setPadding(padding, padding, padding, padding);
            iconView.setOnClickListener(this);
            iconView.setOnLongClickListener(this);

            holder = new BoardItemHolder(iconView)
                    .attachBoard(new IconBoard())
                    .attachBoard(new ClickBinder(this));
        } else if (viewType == FunItemModel.TYPE_TEXT_SIZE) {
            // Fills the parent's width, shows 28 dp text centered in the view, and is given a
            // ratio of 1.
            RatioTextView textView = new RatioTextView(parent.getContext());
            textView.setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setRatio(1f);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
            textView.setGravity(Gravity.CENTER);
            textView.setOnClickListener(this);
            textView.setOnLongClickListener(this);

            holder = new BoardItemHolder(textView)
                    .attachBoard(new TextSizeBoard())
                    .attachBoard(new ClickBinder(this));
        } else if (viewType == FunItemModel.TYPE_TEXT) {
            // Inflated with no parent, so the width and height attributes on the layout's root are
            // not applied here.
            View textView = View.inflate(parent.getContext(), R.layout.fun_content_item_text,
                    null);
            textView.setOnClickListener(this);

            holder = new BoardItemHolder(textView)
                    .attachBoard(new TextBoard());
        } else if (viewType == FunItemModel.TYPE_IMAGE) {
            View imageView = View.inflate(parent.getContext(), R.layout.fun_content_item_image,
                    null);
            imageView.setOnClickListener(this);

            holder = new BoardItemHolder(imageView)
                    .attachBoard(new ImageBoard())
                    .attachBoard(new ClickBinder(this));
        } else if (viewType == FunItemModel.TYPE_GIF) {
            // GIF and GIF preview items share one layout and differ only in the board attached.
            View gifView = View.inflate(parent.getContext(), R.layout.keyboard_gif_item,
                    null);
            gifView.setOnClickListener(this);

            holder = new BoardItemHolder(gifView)
                    .attachBoard(new GifBoard());
        } else if (viewType == FunItemModel.TYPE_GIF_PREVIEW) {
            View previewView = View.inflate(parent.getContext(), R.layout.keyboard_gif_item,
                    null);
            previewView.setOnClickListener(this);

            holder = new BoardItemHolder(previewView)
                    .attachBoard(new GifPreviewBoard());
        } else if (viewType == FunItemModel.TYPE_SPECIAL_TEXT) {
            View specialText = View.inflate(parent.getContext(), R.layout.fun_content_item_text,
                    null);
            specialText.setOnClickListener(this);

            holder = new BoardItemHolder(specialText)
                    .attachBoard(new SpecialTextBoard());
        } else {
            // Any other view type falls back to a holder with no view.
            holder = new BoardItemHolder(null);
        }

        return holder;
    }

    @Override
    public void onClick(View view) {
        // Unboxing the tag throws if the tag is null or is not an Integer. The check below rejects
        // positions at or past the end of the list, and the item's listener is called only if one
        // is set.
        int position = (int) view.getTag();
        if (items != null && position < items.size()
                && items.get(position).getOnClickListener() != null) {
            items.get(position).getOnClickListener()
                    .onItemClick(view, position, items.get(position));
        }
    }

    @Override
    public boolean onLongClick(View view) {
        int position = (int) view.getTag();
        // Returns false when there is no such item or listener, which leaves the long press
        // unconsumed. Otherwise the listener's result decides whether the press is consumed.
        return items != null && position < items.size()
                && items.get(position).getOnClickListener() !=
                null && items.get(position).getOnClickListener()
                .onItemLongClick(view, position, items.get(position));
    }
}
