/*
 * Shows content categories as a pager of pages with a matching tab strip. bind() wires the pager
 * and starts an asynchronous category fetch on the model. onFetchCategoryFinish() fills the pager
 * adapter and tabs, then picks the default tab. Each page the adapter creates is tagged with its
 * category key and fetches its items through an ItemFetchCallback, and onPageSelected() and
 * refreshCurrentPage() later find pages again by that tag. Page select, leave, load, refresh and
 * hide events go to the model's event sender, and the selected position is copied into
 * FunSelectionState on every selection.
 */
package com.bralerix.inputmethod.keyboard.ui.board.fun;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nirvana.wa.keyboard.R;
import com.bralerix.inputmethod.keyboard.data.state.FunSelectionState;
import com.bralerix.inputmethod.keyboard.ui.board.base.BaseBoard;
import com.bralerix.inputmethod.keyboard.ui.common.FunTabEvent;
import com.bralerix.inputmethod.keyboard.ui.model.fun.FunCategoryModel;
import com.bralerix.inputmethod.keyboard.ui.model.fun.FunContentModel;
import com.bralerix.inputmethod.keyboard.ui.model.fun.FunItemModel;
import com.bralerix.inputmethod.keyboard.ui.panel.FunViewFactory;
import com.bralerix.inputmethod.keyboard.ui.view.common.TabLayout;
import com.bralerix.inputmethod.keyboard.ui.view.emoji.FunContainerView;
import com.bralerix.inputmethod.keyboard.ui.view.emoji.content.FunContentPageView;
import com.bralerix.inputmethod.keyboard.ui.view.emoji.content.FunContentView;
import com.bralerix.inputmethod.keyboard.views.ErrorView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FunBoard extends BaseBoard implements ViewPager.OnPageChangeListener,
        FunContentModel.OnFetchCategoriesFinishListener, FunContainerView.ContentListener,
        ErrorView.OnRetryListener {

    private ViewPager pager;
    private TabLayout tabLayout;
    private FunContentView contentView;
    private List<FunCategoryModel> categories = new ArrayList<>();
    private FunContentModel model;
    private FunPagerAdapter pageAdapter;
    private Context context;
    /**
     * Set in bind() so the first onPageSelected() after binding sends no page-select event; that
     * first call clears it.
     */
    private boolean initialSelect = false;
    /**
     * Passed along with the page-select event, and while true it makes instantiateItem() fill
     * every new page at once instead of deferring it; onPageSelected() resets it.
     */
    private boolean pendingRestore = false;

    /**
     * -1 until a page has been selected; it holds the previous page, so leave events and refreshes
     * target the right page.
     */
    private int selectedPosition = -1;

    /**
     * The pager adapter must be set before this adapter is used, because tab views and tab events
     * read categories from it; onFetchCategoryFinish() sets the pager adapter before attaching the
     * tabs.
     */
    private TabLayout.TabAdapter tabAdapter =
            new TabLayout.TabAdapter() {
                @Override
                public View createTabView(int position, ViewGroup container) {
                    FunCategoryModel categoryModel = ((FunPagerAdapter) pager.getAdapter())
                            .getCategory(position);
                    return FunViewFactory.createCategoryView(context, categoryModel);
                }

                @Override
                public void onTabScrolled(int position, float offset, ViewGroup container) {

                }

                @Override
                public void onTabSelected(int position, ViewGroup container) {
                    FunPagerAdapter adapter = (FunPagerAdapter) pager.getAdapter();
                    EventBus.getDefault().post(new FunTabEvent(FunTabEvent.EventType.FUN_TAB_CHECK_SELECT,
                            adapter.getCategory(position)));
                }
            };


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * The order is: page-select event, then a leave event for the old page, then the state update.
     * For example, moving from page 1 to page 3 sends select(3), then leave(1), and stores 3.
     */
    @Override
    public void onPageSelected(int position) {

        if (initialSelect) {
            initialSelect = false;
        } else {
            model.getEventSender().sendPageSelect(position,
                    categories.get(position).getKey(), pendingRestore);
        }
        pendingRestore = false;
        if (selectedPosition != -1 && selectedPosition != position) {
            model.getEventSender().sendPageLeave(selectedPosition);
        }
        selectedPosition = position;
        FunSelectionState.selectedPosition = selectedPosition;
        FunSelectionState.update();

        // The tag is set in loadPage(), so a page whose deferred load has not run yet is not found
        // and is left alone here.
        View view = pager.findViewWithTag(categories.get(position).getKey());
        if (view != null && view instanceof FunContentPageView) {
            // Page 0 fetches its data again on every selection, while other pages only scroll back
            // to the top.
            if (position == 0) {//recent
                model.fetchRecentData(categories.get(position),
                        new ItemFetchCallback((FunContentPageView) view, position));
            } else {
                ((FunContentPageView) view).scrollToTop();
            }
        }
    }

    /**
     * Out-of-range positions and a null view are ignored. The tag is set before the fetch so the
     * page can be found by key while it is still loading.
     */
    private void loadPage(int position, FunContentPageView view) {
        if (view == null || categories == null || position >= categories.size()) {
            return;
        }
        FunCategoryModel category = categories.get(position);
        view.showLoading();
        view.setTag(category.getKey());
        model.getEventSender().sendPageLoad(position, category.getKey());
        model.fetchItems(category, new ItemFetchCallback(view, position));
    }

    private void loadCategories() {
        contentView.showLoading();
        model.fetchCategories(this);
    }

    private void cancelLoading() {
        model.cancelFetchCategories();
    }

    /**
     * Runs only when nothing is selected yet, and jumps without animation to index 1 rather than
     * index 0.
     */
    private void selectDefaultTab() {
        if (selectedPosition == -1) {
            pager.setCurrentItem(1, false);
            selectedPosition = 1;
        }
    }

    /**
     * Reloads the selected page through refreshItems() instead of fetchItems(), and only if that
     * page's view can be found by its tag.
     */
    private void refreshCurrentPage() {
        if (selectedPosition != -1) {
            String tag = categories.get(selectedPosition).getKey();
            View view = pager.findViewWithTag(tag);
            if (view != null && view instanceof FunContentPageView) {
                FunCategoryModel category = categories.get(selectedPosition);
                model.refreshItems(category, new ItemFetchCallback((FunContentPageView) view, selectedPosition));
                ((FunContentPageView) view).scrollToTop();
            }
        }
    }

    @Override
    public void onRefresh() {
        model.getEventSender().sendRefresh();
        refreshCurrentPage();
    }

    @Override
    public void onRetry(ErrorView errorView) {
        loadCategories();
    }

    /**
     * initialSelect is raised before the listener is added, so the selection caused by the first
     * adapter fill is not reported.
     */
    @Override
    protected void bind(Object params) {
        initialSelect = true;
        context = boardHelper.getContext();
        model = (FunContentModel) params;
        contentView = (FunContentView) boardHelper.getView();
        pager = boardHelper.id(R.id.fun_content_view_pager).getViewPager();
        tabLayout = (TabLayout) boardHelper.id(R.id.fun_content_tab).getView();
        pageAdapter = new FunPagerAdapter();

        if (pager != null) {
            pager.addOnPageChangeListener(this);
        }
        loadCategories();
    }


    @Override
    public void onHide() {
        if (selectedPosition != -1) {
            model.getEventSender().sendPageLeave(selectedPosition);
        }
        model.getEventSender().sendHide();
    }

    /**
     * Stops any pending category fetch and detaches the pager, so a late result does not touch a
     * released board.
     */
    @Override
    protected void unbind() {
        cancelLoading();

        if (pageAdapter != null) {
            pageAdapter.release();
        }

        if (pager != null) {
            pager.removeOnPageChangeListener(this);
            pager.setAdapter(null);
        }
    }

    @Override
    public void onFetchCategoryError() {
        contentView.showError(this);
    }

    /**
     * Tabs are attached only after the pager has its adapter and categories, because
     * createTabView() reads the categories back from that adapter. selectDefaultTab() runs whether
     * the list was empty or not.
     */
    @Override
    public void onFetchCategoryFinish(List<FunCategoryModel> categoryList) {
        if (categoryList != null && categoryList.size() > 0) {
            contentView.showContent();
            categories.clear();
            categories.addAll(categoryList);
            pager.setAdapter(pageAdapter);
            pageAdapter.setCategories(categoryList);
            pageAdapter.notifyDataSetChanged();
            tabLayout.setTabAdapter(tabAdapter);
            tabLayout.setViewPager(pager);
        } else {//receive empty list
            contentView.showEmpty();
        }

        selectDefaultTab();
    }

    /**
     * Keeps its own copy of the category list, separate from the board's list.
     */
    private class FunPagerAdapter extends PagerAdapter {
        private List<FunCategoryModel> categories = new ArrayList<>();

        @Override
        public int getCount() {
            return categories == null ? 0 : categories.size();
        }

        /**
         * Both branches add the view to the container right away. Only the filling differs: the
         * selected page, or every page while a restore is pending, is filled at once, and the rest
         * show loading until the posted runnable runs on the current thread's looper.
         */
        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            final FunContentPageView view = (FunContentPageView)
                    LayoutInflater.from(context).inflate(R.layout.fun_content_page_view, pager, false);
             if(selectedPosition == position || pendingRestore){
                view.setRecyclerViewAdapter(categories.get(position).getAdapter());
                 loadPage(position, view);
                container.addView(view);
            }else {
                view.showLoading();
                 // Pages other than the selected one are filled after the current frame
                 new Handler().post(new Runnable() {
                  @Override
                  public void run() {
                      view.setRecyclerViewAdapter(categories.get(position).getAdapter());
                      loadPage(position, view);
                  }
                 });
                container.addView(view);
            }

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((FunContentPageView) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * A null or empty list is ignored, so the adapter keeps its previous categories.
         */
        public void setCategories(List<FunCategoryModel> categoryList) {
            if (categoryList == null || categoryList.size() == 0) {
                return;
            }

            categories.clear();
            categories.addAll(categoryList);
            notifyDataSetChanged();
        }

        public FunCategoryModel getCategory(int position) {
            return categories.get(position);
        }

        public void release() {
        }
    }

    /**
     * Ties one fetch result to the page view and position that asked for it. On success it also
     * applies that category's layout manager, which is built from the fetched data.
     */
    private class ItemFetchCallback implements FunContentModel.OnItemFetchedListener {
        private final FunContentPageView page;
        private final int position;

        ItemFetchCallback(FunContentPageView page, int position) {
            this.page = page;
            this.position = position;
        }

        @Override
        public void onFetchError() {
            page.showError(new RetryListener(position, page));
        }

        @Override
        public void onFetchFinish(List<FunItemModel> dataList) {
            page.showContent();
            page.setDataList(dataList);
            FunCategoryModel category = categories.get(position);
            page.setRecyclerViewLayoutManager(category.getLayoutManager(
                    page.getContext(), dataList));
        }

        @Override
        public void onResultEmpty() {
            page.showEmpty();
        }
    }

    /**
     * Reloads the same page at the same position when its error view's retry is pressed.
     */
    private class RetryListener implements ErrorView.OnRetryListener {
        private FunContentPageView page;
        private int position;

        RetryListener(int position, FunContentPageView page) {
            this.position = position;
            this.page = page;
        }

        @Override
        public void onRetry(ErrorView errorView) {
            loadPage(position, page);
        }
    }
}
