package com.bralerix.inputmethod.keyboard.ui.view.common;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A row of tabs, one for each page of a ViewPager, made by a TabAdapter. Tapping a tab shows its
 * page, and the tab of the shown page is selected. The adapter's container is this layout, whose
 * children are the tabs in page order.
 */
public class TabLayout extends LinearLayout implements ViewPager.OnPageChangeListener {
    private TabAdapter tabAdapter;
    private ViewPager viewPager;

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabAdapter(TabAdapter tabAdapter) {
        this.tabAdapter = tabAdapter;
    }

    /**
     * Makes a tab for each page of the pager's adapter; call it after the pager has its adapter.
     */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        removeAllViews();
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            View tab = tabAdapter.createTabView(position, this);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        pager.addOnPageChangeListener(this);
        if (count > 0) {
            onPageSelected(pager.getCurrentItem());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        tabAdapter.onTabScrolled(position, positionOffset, this);
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        tabAdapter.onTabSelected(position, this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public interface TabAdapter {
        View createTabView(int position, ViewGroup container);

        void onTabScrolled(int position, float offset, ViewGroup container);

        void onTabSelected(int position, ViewGroup container);
    }
}
