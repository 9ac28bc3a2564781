/*
 * Shares a user's share text and a watermarked image to several social apps. Each image-based
 * share first goes through loadShareImage, which looks for a saved copy named from the MD5 of the
 * image URL. If none is found, it downloads the image, draws the launcher icon and a user-id line
 * on it in a background task, and saves it to shared media. The resulting path and Uri reach a
 * ShareCallback: synchronously on the caller's thread on a cache hit, or on the main thread after
 * a download. Facebook, WhatsApp, Instagram and Twitter then receive the Uri; Line receives only
 * text.
 */
package com.sm.pl.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.en.download.DownloadListener;
import com.en.download.core.manager.DownLoadUtils;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.sm.pl.PearApplication;
import com.sm.pl.R;
import com.sm.pl.cache.CachePaths;
import com.sm.pl.data.model.ShareInfo;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * social related tools
 */

public class ShareHelper {

    public static void shareToFacebook(Activity activity, ShareInfo shareInfo) {

        // The content is replaced with the generated share text before the image loads, so the
        // caller's own content is not used here.
        shareInfo.setContent(buildShareText(shareInfo.getUserName(), shareInfo.getUid()));

        loadShareImage(activity, shareInfo, new ShareCallback() {
            @Override
            public void onSuccess(String path, Uri uri) {
                // Before the Facebook dialog opens, the text is stored under the preference key
                // share_content and the share_copied toast is shown; the dialog itself gets only
                // the photo.
                PreferenceHelper.putString(activity, "share_content", shareInfo.getContent());
                ToastUtils.showInfoToast(PearApplication.getInstance(), R.string.share_copied);
                SharePhoto photo = new SharePhoto.Builder().setImageUrl(uri).build();
                SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
                ShareDialog.show(activity, content);
            }

            @Override
            public void onError(String message) {
                ToastUtils.showToast(activity, R.string.opt_failed_try_later);
            }
        });

    }

