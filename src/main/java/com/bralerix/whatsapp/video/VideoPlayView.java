/*
 * A TextureView that plays one video from its list with MediaPlayer, looping, once setFileInfos
 * has given it the list. play replaces any current player, sets the source and whatever surface
 * exists so far, and starts playback after asynchronous preparation. The texture callbacks create
 * and release the surface, handing it to or taking it from a player that exists. stop releases the
 * player, and detaching from the window calls stop, so neither a new play nor a detach leaves an
 * old player running.
 */
package com.bralerix.whatsapp.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.bralerix.inputmethod.keyboard.ui.model.GalleryModel;
import com.bralerix.utils.ErrorLogger;

import java.io.IOException;
import java.util.List;

/**
 * Plays one of its videos with Android's MediaPlayer, in a loop, showing the frames once its
 * surface is ready.
 */
public class VideoPlayView extends TextureView implements TextureView.SurfaceTextureListener {
    private List<GalleryModel> fileInfos;
    /**
     * Null while nothing is playing; each play makes a fresh one.
     */
    private MediaPlayer player;
    /**
     * Null until the texture becomes available, and null again after it is destroyed.
     */
    private Surface surface;

    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setFileInfos(List<GalleryModel> fileInfos) {
        this.fileInfos = fileInfos;
    }

    /**
     * Plays the video at that position of the list.
     */
    public void play(int index) {
        // Releases any previous player first, so the view holds at most one MediaPlayer.
        stop();
        player = new MediaPlayer();
        try {
            player.setDataSource(fileInfos.get(index).filePath);
        } catch (IOException e) {
            ErrorLogger.logException("video not played", e);
            // Releases the half-set-up player and leaves the field null, so later surface
            // callbacks skip it.
            stop();
            return;
        }
        // The surface may still be null here; onSurfaceTextureAvailable hands it to the player
        // once the texture exists.
        player.setSurface(surface);
        player.setLooping(true);
        // prepareAsync returns at once, so playback starts only in this callback, when the player
        // reports it is prepared.
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        player.prepareAsync();
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            // Takes the surface away from the player before releasing it, so the player never
            // holds a released Surface.
            player.setSurface(null);
        }
        surface.release();
        surface = null;
        // Returning true tells the TextureView it may release the SurfaceTexture now.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
