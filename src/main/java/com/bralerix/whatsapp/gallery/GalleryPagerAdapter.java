/*
 * Backs a ViewPager of full images. setData supplies the items and prepare must follow it: prepare
 * builds one reusable ImageView per item and tells the pager, because getCount counts those views,
 * not the data. The pager then calls instantiateItem to attach a view with a freshly decoded
 * bitmap, and destroyItem to detach it and drop the bitmap. As a result, only pages the pager
 * keeps alive hold decoded images.
 */
package com.bralerix.whatsapp.gallery;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bralerix.inputmethod.keyboard.ui.model.GalleryModel;
import com.bralerix.whatsapp.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of whole images. A page decodes its image when it is made and lets it go when it is
 * destroyed.
 */
public class GalleryPagerAdapter extends PagerAdapter {
    private final Context context;
    /**
     * Holds one view per data item, in data order, so index i shows data item i; it is rebuilt
     * only by prepare.
     */
    private final List<ImageView> pages = new ArrayList<>();
    private List<GalleryModel> data = new ArrayList<>();
    private View.OnClickListener onItemClickListener;

    public GalleryPagerAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<GalleryModel> data) {
        this.data = data;
    }

    /**
     * Makes a page view for each item of the data.
     */
    public void prepare() {
        pages.clear();
        for (int i = 0; i < data.size(); i++) {
            ImageView page = new ImageView(context);
            page.setScaleType(ImageView.ScaleType.FIT_CENTER);
            pages.add(page);
        }
        // Without this call the pager keeps its old count and can ask for positions outside the
        // new list.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = pages.get(position);
        // Decodes again on every instantiation, on the thread the pager calls from, because
        // destroyItem clears the image.
        page.setImageBitmap(BitmapLoader.decodeImage(data.get(position).filePath));
        // Set at each instantiation, so a page made later picks up the listener current at that
        // time.
        page.setOnClickListener(onItemClickListener);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ImageView page = (ImageView) object;
        container.removeView(page);
        // Dropping the drawable lets the decoded bitmap go, while the ImageView itself stays in
        // pages for reuse.
        page.setImageDrawable(null);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key, so an identity check is enough.
        return view == object;
    }
}