    public static void shareToWhatsApp(Context context, ShareInfo shareInfo) {
        // Nothing happens when both the text and the image are missing.
        if (TextUtils.isEmpty(shareInfo.getContent()) && TextUtils.isEmpty(shareInfo.getImage())) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // With an image, the intent is sent only after loadShareImage succeeds, so startActivity
        // runs inside the callback.
        if (!TextUtils.isEmpty(shareInfo.getImage())) {
            loadShareImage(context,shareInfo, new ShareCallback() {
                @Override
                public void onSuccess(String path, Uri uri) {
                    if (!TextUtils.isEmpty(shareInfo.getContent())) {
                        intent.putExtra(Intent.EXTRA_TEXT, shareInfo.getContent());
                        intent.setType("text/plain");
                    }
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    // This later setType replaces text/plain, so an image share always carries
                    // image/jpeg, with any text as EXTRA_TEXT.
                    intent.setType("image/jpeg");

                    // Limiting the intent to the WhatsApp package makes startActivity throw when
                    // that app is missing, and the catch turns this into a failure toast.
                    intent.setPackage("com.whatsapp");
                    try {
                        context.startActivity(intent);
                    } catch (Exception e) {
                        ToastUtils.showToast(context, R.string.opt_failed_try_later);
                    }

                }

                @Override
                public void onError(String message) {
                    ToastUtils.showToast(context, R.string.opt_failed_try_later);
                }
            });

        } else {
            // The text-only intent sets no package, so any app handling ACTION_SEND text can
            // receive it.
            intent.putExtra(Intent.EXTRA_TEXT, shareInfo.getContent());
            intent.setType("text/plain");
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                ToastUtils.showToast(context, R.string.opt_failed_try_later);
            }

        }

    }

    public static void shareToLine(Activity activity, ShareInfo shareInfo) {
        if (TextUtils.isEmpty(shareInfo.getContent())) {
            return;
        }
        // Line gets only text, opened through its web share URL with the content URL-encoded; when
        // the app is missing, the generic failure toast is shown.
        if (AppInstallChecker.isInstalled(activity, "jp.naver.line.android")) {
            try {
                String uri = "https://line.me/R/share?text=" + Uri.encode(shareInfo.getContent());
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                activity.startActivity(intent);
            } catch (Exception e) {
                ToastUtils.showToast(activity, R.string.opt_failed_try_later);
            }
        } else {
            ToastUtils.showToast(activity, activity.getString(R.string.opt_failed_try_later));
        }
    }

    public static void shareToInstagram(Activity activity, ShareInfo shareInfo) {
        if (TextUtils.isEmpty(shareInfo.getImage())) {
            return;
        }

        // Instagram requires an image, and the chooser is limited to the Instagram package.
        if (AppInstallChecker.isInstalled(activity, "com.instagram.android")) {
            ShareHelper.loadShareImage(activity,shareInfo, new ShareCallback() {
                @Override
                public void onSuccess(String path, Uri uri) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    share.setPackage("com.instagram.android");
                    activity.startActivity(Intent.createChooser(share, "Share to"));
                }

                @Override
                public void onError(String message) {
                    ToastUtils.showToast(activity, R.string.opt_failed_try_later);
                }
            });
        } else {
            ToastUtils.showToast(activity, activity.getString(R.string.instagram_not_installed));
        }
    }

    public static void shareToTwitter(Activity activity, ShareInfo shareInfo) {
        // Twitter gets both text and image, and the composer opens only after the image is ready.
        ShareHelper.loadShareImage(activity,shareInfo, new ShareCallback() {
            @Override
            public void onSuccess(String path, Uri uri) {
                new TweetComposer.Builder(activity)
                        .text(shareInfo.getContent())
                        .image(uri)
                        .show();
            }

            @Override
            public void onError(String message) {
                ToastUtils.showToast(activity, R.string.opt_failed_try_later);
            }
        });
    }


    public static void loadShareImage(Context context,ShareInfo shareInfo, ShareCallback callback) {
        // The saved file name is the MD5 hex of the image URL plus 2.png, so the same URL always
        // maps to the same saved image.
        String name = md5Hex(shareInfo.getImage()) + "2.png";

        Uri uri = null;
        // On Android Q and later, the saved image is looked up in MediaStore by display name;
        // earlier versions build a path under the media base folder in pear.
        if (MediaFileHelper.isAndroidQ()) {
            uri = MediaFileHelper.query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media.DISPLAY_NAME + "= ?",
                    new String[]{name});

            if (uri != null) {
                Logger.log("ShareHelper",MediaFileHelper.getPath(PearApplication.getInstance(),uri));
                if (callback != null) {
                    callback.onSuccess(MediaFileHelper.getPath(PearApplication.getInstance(), uri), uri);
                }
                return;
            }
        } else {
            String path = MediaFileHelper.basePath + "pear" + File.separator + name;
            uri = MediaFileHelper.fileToUri(context, path);
            // A non-null Uri from fileToUri counts as a cache hit and skips the download.
            if (uri != null) {
                if (callback != null) {
                    callback.onSuccess(path, uri);
                }
                return;
            }
        }

        // not cached yet: download, watermark and save the image
        DownLoadUtils.getInstance().download(shareInfo.getImage(), CachePaths.getShareImagePath(), new DownloadListener() {
            @Override
            public void onProgress(String downloadUrl, long offset, long target) {

            }

            @Override
            public void onComplete(String downloadUrl, Uri uri, String destFilePath) {
                // Decoding, watermarking and saving run on the background pool, and each outcome
                // is posted back to the main thread through runOnMainThread.
                BackgroundExecutor.getInstance().execute(() -> {
                    Bitmap bitmap = BitmapFactory.decodeFile(destFilePath);
                    Uri imageUri = null;
                    // A file that fails to decode leaves imageUri null, which is reported as an
                    // error.
                    if (null != bitmap) {
                        // Saving under the same name in the pear folder lets the next call for
                        // this URL hit the cache.
                        imageUri = MediaFileHelper.saveBitmap(PearApplication.getInstance(), drawWatermark(bitmap, shareInfo), name, "pear");
                    }

                    if (imageUri != null) {
                        if (callback != null) {
                            Uri finalImageUri = imageUri;
                            BackgroundExecutor.getInstance().runOnMainThread(() -> callback.onSuccess(MediaFileHelper.getPath(PearApplication.getInstance(), finalImageUri), finalImageUri));

                        }
                    } else {
                        if (callback != null) {
                            BackgroundExecutor.getInstance().runOnMainThread(() -> callback.onError(context.getString(R.string.opt_failed_try_later)));
                        }
                    }
                });
            }

            @Override
            public void onFailed(String downloadUrl, String errorMsg) {
                if (callback != null) {
                    BackgroundExecutor.getInstance().runOnMainThread(() -> callback.onError(context.getString(R.string.opt_failed_try_later)));
                }
            }
        });

    }

    public static String md5Hex(String s) {
        // Empty or null input returns an empty string without hashing.
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset.
            byte[] bs = md.digest(s.getBytes());
            StringBuilder hexString = new StringBuilder();
            for (byte b : bs) {
                // Masking with 0xFF turns a signed byte into 0–255, and single-digit results get a
                // leading zero, so byte 0x0A becomes 0a and a successful result is always 32
                // characters.
                String hex = Integer.toHexString(0xFF & b);
                if (hex.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(hex);
            }
            result = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static Bitmap drawWatermark(Bitmap bitmap, ShareInfo shareInfo) {
        // The original is copied into a new mutable ARGB_8888 bitmap so the icon and text can be
        // drawn over it.
        Bitmap bitmap1 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap1);
        canvas.drawBitmap(bitmap, 0, 0, null);

        Bitmap logo = BitmapFactory.decodeResource(PearApplication.getInstance().getResources(), R.mipmap.ic_launcher);
        // The launcher icon is drawn 5 dp in from the top-left corner.
        canvas.drawBitmap(logo, DensityUtils.dpToPx(5), DensityUtils.dpToPx(5), null);

        // The watermark line is the watermark string resource filled with the user id.
        String id = String.format(Locale.ENGLISH, PearApplication.getInstance().getString(R.string.watermark), shareInfo.getUid());
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        // A black shadow keeps the white text readable on light images.
        paint.setShadowLayer(1.0f, 1.0f, 1.0f, Color.BLACK);
        paint.setTextSize(DensityUtils.spToPx(10));
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);

        Rect rect = new Rect();
        paint.getTextBounds(id, 0, id.length(), rect);

        // The text baseline sits below the icon at 5 dp, plus the icon height, plus the text
        // height: at density 3 with a 144 px icon and 30 px text, 15 + 144 + 30 = 189.
        int h = DensityUtils.dpToPx(5) + logo.getHeight() + rect.height();
        canvas.drawText(id, DensityUtils.dpToPx(5), h, paint);

        canvas.save();
        canvas.restore();
        return bitmap1;
    }

    /**
     * Result of loadShareImage: a file path and content Uri on success, or a message on failure.
     */
    public interface ShareCallback {
        void onSuccess(String path, Uri uri);

        void onError(String message);
    }

    public static String buildShareText(String userName, long userUid) {
        String text = PearApplication.getInstance().getString(R.string.share_text, userName, userUid);
        // Removes newlines from the formatted share text; buildShareTextRaw returns the same text
        // with them kept.
        return text.replace("\n", "");
    }

    public static String buildShareTextRaw(String userName, long userUid) {
        return PearApplication.getInstance().getString(R.string.share_text, userName, userUid);
    }
}
