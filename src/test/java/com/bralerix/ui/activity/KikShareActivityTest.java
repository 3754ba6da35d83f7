/*
 * Tests KikShareActivity under Robolectric by building a launch intent, running only the
 * activity's create step through share, and reading the intent it started. share checks that the
 * activity finishes and that any started intent targets the kik.android package and carries the
 * Android platform extra. Each test then checks the message extras. Video cases check the URLs and
 * the three flags, and show that an empty video URL starts nothing. Photo cases write a real PNG
 * and a text file to the cache folder: the PNG must arrive as a decoded bitmap, while the text
 * file starts nothing and its path is logged.
 */
package com.bralerix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class KikShareActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Starts the activity as Android does and returns what it sent to Kik, or null. */
    private static Intent share(Intent intent) {
        // Only create() runs, so the activity has to do its work and call finish inside onCreate
        // for these checks to pass.
        KikShareActivity activity =
                Robolectric.buildActivity(KikShareActivity.class, intent).create().get();
        // The activity must finish whether or not it sent a message, so this holds in the null
        // cases too.
        assertTrue(activity.isFinishing());
        // Returns null when nothing was started, which is how the rejected shares below show up.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        if (sent != null) {
            assertEquals("kik.android", sent.getPackage());
            assertEquals("KIK_MESSAGE_PLATFORM_ANDROID", sent.getStringExtra("platform"));
        }
        return sent;
    }

    @Test
    public void videoShareSendsAVideoMessage() {
        Intent sent = share(KikShareActivity.newVideoShareIntent(context, "http://v/1.mp4", null));
        assertEquals("video", sent.getStringExtra("type"));
        assertEquals("http://v/1.mp4", sent.getStringExtra("video_url"));
        // No preview URL was passed, so this is the default preview the activity supplies in its
        // place.
        assertEquals("http://cdn.example/image/gifload.png", sent.getStringExtra("preview_url"));
        assertTrue(sent.getBooleanExtra("b", false) && sent.getBooleanExtra("c", false)
                && sent.getBooleanExtra("d", false));
        assertEquals("http://v/2.png", share(KikShareActivity.newVideoShareIntent(
                context, "http://v/2.mp4", "http://v/2.png")).getStringExtra("preview_url"));

        // An empty video URL must lead to no started intent, so share returns null.
        assertNull(share(KikShareActivity.newVideoShareIntent(context, "", "http://v/2.png")));
    }

    @Test
    public void photoShareSendsADecodableImageOnly() throws Exception {
        File photo = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 4 by 3 bitmap makes the width check below tell a decoded image apart from any
            // placeholder.
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent sent = share(new Intent(context, KikShareActivity.class)
                .putExtra("photoUrl", photo.getPath()));
        assertEquals("photo", sent.getStringExtra("type"));
        assertEquals(4, ((Bitmap) sent.getParcelableExtra("photo")).getWidth());

        // As on Android, data that is not an image does not decode.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File text = new File(context.getCacheDir(), "note.png");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not an image".getBytes("UTF-8"));
        }
        assertNull(share(new Intent(context, KikShareActivity.class)
                .putExtra("photoUrl", text.getPath())));
        // Only the first log entry under the ErrorLogger tag is read, so any earlier entry under
        // that tag would make this check fail.
        assertTrue(ShadowLog.getLogsForTag("ErrorLogger").get(0).msg.contains(text.getPath()));
    }
}
