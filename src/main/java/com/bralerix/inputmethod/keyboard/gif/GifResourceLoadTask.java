/*
 * Downloads one remote resource through Glide on a background thread, checks the downloaded file
 * against a checksum, and reports the result on the UI thread through a LoadCallback. A static map
 * keyed by URL keeps a second load of the same URL from starting while one is in flight. The entry
 * is added when a task starts and removed in onPostExecute, so the URL can be loaded again once
 * that task finishes. When a callback is given, onStart runs before the download, then onSuccess
 * or onFailure runs when the task completes.
 */
package com.bralerix.inputmethod.keyboard.gif;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.nirvana.wa.keyboard.R;
import com.bralerix.IMEApplication;
import com.bralerix.utils.FileUtils;
import com.bralerix.inputmethod.keyboard.ui.panel.PanelManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class GifResourceLoadTask extends AsyncTask<Void, Void, Pair<Boolean, Exception>> {

    /**
     * URLs of tasks that have started and not yet finished. Only the key is checked, so whether
     * the weak task reference is cleared does not affect the duplicate check.
     */
    private static final Map<String, WeakReference<GifResourceLoadTask>> loadingTasks
            = new HashMap<>();

    private WeakReference<Context> contextRef;
    private String resourceUrl;
    private String checksum;
    private LoadCallback callback;

    private GifResourceLoadTask(Context context, String resourceUrl,
                        String checksum, LoadCallback callback) {
        this.contextRef = new WeakReference<>(context);
        this.resourceUrl = resourceUrl;
        this.checksum = checksum;
        this.callback = callback;
    }

    public static GifResourceLoadTask startLoad(Context context, String resourceUrl, String checksum,
                                 LoadCallback callback) {
        // A repeat request for a URL that is already loading starts nothing and never calls this
        // caller's callback.
        if (loadingTasks.containsKey(resourceUrl)) {
            return null;
        }

        GifResourceLoadTask task = new GifResourceLoadTask(context, resourceUrl, checksum, callback);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        loadingTasks.put(resourceUrl, new WeakReference<>(task));

        return null;
    }

    @Override
    protected Pair<Boolean, Exception> doInBackground(Void... params) {
        Exception exception = null;
        boolean success = false;

        try {
            // Integer.MIN_VALUE for both sizes is Glide's original-size value. get() blocks this
            // worker thread until the file is available or the load throws.
            File file = Glide.with(IMEApplication.getInstance())
                .load(resourceUrl)
                .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .get();
            // Success needs both a valid file and a matching checksum. A failed check leaves
            // success false with a null exception.
            if (FileUtils.isValidFile(file)) {
                success = FileUtils.verifyChecksum(file, checksum);
            }
        } catch (Exception e) {
            exception = e;
            Log.e("ResourceAsyncTask", "get resource error!", exception);
        }

        return new Pair<>(success, exception);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    protected void onPostExecute(Pair<Boolean, Exception> param) {
        // The entry is removed before any callback runs, so a callback that starts a new load of
        // the same URL is not rejected as a duplicate.
        loadingTasks.remove(resourceUrl);
        // Every failure gives onFailure, if there is a callback, plus a short toast. The stored
        // exception is not passed on.
        if (!param.first) {
            if (callback != null) {
                callback.onFailure();
            }
            PanelManager.showToast(IMEApplication.getInstance().getString(R.string.load_failed),
                    Toast.LENGTH_SHORT);
        } else if (callback != null) {
            callback.onSuccess();
        }
    }

    public interface LoadCallback {
        /**
         * Runs on the UI thread: do no long work here.
         */
        void onSuccess();

        /**
         * Runs on the UI thread: do no long work here.
         */
        void onFailure();

        /**
         * Runs on the UI thread: do no long work here.
         */
        void onStart();
    }
}
