/*
 * Puts a FunAdapter on the fun_content child and forwards the adapter, layout manager, data and
 * scroll position to that list. setRecyclerViewAdapter must run before setDataList.
 */
package com.bralerix.inputmethod.keyboard.ui.view.emoji.content;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.bralerix.inputmethod.keyboard.ui.adapter.FunAdapter;
import com.bralerix.inputmethod.keyboard.ui.model.fun.FunItemModel;
import com.nirvana.wa.keyboard.R;

import java.util.List;

/**
 * One page of fun items: its content is a list.
 */
public class FunContentPageView extends FunContentView {
    private FunAdapter adapter;

    public FunContentPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Looked up on every call rather than cached. The fun_content child is assumed to be a
     * RecyclerView.
     */
    private RecyclerView getList() {
        return findViewById(R.id.fun_content);
    }

    public void setRecyclerViewAdapter(FunAdapter adapter) {
        this.adapter = adapter;
        getList().setAdapter(adapter);
    }

    public void setRecyclerViewLayoutManager(RecyclerView.LayoutManager layoutManager) {
        getList().setLayoutManager(layoutManager);
    }

    public void setDataList(List<FunItemModel> dataList) {
        // The adapter is null until setRecyclerViewAdapter runs, so calling this first throws.
        adapter.setItems(dataList);
    }

    public void scrollToTop() {
        // Jumps to the first item without a smooth scroll.
        getList().scrollToPosition(0);
    }
}
