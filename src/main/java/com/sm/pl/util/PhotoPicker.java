package com.sm.pl.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo with the camera app or picks an image from the gallery for an activity or a
 * fragment, and hands the listener a local file. The host forwards its onActivityResult here. With
 * crop set, the image is cut to its centred square (turned upright first), as avatars and covers
 * need; otherwise the file is the image as taken or picked. Files are written under the cache
 * folder "picker"; the work runs off the main thread and the listener is called on it.
 */
public class PhotoPicker {

    private static final String TAG = "PhotoPicker";
    private static final int REQUEST_CAMERA = 7001;
    private static final int REQUEST_GALLERY = 7002;
    /** A cropped image is at most this many pixels square. */
    private static final int MAX_SIDE = 1280;

    public interface OnPhotoPickedListener {
        void onPhotoPicked(File file);
    }

    private Activity activity;
    private Fragment fragment;
    private Context context;
    private OnPhotoPickedListener listener;
    private File cameraFile;
    private boolean crop;

    public PhotoPicker(Activity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
    }

    public PhotoPicker(Fragment fragment) {
        this.fragment = fragment;
        this.context = fragment.requireContext().getApplicationContext();
    }

    public void setOnPhotoPickedListener(OnPhotoPickedListener listener) {
        this.listener = listener;
    }

    public void setOnImagePickedListener(OnPhotoPickedListener listener) {
        setOnPhotoPickedListener(listener);
    }

    public void setOnPhotoSelectedListener(OnPhotoPickedListener listener) {
        setOnPhotoPickedListener(listener);
    }

    public void setOnPhotoPicked(OnPhotoPickedListener listener) {
        setOnPhotoPickedListener(listener);
    }

    public void setOnImageSelected(OnPhotoPickedListener listener) {
        setOnPhotoPickedListener(listener);
    }

    public void setCallback(OnPhotoPickedListener listener) {
        setOnPhotoPickedListener(listener);
    }

    /**
     * Starts the camera app; the photo is written to a new file in the picker folder.
     */
    public void openCamera(boolean crop) {
        this.crop = crop;
        cameraFile = newFile();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, CommonUtils.getFileUri(context, cameraFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, REQUEST_CAMERA);
    }

    /**
     * The album pick of the go-live cover, whose dialog offers no camera.
     */
    public void takePhoto(boolean crop) {
        openGallery(crop);
    }

    public void pickImage(boolean crop) {
        openCamera(crop);
    }

    public void setShowTakePhoto(boolean crop) {
        openCamera(crop);
    }

    /**
     * Starts the gallery to pick one image.
     */
    public void openGallery(boolean crop) {
        this.crop = crop;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(intent, REQUEST_GALLERY);
    }

    public void openAlbum(boolean crop) {
        openGallery(crop);
    }

    public void pickFromAlbum(boolean crop) {
        openGallery(crop);
    }

    public void pick(boolean crop) {
        openGallery(crop);
    }

    /**
     * Takes the results of this picker's own requests; others and cancelled ones are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA && cameraFile != null) {
            final File taken = cameraFile;
            final boolean cropTaken = crop;
            BackgroundExecutor.getInstance().execute(() -> deliver(cropTaken ? cropSquare(taken) : taken));
        } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            final Uri uri = data.getData();
            final boolean cropPicked = crop;
            BackgroundExecutor.getInstance().execute(() -> {
                File copy = copyToFile(uri);
                deliver(copy != null && cropPicked ? cropSquare(copy) : copy);
            });
        }
    }

    public void handleResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Drops the host and the listener; a result still being prepared is then not delivered.
     */
    public void release() {
        listener = null;
        activity = null;
        fragment = null;
    }

    private void start(Intent intent, int requestCode) {
        try {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else if (activity != null) {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (ActivityNotFoundException e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    private void deliver(File file) {
        if (file == null) {
            return;
        }
        BackgroundExecutor.getInstance().runOnMainThread(() -> {
            if (listener != null) {
                listener.onPhotoPicked(file);
            }
        });
    }

    private File newFile() {
        File dir = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), "picker");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Logger.e(TAG, "Can't create " + dir);
        }
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    private File copyToFile(Uri uri) {
        File file = newFile();
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return file;
        } catch (IOException e) {
            Logger.e(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * The centred square of the image, upright per its EXIF orientation, at most MAX_SIDE pixels.
     */
    private File cropSquare(File source) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) {
            Logger.e(TAG, "Can't decode " + source);
            return null;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        float scale = Math.min(1f, (float) MAX_SIDE / size);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(rotationOf(source));
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
                (bitmap.getHeight() - size) / 2, size, size, matrix, true);
        File file = newFile();
        try (OutputStream out = new FileOutputStream(file)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            Logger.e(TAG, e.getMessage());
            return null;
        }
    }

    private static int rotationOf(File file) {
        try {
            int orientation = new ExifInterface(file.getPath()).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
