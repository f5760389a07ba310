package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

/** Stand-in for the image picker library: draws one picture into a view of the picker's screens. */
public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
