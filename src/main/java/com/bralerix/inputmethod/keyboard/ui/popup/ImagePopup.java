/*
 * Image viewer built on MediaPopup. onCreateView loads the image models from the WhatsApp gallery
 * service and gives them to a pager adapter, and tapping an image toggles the control bars. The
 * "image_index" argument selects the page, which is applied in scheduleAutoHide just before the
 * inherited auto-hide is queued. The send button reads the path of the page currently shown.
 */
package com.bralerix.inputmethod.keyboard.ui.popup;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.nirvana.wa.keyboard.R;
import com.bralerix.inputmethod.keyboard.service.core.ServiceLocator;
import com.bralerix.inputmethod.keyboard.service.core.ServiceType;
import com.bralerix.inputmethod.keyboard.ui.model.GalleryModel;
import com.bralerix.whatsapp.WhatsAppGalleryLoader;
import com.bralerix.whatsapp.gallery.GalleryPagerAdapter;
import com.bralerix.inputmethod.keyboard.ui.view.common.PinViewPager;

import java.util.List;

public class ImagePopup extends MediaPopup {
    private int imageIndex = 0;
    private PinViewPager imagePager;
    private List<GalleryModel> images;

    @Override
    public View onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        WhatsAppGalleryLoader loader =
                (WhatsAppGalleryLoader) ServiceLocator.getService(ServiceType.SERVICE_WHATSAPP);
        // The same list backs the adapter and getCurrentFilePath, so pager positions map directly
        // to indexes in images.
        images = loader.getModels(GalleryModel.Type.IMAGE);
        imagePager = rootView.findViewById(R.id.gallery_viewpager);
        GalleryPagerAdapter adapter = new GalleryPagerAdapter(parent.getContext());
        adapter.setData(images);
        // prepare is called after setData and before the adapter reaches the pager.
        adapter.prepare();
        adapter.setOnItemClickListener(toggleListener);
        imagePager.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onReadArguments(Intent args) {
        // A missing extra gives index 0.
        imageIndex = args.getIntExtra("image_index", 0);
    }

    @Override
    public void onNewArguments(Intent args) {
        imageIndex = args.getIntExtra("image_index", 0);
    }

    @Override
    public void scheduleAutoHide() {
        // Moves the pager to the requested image as well as starting the auto-hide timer.
        imagePager.setCurrentItem(imageIndex);
        super.scheduleAutoHide();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_layout_image;
    }

    @Override
    protected PopupType getPopupType() {
        return PopupType.POPUP_IMAGE;
    }

    @Override
    protected String getCurrentFilePath() {
        // The page shown, which swiping may have moved from imageIndex.
        return images.get(imagePager.getCurrentItem()).filePath;
    }
}
