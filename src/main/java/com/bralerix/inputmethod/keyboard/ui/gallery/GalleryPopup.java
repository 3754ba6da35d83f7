/*
 * Shows the WhatsApp gallery as a swipeable pager with one page per GalleryModel.Type, tied to a
 * tab strip. Each page reads its models from the loader service. An empty list gets a message
 * page; otherwise a three-column grid of ImageItemPopup or VideoItemPopup boards is shown, picked
 * by each model's type. If the loader has not finished when bind runs, a listener rebinds the
 * adapter on onLoaded so the pages are rebuilt from the loaded models. Selecting a tab writes
 * MediaUtils.currentType, which the menu and item boards read for select-all, and edit-mode events
 * lock paging.
 */
package com.bralerix.inputmethod.keyboard.ui.gallery;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nirvana.wa.keyboard.R;
import com.bralerix.inputmethod.keyboard.service.core.ServiceLocator;
import com.bralerix.inputmethod.keyboard.service.core.ServiceType;
import com.bralerix.inputmethod.keyboard.ui.board.base.BaseBoard;
import com.bralerix.inputmethod.keyboard.ui.board.base.BoardItemHolder;
import com.bralerix.inputmethod.keyboard.ui.common.FunTabEvent;
import com.bralerix.inputmethod.keyboard.ui.common.ViewInflater;
import com.bralerix.inputmethod.keyboard.ui.model.GalleryModel;
import com.bralerix.inputmethod.keyboard.ui.panel.MediaUtils;
import com.bralerix.inputmethod.keyboard.ui.view.common.MeepoRecyclerView;
import com.bralerix.inputmethod.keyboard.ui.view.common.PinViewPager;
import com.bralerix.inputmethod.keyboard.ui.view.common.TabLayout;
import com.bralerix.whatsapp.WhatsAppGalleryLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GalleryPopup extends BaseBoard {
    private PinViewPager pager;
    /**
     * Tab positions map to GalleryModel.Type.values() by index, the same mapping the pager adapter
     * uses, so tab i and page i always show the same type.
     */
    private TabLayout.TabAdapter tabAdapter = new TabLayout.TabAdapter() {
        @Override
        public View createTabView(int position, ViewGroup container) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.popup_layout_gallery_tab, null);
            ImageView tabIcon = view.findViewById(R.id.tab_icon);
            tabIcon.setImageResource(GalleryModel.Type.values()[position].getIconId());
            return view;
        }

        @Override
        public void onTabScrolled(int position, float offset, ViewGroup container) {

        }

        @Override
        public void onTabSelected(int position, ViewGroup container) {
            // Assumes the container has one tab child per page. Example with two types and
            // position 1: tab 0 is dimmed to 0.5 alpha and tab 1 is set to full 1.0.
            PagerAdapter adapter = pager.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                ImageView tabIcon = container.getChildAt(i).findViewById(R.id.tab_icon);
                if (i == position) {
                    tabIcon.setAlpha(1.0f);
                } else {
                    tabIcon.setAlpha(0.5f);
                }
            }
            // This is the only place in this document that writes currentType. Select-all in the
            // menu and in the item boards depends on it matching the visible tab.
            MediaUtils.currentType = GalleryModel.Type.values()[position];
        }
    };

    /**
     * Pages are built fresh from the loader every time they are instantiated, so a rebind after
     * loading shows the new data.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return GalleryModel.Type.values().length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            WhatsAppGalleryLoader whatsAppLoader = (WhatsAppGalleryLoader) ServiceLocator.getService(ServiceType.SERVICE_WHATSAPP);
            // The list is read once per page build; later changes in the loader appear only when
            // the page is instantiated again.
            List<GalleryModel> models = whatsAppLoader.getModels(GalleryModel.Type.values()[position]);
            View view;
            if (models.isEmpty()) {
                view = LayoutInflater.from(container.getContext()).inflate(R.layout.whatsapp_empty_layout, null);
                TextView contentView = view.findViewById(R.id.empty_content);
                // Only IMAGE gets the image text; every other type falls to the video text.
                if (GalleryModel.Type.values()[position] == GalleryModel.Type.IMAGE) {
                    contentView.setText(R.string.whatsapp_image_empty);
                } else {
                    contentView.setText(R.string.whatsapp_video_empty);
                }
                container.addView(view);
            } else {
                view = new MeepoRecyclerView(container.getContext());
                view.setLayoutParams(new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ((MeepoRecyclerView) view).setLayoutManager(new GridLayoutManager(container.getContext(), 3));
                GalleryGridAdapter adapter = new GalleryGridAdapter();
                adapter.setItems(models);
                ((MeepoRecyclerView) view).setAdapter(adapter);
                container.addView(view);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the page view itself, returned by instantiateItem, so it can be
            // removed directly.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity check, since instantiateItem returns the view as its own key.
            return view == object;
        }


    };

    private WhatsAppGalleryLoader.GalleryListener whatsAppListener = new WhatsAppGalleryLoader.GalleryListener() {
        @Override
        public void onLoaded() {
            // Loading can finish after the pages were first built from empty lists, so the adapter
            // is set again to rebuild them.
            bindPagerAdapter();
        }

        @Override
        public void onProgress(int total, int done) {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onStart() {

        }
    };

    private void bindPagerAdapter() {
        // A new adapter starts at page 0: keep the page that was asked for.
        int page = pager.getCurrentItem();
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(page, false);
    }

    @Override
    protected void bind(Object obj) {
        // The tabs are wired to the pager only after the adapter is set, so the tab layout can
        // read the page count.
        pager = (PinViewPager) boardHelper.id(R.id.gallery_viewpager).getView();
        pager.setAdapter(pagerAdapter);
        TabLayout tabLayout = (TabLayout) boardHelper.id(R.id.gallery_tablayout).getView();
        tabLayout.setTabAdapter(tabAdapter);
        tabLayout.setViewPager(pager);

        // Rebind the pages once the gallery has been loaded
        WhatsAppGalleryLoader whatsAppLoader = (WhatsAppGalleryLoader) ServiceLocator.getService(ServiceType.SERVICE_WHATSAPP);
        // Not loaded yet: listen and start a refresh, and onLoaded will rebind. Already loaded:
        // rebind now, keeping the current page.
        if (!whatsAppLoader.isLoaded()) {
            whatsAppLoader.addListener(whatsAppListener);
            whatsAppLoader.refresh();
        } else {
            bindPagerAdapter();
        }

        EventBus.getDefault().register(this);
    }

    @Override
    protected void unbind() {
        WhatsAppGalleryLoader whatsAppLoader = (WhatsAppGalleryLoader) ServiceLocator.getService(ServiceType.SERVICE_WHATSAPP);
        // Drops the listener added in bind, so a load finishing after unbind does not call
        // bindPagerAdapter on this board.
        whatsAppLoader.removeListener(whatsAppListener);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FunTabEvent event) {
        if (event.type == FunTabEvent.EventType.POPUP_GALLERY_ENTER_EDIT) {
            // Paging is locked during edit mode, so the selection stays on the tab that
            // currentType names.
            pager.setScrollEnable(false);
        } else if (event.type == FunTabEvent.EventType.POPUP_GALLERY_OUT_EDIT) {
            pager.setScrollEnable(true);
        }
    }

    /**
     * The grid view type is the model's Type ordinal, which picks the item board for each cell.
     */
    private class GalleryGridAdapter extends MeepoRecyclerView.ListAdapter<GalleryModel> {

        @Override
        protected BoardItemHolder createItemHolder(ViewGroup parent, int viewType) {
            // viewType comes from getItemViewType below, so it is always a valid index into
            // values().
            GalleryModel.Type type = GalleryModel.Type.values()[viewType];
            BoardItemHolder holder = null;
            switch (type) {
                case IMAGE:
                    // Images and videos share one cell layout; only the attached board differs.
                    View itemView = ViewInflater.inflate(parent,
                            R.layout.popup_layout_gallery_item);
                    holder = new BoardItemHolder(itemView).attachBoard(new ImageItemPopup());
                    break;
                case VIDEO:
                    itemView = ViewInflater.inflate(parent,
                            R.layout.popup_layout_gallery_item);
                    holder = new BoardItemHolder(itemView).attachBoard(new VideoItemPopup());
                    break;
            }
            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            GalleryModel item = getItem(position);
            return item.type.ordinal();
        }
    }
}
