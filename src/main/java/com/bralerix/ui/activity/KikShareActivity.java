/*
 * Shares a video or a photo through the Kik client and then ends the share. newVideoShareIntent
 * builds the intent for a video share, with "type" set to true plus the video and preview URLs. A
 * photo share instead supplies a file path under "photoUrl". onCreate reads these extras, builds
 * the matching Kik message with an Android fallback store link, and sends it through the KikClient
 * singleton. It calls finishShare on every path, including when nothing is sent.
 */
package com.bralerix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.kik.kikapi.KikClient;
import com.kik.kikapi.KikMessage;
import com.kik.kikapi.KikPhotoMessage;
import com.kik.kikapi.KikVideoMessage;
import com.bralerix.utils.ErrorLogger;

public class KikShareActivity extends BaseActivity {
  @Override
  public String getShareName() {
    return "KikShare";
  }

  public static Intent newVideoShareIntent(Context context, String videoUrl, String previewImage) {
    Intent intent = new Intent(context, KikShareActivity.class);
    // FLAG_ACTIVITY_NEW_TASK lets callers start this activity from a non-Activity context, such as
    // the application context.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("type", true);
    intent.putExtra("videoUrl", videoUrl);
    intent.putExtra("previewUrl", previewImage);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    // "type" set to true marks a video share; otherwise a photo file path is expected
    boolean isVideo = intent.getBooleanExtra("type", false);
    if (isVideo) {
      String videoUrl = intent.getStringExtra("videoUrl");
      String previewImage = intent.getStringExtra("previewUrl");
      // An empty or null video URL skips sending, but the share still finishes below.
      if (!TextUtils.isEmpty(videoUrl)) {
        // A null or empty preview is replaced by a fixed image URL, so the video message always
        // gets a preview.
        if (TextUtils.isEmpty(previewImage)) previewImage = "http://cdn.example/image/gifload.png";
        final KikVideoMessage videoMessage = new KikVideoMessage(this, videoUrl, previewImage);
        videoMessage.d(true);
        videoMessage.b(true);
        videoMessage.c(true);
        // %1$s is filled with the package id, giving the store details URL used as the Android
        // fallback.
        String url = String.format("https://play.google.com/store/apps/details?id=%1$s", "com.example.app");
        videoMessage.setFallbackUrl(url, KikMessage.KikMessagePlatform.KIK_MESSAGE_PLATFORM_ANDROID);
        KikClient.getInstance().send(KikShareActivity.this, videoMessage);
      }
    } else {
      String bitmapPath = intent.getStringExtra("photoUrl");
      // decodeFile returns null for a null path, an unreadable file or undecodable data; that case
      // is logged instead of sent.
      Bitmap bitmap = BitmapFactory.decodeFile(bitmapPath);
      if (bitmap == null){
        ErrorLogger.logException(new Exception(String.format("KikShareActivity onCreate decodeFile failed, bitmapPath is %1$s", bitmapPath)));
      }else{
        KikPhotoMessage photoMessage = new KikPhotoMessage(this, bitmap);
        String url = String.format("https://play.google.com/store/apps/details?id=%1$s", "com.example.app");
        photoMessage.setFallbackUrl(url, KikMessage.KikMessagePlatform.KIK_MESSAGE_PLATFORM_ANDROID);
        KikClient.getInstance().send(KikShareActivity.this, photoMessage);
      }
    }
    // This runs after both branches, so the activity closes whether or not a message was sent.
    finishShare();
  }
}
