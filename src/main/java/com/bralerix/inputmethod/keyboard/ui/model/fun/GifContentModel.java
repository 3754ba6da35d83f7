/*
 * Loads GIF categories and items from an HTTP service on AsyncTask's thread pool and hands the
 * results back on the main thread through the listener. Categories are rebuilt on each fetch with
 * the recent category first. Item lists are cached per category key until a refresh replaces them.
 * A tapped GIF is first loaded and checked by GifResourceLoadTask, then fetched from Glide's
 * cache. It is copied into the app cache and shared through MediaUtils, and only after that is it
 * added to the recent list.
 */
package com.bralerix.inputmethod.keyboard.ui.model.fun;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.bralerix.IMEApplication;
import com.bralerix.inputmethod.keyboard.gif.GifResourceLoadTask;
import com.bralerix.inputmethod.keyboard.ui.panel.MediaUtils;
import com.bralerix.utils.ErrorLogger;
import com.bralerix.whatsapp.WhatsAppFiles;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nirvana.wa.keyboard.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * GIFs from the GIF service whose address is the setting "gif_service_url": GET categories gives
 * [{"key", "icon"}], GET categories/&lt;key&gt; gives [{"url", "md5"}], each with an optional
 * "preview" image. A tapped GIF is downloaded, checked and sent as media.
 */
class GifContentModel extends FunContentModel {
    private static final int COLUMNS = 2;
    /**
     * Maps a category key to its fetched items, so revisiting a page without refresh needs no
     * network call.
     */
    private final Map<String, List<FunItemModel.DataItem>> cache = new HashMap<>();
    /**
     * The list from the last successful category fetch, used to turn a category into its position
     * for tracking and item types.
     */
    private List<FunCategoryModel> categories = new ArrayList<>();
    private FetchTask categoryTask;

    GifContentModel(FunType funType, int resourceId) {
        super(funType, resourceId, null);
    }

    private static String serviceUrl(String path) {
        IMEApplication app = IMEApplication.getInstance();
        // A value saved in preferences overrides the built-in address, and the path is appended
        // with no separator added.
        return PreferenceManager.getDefaultSharedPreferences(app).getString("gif_service_url",
                app.getString(R.string.gif_service_url)) + path;
    }

    @Override
    public void fetchCategories(final OnFetchCategoriesFinishListener listener) {
        // Only one category fetch runs at a time; cancelling the previous task keeps its result
        // from reaching a listener.
        cancelFetchCategories();
        categoryTask = new FetchTask() {
            @Override
            void onFetched(JSONArray json) {
                // A new list is built instead of clearing the old one, because the old list was
                // already handed to an earlier listener.
                categories = new ArrayList<>();
                categories.add(createRecentCategory(COLUMNS));
                for (int i = 0; i < json.length(); i++) {
                    JSONObject category = json.optJSONObject(i);
                    categories.add(new FunCategoryModel(category.optString("key"),
                            FunCategoryModel.CategoryType.URL_IMAGE, category.optString("icon"),
                            0, COLUMNS));
                }
                listener.onFetchCategoryFinish(categories);
            }

            @Override
            void onFailed() {
                listener.onFetchCategoryError();
            }
        };
        // Runs on the thread pool rather than AsyncTask's default serial executor, so this fetch
        // does not wait behind other tasks.
        categoryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, serviceUrl("categories"));
    }

    @Override
    public void cancelFetchCategories() {
        if (categoryTask != null) {
            categoryTask.cancel(true);
            categoryTask = null;
        }
    }

    @Override
    protected void fetchCategoryItems(final FunCategoryModel category,
            final OnItemFetchedListener listener, boolean refresh) {
        final String key = category.getKey();
        // indexOf gives -1 for a category not in the current list; the recent category is at 0, so
        // its items become previews.
        final int position = categories.indexOf(category);
        // On refresh the cache is bypassed, and the fetched list then overwrites the cached entry.
        if (!refresh && cache.containsKey(key)) {
            deliver(toItems(cache.get(key), position, key), listener);
            return;
        }
        new FetchTask() {
            @Override
            void onFetched(JSONArray json) {
                List<FunItemModel.DataItem> data = new ArrayList<>();
                for (int i = 0; i < json.length(); i++) {
                    data.add(new FunItemModel.DataItem(json.optJSONObject(i)));
                }
                // The cache is filled before delivery, so the next non-refresh visit to this key
                // uses it even if the list was empty.
                cache.put(key, data);
                deliver(toItems(data, position, key), listener);
            }

            @Override
            void onFailed() {
                listener.onFetchError();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, serviceUrl("categories/" + key));
    }

    /**
     * The recent page shows previews of the GIFs sent.
     */
    @Override
    protected int getItemType(FunItemModel.DataItem item, int categoryPosition) {
        // Only position 0, the recent category, uses the preview view type; every other position,
        // including -1, shows the full GIF.
        return categoryPosition == 0 ? FunItemModel.TYPE_GIF_PREVIEW : FunItemModel.TYPE_GIF;
    }

    @Override
    protected void send(final Context context, final FunItemModel item) {
        final String url = item.dataItem.get("url");
        GifResourceLoadTask.startLoad(context, url, item.dataItem.get("md5"),
                new GifResourceLoadTask.LoadCallback() {
                    @Override
                    public void onSuccess() {
                        // The checked file is in Glide's cache: send a copy named as a GIF.
                        Glide.with(context).load(url).downloadOnly(new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(File file, GlideAnimation<? super File> anim) {
                                // Named after the URL's file name inside a "gif" folder of the app
                                // cache, so the shared file carries the GIF name instead of
                                // Glide's cache name.
                                File gif = new File(context.getCacheDir(),
                                        "gif/" + WhatsAppFiles.getFileName(url));
                                WhatsAppFiles.copyFile(file, gif);
                                MediaUtils.sendMedia(context, gif.getPath());
                                // Added to recent only after the media was handed to WhatsApp, so
                                // a failed load or check leaves the recent list unchanged.
                                addRecent(item.dataItem);
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                    }

                    @Override
                    public void onStart() {
                    }
                });
    }

    /**
     * Downloads a JSON array in the background; the result comes on the main thread.
     */
    private abstract static class FetchTask extends AsyncTask<String, Void, JSONArray> {
        @Override
        protected JSONArray doInBackground(String... urls) {
            try {
                // HttpURLConnection's getInputStream throws for an HTTP error status, so error
                // responses end in the catch block and are reported as a failure.
                HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    // read returns -1 at end of stream, which ends the loop.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    return new JSONArray(out.toString("UTF-8"));
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                // Any failure, whether network, HTTP status or JSON parsing, becomes a null
                // result, and onPostExecute turns null into onFailed.
                ErrorLogger.logException("GIF service not reached: " + urls[0], e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONArray json) {
            // Runs on the main thread, so both callbacks may touch views and model state.
            if (json == null) {
                onFailed();
            } else {
                onFetched(json);
            }
        }

        abstract void onFetched(JSONArray json);

        abstract void onFailed();
    }
}
