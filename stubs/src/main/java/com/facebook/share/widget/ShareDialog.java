// Stand-in for the Facebook SDK's ShareDialog: photos are shared through the Facebook app; without
// it nothing is shown, as photo shares need the app.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;

public class ShareDialog {

    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    public static void show(Activity activity, SharePhotoContent content) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (SharePhoto photo : content.getPhotos()) {
            uris.add(photo.getImageUrl());
        }
        if (uris.isEmpty()) {
            return;
        }
        Intent intent = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        intent.setPackage(FACEBOOK_PACKAGE);
        intent.setType("image/*");
        if (uris.size() == 1) {
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        if (activity.getPackageManager().resolveActivity(intent, 0) != null) {
            activity.startActivity(intent);
        }
    }
}
