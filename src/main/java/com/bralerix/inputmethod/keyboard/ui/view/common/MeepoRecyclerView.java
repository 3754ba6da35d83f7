package com.bralerix.inputmethod.keyboard.ui.view.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bralerix.inputmethod.keyboard.ui.board.base.BoardItemHolder;

import java.util.List;

/**
 * A RecyclerView whose items are bound through boards.
 */
public class MeepoRecyclerView extends RecyclerView {

    public MeepoRecyclerView(Context context) {
        super(context);
    }

    public MeepoRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Makes a BoardItemHolder for each view type, tags every item view with its position and
     * binds the holder to the item.
     */
    public abstract static class ListAdapter<T> extends RecyclerView.Adapter<ItemViewHolder> {
        protected List<T> items;

        public void setItems(List<T> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public T getItem(int position) {
            return items.get(position);
        }

        protected abstract BoardItemHolder createItemHolder(ViewGroup parent, int viewType);

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(createItemHolder(parent, viewType));
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            holder.itemView.setTag(position);
            holder.boards.bind(getItem(position));
        }

        @Override
        public void onViewRecycled(ItemViewHolder holder) {
            holder.boards.unbind();
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        final BoardItemHolder boards;

        ItemViewHolder(final BoardItemHolder boards) {
            super(boards.getView());
            this.boards = boards;
            // A cell that leaves the window, its list closed or scrolled away, is unbound, and
            // bound again to its item when it comes back.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    boards.rebind();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    boards.unbind();
                }
            });
        }
    }
}
