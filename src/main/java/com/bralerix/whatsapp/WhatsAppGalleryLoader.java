/*
 * Scans the media folders on a worker HandlerThread, builds image and video GalleryModel lists
 * with thumbnails, tracks which items are selected, and copies the selected files into the app's
 * folders on an AsyncTask. Listeners hear about load and save progress through uiHandler, so every
 * callback runs on the main thread. init() must run before refresh() or release(), since it
 * creates both handlers. refresh() schedules loadMedia, which swaps in the new lists and then
 * sends UI_LOADED.
 */
package com.bralerix.whatsapp;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.bralerix.inputmethod.keyboard.lifecycle.Lifecycle;
import com.bralerix.inputmethod.keyboard.ui.model.GalleryModel;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class WhatsAppGalleryLoader implements Lifecycle {
    /**
     * Volatile, so lists swapped in on the worker thread are seen by the main thread and the
     * AsyncTask.
     */
    private volatile List<GalleryModel> imageModels = new ArrayList<>();
    private volatile List<GalleryModel> videoModels = new ArrayList<>();
    /**
     * The time the last load was scheduled. It is 0 after init, so the first refresh always loads.
     */
    private long lastLoadTime;
    private volatile boolean loaded = false;
    private volatile boolean loading = false;
    private Handler workHandler;
    private UiHandler uiHandler;
    /**
     * Message codes handled by UiHandler.dispatchMessage. arg1 and arg2 are used only by
     * UI_PROGRESS.
     */
    private static final int UI_PROGRESS = 1000;
    private static final int UI_PREPARE_SAVE = 1001;
    private static final int UI_COMPLETE = 1002;
    private static final int UI_LOADED = 1003;

    /**
     * Held weakly, so registering does not keep a listener alive. Cleared references are skipped
     * when dispatching but stay in the list.
     */
    private List<WeakReference<GalleryListener>> listeners = new ArrayList<>();

    /**
     * Decodes a thumbnail for each file synchronously, on workHandler's thread. Received files are
     * listed before the Sent subfolders. The GIF folders are merged into the video list and
     * filtered by the video prefix. The new lists replace the old ones only when complete, so a
     * reader of the old ones never sees them change.
     */
    private void loadMedia() {
        List<File> imageFiles = new ArrayList<>();
        List<File> videoFiles = new ArrayList<>();

        imageFiles.addAll(WhatsAppFiles.listFiles(WhatsAppFiles.getWhatsAppDir()
                + WhatsAppFiles.imageFolder, WhatsAppFiles.imageFilter));
        videoFiles.addAll(WhatsAppFiles.listFiles(WhatsAppFiles.getWhatsAppDir()
                + WhatsAppFiles.videoFolder, WhatsAppFiles.videoFilter));
        videoFiles.addAll(WhatsAppFiles.listFiles(WhatsAppFiles.getWhatsAppDir()
                + WhatsAppFiles.gifFolder, WhatsAppFiles.videoFilter));

        imageFiles.addAll(WhatsAppFiles.listFiles(WhatsAppFiles.getWhatsAppDir()
                + WhatsAppFiles.imageFolder
                + WhatsAppFiles.sentSubdir, WhatsAppFiles.imageFilter));
        videoFiles.addAll(WhatsAppFiles.listFiles(WhatsAppFiles.getWhatsAppDir()
                + WhatsAppFiles.videoFolder
                + WhatsAppFiles.sentSubdir, WhatsAppFiles.videoFilter));
        videoFiles.addAll(WhatsAppFiles.listFiles(WhatsAppFiles.getWhatsAppDir()
                + WhatsAppFiles.gifFolder
                + WhatsAppFiles.sentSubdir, WhatsAppFiles.videoFilter));


        List<GalleryModel> images = new ArrayList<>();
        // index is the position within its own list, so images and videos both start at 0.
        for (int i = 0; i < imageFiles.size(); ++i) {
            File file = imageFiles.get(i);
            GalleryModel model = new GalleryModel();
            model.filePath = file.getPath();
            model.name = WhatsAppFiles.getFileName(model.filePath);
            // The thumbnail is null when decoding fails, so consumers must allow for a missing
            // bitmap.
            model.thumbnail = BitmapLoader.decodeSampled(model.filePath);
            model.type = GalleryModel.Type.IMAGE;
            model.index = i;
            images.add(model);
        }

        List<GalleryModel> videos = new ArrayList<>();
        for (int i = 0; i < videoFiles.size(); ++i) {
            File file = videoFiles.get(i);
            GalleryModel model = new GalleryModel();
            model.filePath = file.getPath();
            model.name = WhatsAppFiles.getFileName(model.filePath);
            model.thumbnail = BitmapLoader.getVideoThumbnail(model.filePath);
            model.type = GalleryModel.Type.VIDEO;
            model.index = i;
            videos.add(model);
        }
        imageModels = images;
        videoModels = videos;

        // loaded turns true only after both lists are swapped, so isLoaded() never reports the old
        // lists as fresh.
        loaded = true;
        loading = false;
        sendMessage(uiHandler, UI_LOADED, 0, 0, 0);
    }

    /**
     * Returns the current lists, not copies; a reload puts new ones in their place. Any other type
     * gets a new empty list.
     */
    public List<GalleryModel> getModels(GalleryModel.Type type) {
        return type == GalleryModel.Type.IMAGE
                ? imageModels : (type == GalleryModel.Type.VIDEO ? videoModels : new ArrayList<GalleryModel>());
    }

    @Override
    public void init() {
        lastLoadTime = 0;
        loaded = false;
        loading = false;
        // loadMedia runs on a worker thread of its own, not on the thread that called init().
        HandlerThread workThread = new HandlerThread("WhatsAppGalleryLoader");
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
        // Bound to the main looper, so listener callbacks run on the main thread whichever thread
        // sends the message.
        uiHandler = new UiHandler(Looper.getMainLooper());
    }

    /**
     * Example: sendMessage(uiHandler, UI_PROGRESS, 5, 2, 50) delivers onProgress(5, 2) about 50 ms
     * later.
     */
    public void sendMessage(Handler handler, int what, int arg1, int arg2, int delayMillis) {
        Message msg = handler.obtainMessage(what);
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        handler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * Flags are set on the shared model objects in place. Types other than IMAGE and VIDEO are
     * ignored.
     */
    public void setAllSelected(GalleryModel.Type type, boolean select) {
        if (type == GalleryModel.Type.IMAGE) {
            for (GalleryModel item : imageModels) {
                item.isSelect = select;
            }
        } else if (type == GalleryModel.Type.VIDEO) {
            for (GalleryModel item : videoModels) {
                item.isSelect = select;
            }
        }
    }

    @Override
    public void release() {
        // Looper.quit drops messages still queued, so a posted loadMedia that has not started
        // never runs. uiHandler is untouched.
        workHandler.getLooper().quit();
    }

    public void addListener(GalleryListener listener) {
        // Adding the same listener twice gives two entries, and each one gets every callback.
        listeners.add(new WeakReference<>(listener));
    }

    public void removeListener(GalleryListener listener) {
        // Only the first matching entry is removed. The break stops the loop right after remove,
        // before the iterator could throw ConcurrentModificationException.
        for (WeakReference<GalleryListener> ref : listeners) {
            if (ref.get() == listener) {
                listeners.remove(ref);
                break;
            }
        }
    }

    public void refresh() {
        // One hour is 3,600,000 ms. Example: after init, refresh at any time loads; a second call
        // 10 minutes later does nothing, even if the first load has finished.
        long cacheTime = TimeUnit.HOURS.toMillis(1);
        if (loading) {
            return;
        }

        if ((System.currentTimeMillis() - lastLoadTime) >= cacheTime) {
            // Stamped when the load is scheduled, not when it completes.
            lastLoadTime = System.currentTimeMillis();
            loading = true;
            loaded = false;
            workHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadMedia();
                }
            });
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public int getSelectedCount() {
        int count = 0;
        for (GalleryModel model : imageModels) {
            if (model.isSelect) {
                ++count;
            }
        }
        for (GalleryModel model : videoModels) {
            if (model.isSelect) {
                ++count;
            }
        }
        return count;
    }

    public void saveSelected() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Selected items are counted first so every progress message carries the total.
                // A reload during the export puts new lists in place: this copies from the ones
                // it counted.
                List<GalleryModel> images = imageModels, videos = videoModels;
                int count = 0;

                for (GalleryModel model : images) {
                    if (model.isSelect) {
                        ++count;
                    }
                }
                for (GalleryModel model : videos) {
                    if (model.isSelect) {
                        ++count;
                    }
                }
                // Sent with no delay, so onStart reaches listeners before any progress message.
                sendMessage(uiHandler, UI_PREPARE_SAVE, 0, 0, 0);

                int index = 0;
                for (GalleryModel model : images) {
                    if (model.isSelect) {
                        ++index;
                        // Files are saved under their bare names, so a received and a sent file
                        // with the same name collide. Sent folders are listed later, so the copy
                        // from the Sent folder is the one left.
                        String newPath = WhatsAppFiles.getImageDir() + WhatsAppFiles.getFileName(model.filePath);
                        // The copy result is ignored, so progress still advances when a copy
                        // fails.
                        WhatsAppFiles.copyFile(model.filePath, newPath);
                        // Progress messages are delayed 50 ms, and so is UI_COMPLETE, so onFinish
                        // comes after the last onProgress.
                        sendMessage(uiHandler, UI_PROGRESS, count, index, 50);
                    }
                }

                for (GalleryModel model : videos) {
                    if (model.isSelect) {
                        ++index;
                        String newPath = WhatsAppFiles.getVideoDir() + WhatsAppFiles.getFileName(model.filePath);
                        WhatsAppFiles.copyFile(model.filePath, newPath);
                        sendMessage(uiHandler, UI_PROGRESS, count, index, 50);
                    }
                }

                // With nothing selected, listeners get onStart and then onFinish, with no
                // onProgress between them.
                sendMessage(uiHandler, UI_COMPLETE, 0, 0, 50);

                return null;
            }
        }.execute();
    }

    public interface GalleryListener {
        void onStart();

        /**
         * total is the number of selected items across both lists; done counts from 1 up to total,
         * with images before videos.
         */
        void onProgress(int total, int done);

        void onFinish();

        void onLoaded();
    }

    private class UiHandler extends Handler {
        UiHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // Message codes not listed here are ignored.
            switch (msg.what) {
                case UI_PREPARE_SAVE: {
                    for (WeakReference<GalleryListener> ref : listeners) {
                        if (ref.get() != null) {
                            ref.get().onStart();
                        }
                    }
                    break;
                }
                case UI_COMPLETE: {
                    for (WeakReference<GalleryListener> ref : listeners) {
                        if (ref.get() != null) {
                            ref.get().onFinish();
                        }
                    }
                    break;
                }
                case UI_PROGRESS: {
                    for (WeakReference<GalleryListener> ref : listeners) {
                        if (ref.get() != null) {
                            ref.get().onProgress(msg.arg1, msg.arg2);
                        }
                    }
                    break;
                }
                case UI_LOADED: {
                    for (WeakReference<GalleryListener> ref : listeners) {
                        if (ref.get() != null) {
                            ref.get().onLoaded();
                        }
                    }
                    break;
                }
            }
        }
    }
}
