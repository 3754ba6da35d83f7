/*
 * Video viewer built on MediaPopup. onCreateView loads the video models from the WhatsApp gallery
 * service and hands the whole list to a VideoPlayView, which toggles the control bars when tapped.
 * The "video_index" argument picks which entry plays on show. That same index gives the path that
 * send uses. The back key stops playback before the inherited fade-out.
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
import com.bralerix.whatsapp.video.VideoPlayView;

import java.util.List;

public class VideoPopup extends MediaPopup {
    private int videoIndex = 0;
    private VideoPlayView videoView;
    private List<GalleryModel> videos;

    @Override
    public View onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        videos = ((WhatsAppGalleryLoader) ServiceLocator.getService(
                ServiceType.SERVICE_WHATSAPP)).getModels(GalleryModel.Type.VIDEO);
        videoView = rootView.findViewById(R.id.video_texture);
        // The view receives the whole list and is told by index which entry to play.
        videoView.setFileInfos(videos);
        videoView.setOnClickListener(toggleListener);
        return rootView;
    }

    @Override
    public void onReadArguments(Intent args) {
        videoIndex = args.getIntExtra("video_index", 0);
    }

    @Override
    public void onNewArguments(Intent args) {
        // A missing extra gives index 0.
        videoIndex = args.getIntExtra("video_index", 0);
    }

    @Override
    public boolean onBackPressed() {
        // Stops playback before the 300 ms fade-out, or before the popup closes at once if another
        // animation is running.
        videoView.stop();
        return super.onBackPressed();
    }

    @Override
    public void onShow() {
        // The video starts before super.onShow starts the fade-in.
        videoView.play(videoIndex);
        super.onShow();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_layout_video;
    }

    @Override
    protected PopupType getPopupType() {
        return PopupType.POPUP_VIDEO;
    }

    @Override
    protected String getCurrentFilePath() {
        // Uses videoIndex, so it is the entry passed to play in onShow.
        return videos.get(videoIndex).filePath;
    }
}
