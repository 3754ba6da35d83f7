/*
 * Shows media from the gallery loader service in a pager with one page per GalleryModel.Type, plus
 * image and video tab buttons and a button back to the input board. bind() sets up the icons and
 * the initial tab state. It then builds the pager at once if the loader has already loaded;
 * otherwise it registers a listener, asks for a refresh, and builds the pager in onLoaded(). Each
 * page is either an empty message or a three-column grid, and GalleryAdapter gives each cell to a
 * GalleryImageItem or GalleryVideoItem board by type. unbind() removes the listener.
 */
package com.bralerix.inputmethod.keyboard.ui.whatsapp;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nirvana.wa.keyboard.R;
import com.bralerix.inputmethod.keyboard.service.core.ServiceLocator;
import com.bralerix.inputmethod.keyboard.service.core.ServiceType;
import com.bralerix.inputmethod.keyboard.ui.board.base.BaseBoard;
import com.bralerix.inputmethod.keyboard.ui.board.base.BoardItemHolder;
import com.bralerix.inputmethod.keyboard.ui.common.ViewInflater;
import com.bralerix.inputmethod.keyboard.ui.model.GalleryModel;
import com.bralerix.inputmethod.keyboard.ui.panel.FunViewFactory;
import com.bralerix.inputmethod.keyboard.ui.panel.PanelManager;
import com.bralerix.inputmethod.keyboard.ui.popup.PopupType;
import com.bralerix.inputmethod.keyboard.ui.view.common.MeepoRecyclerView;
import com.bralerix.whatsapp.WhatsAppGalleryLoader;

import java.util.List;

public class GalleryBoard extends BaseBoard {

    private ViewPager galleryPager;
    private ImageButton imageTab;
    private ImageButton videoTab;
    private ImageButton backButton;

    /**
     * Page position and Type ordinal are the same number: position 0 shows Type.values()[0]. The
     * tab click handlers also jump by ordinal, so the enum order decides the page order. Models
     * are read from the loader each time a page is created.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return GalleryModel.Type.values().length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            WhatsAppGalleryLoader galleryLoader = (WhatsAppGalleryLoader)
                    ServiceLocator.getService(ServiceType.SERVICE_WHATSAPP);
            List<GalleryModel> models = galleryLoader.getModels(GalleryModel.Type.values()[position]);
            View view;
            if (models.isEmpty()) {
                view = LayoutInflater.from(container.getContext()).inflate(R.layout.whatsapp_empty_layout, null);
                TextView emptyContent = view.findViewById(R.id.empty_content);
                // The IMAGE type gets the image-empty text, and every other type gets the
                // video-empty text.
                if (GalleryModel.Type.values()[position] == GalleryModel.Type.IMAGE) {
                    emptyContent.setText(R.string.whatsapp_image_empty);
                } else {
                    emptyContent.setText(R.string.whatsapp_video_empty);
                }
                container.addView(view);
            } else {
                // Full-size layout params are set before the view is added, so the grid fills the
                // page.
                MeepoRecyclerView recyclerView = new MeepoRecyclerView(container.getContext());
                view = recyclerView;
                view.setLayoutParams(new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                recyclerView.setLayoutManager(new GridLayoutManager(container.getContext(), 3));
                GalleryAdapter adapter = new GalleryAdapter();
                adapter.setItems(models);
                recyclerView.setAdapter(adapter);
                container.addView(view);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // Page 0 highlights the image tab, and every other page highlights the video tab.
        @Override
        public void onPageSelected(int position) {
            imageTab.setSelected(position == 0);
            videoTab.setSelected(position != 0);
        }
    };

    /**
     * Of these callbacks only onLoaded() acts: it builds the pager once the loader has its data.
     */
    private WhatsAppGalleryLoader.GalleryListener serviceListener =
            new WhatsAppGalleryLoader.GalleryListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onLoaded() {
                    setupGallery();
                }

                @Override
                public void onProgress(int total, int done) {

                }

                @Override
                public void onFinish() {

                }
            };


    /**
     * Runs either from bind() or from onLoaded(). It looks the pager up, attaches the adapter and
     * page listener, and makes the tab buttons jump to the page matching their Type ordinal.
     */
    private void setupGallery() {
        galleryPager = (ViewPager) boardHelper.id(R.id.gallery_viewpager).getView();
        galleryPager.setAdapter(pagerAdapter);
        galleryPager.addOnPageChangeListener(pageListener);
        videoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                galleryPager.setCurrentItem(GalleryModel.Type.VIDEO.ordinal());
            }
        });
        imageTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                galleryPager.setCurrentItem(GalleryModel.Type.IMAGE.ordinal());
            }
        });
    }

    @Override
    protected void bind(Object params) {
        imageTab = boardHelper.id(R.id.tab_image).getImageButton();
        videoTab = boardHelper.id(R.id.tab_video).getImageButton();
        backButton = boardHelper.id(R.id.back_to_keyboard).getImageButton();

        FunViewFactory.applyIcon(boardHelper.getContext(), backButton, R.drawable.ic_board_gallery_close);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PanelManager.showBoard(PopupType.BOARD_INPUT);
            }
        });
        FunViewFactory.applyIcon(boardHelper.getContext(), imageTab, R.drawable.ic_board_gallery_img);
        FunViewFactory.applyIcon(boardHelper.getContext(), videoTab, R.drawable.ic_board_gallery_video);
        // The image tab starts selected to match page 0, which the pager shows first.
        imageTab.setSelected(true);
        videoTab.setSelected(false);

        WhatsAppGalleryLoader galleryLoader = (WhatsAppGalleryLoader)
                ServiceLocator.getService(ServiceType.SERVICE_WHATSAPP);
        // If the data is already loaded the pager is built now; otherwise it is built when the
        // loader calls onLoaded().
        if (!galleryLoader.isLoaded()) {
            galleryLoader.addListener(serviceListener);
            galleryLoader.refresh();
        } else {
            setupGallery();
        }
    }

    /**
     * Removes the listener so this board no longer receives onLoaded() once it is unbound.
     */
    @Override
    protected void unbind() {
        WhatsAppGalleryLoader galleryLoader = (WhatsAppGalleryLoader)
                ServiceLocator.getService(ServiceType.SERVICE_WHATSAPP);
        galleryLoader.removeListener(serviceListener);
    }

    /**
     * The view type of each item is its Type ordinal, and createItemHolder() maps it back with
     * Type.values()[viewType]. Images and videos share one cell layout but get different item
     * boards.
     */
    private class GalleryAdapter extends MeepoRecyclerView.ListAdapter<GalleryModel> {

        @Override
        protected BoardItemHolder createItemHolder(ViewGroup parent, int viewType) {
            GalleryModel.Type type = GalleryModel.Type.values()[viewType];

            BoardItemHolder holder = null;
            switch (type) {
                case IMAGE:
                    View itemView = ViewInflater.inflate(parent,
                            R.layout.board_whatsapp_gallery_item);
                    holder = new BoardItemHolder(itemView).attachBoard(new GalleryImageItem());
                    break;
                case VIDEO:
                    itemView = ViewInflater.inflate(parent,
                            R.layout.board_whatsapp_gallery_item);
                    holder = new BoardItemHolder(itemView).attachBoard(new GalleryVideoItem());
            }
            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).type.ordinal();
        }
    }
}
