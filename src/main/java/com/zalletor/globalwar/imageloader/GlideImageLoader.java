/*
 * Plugs Glide into the image picker as its ImageLoader, turning each local path into a file Uri
 * and loading it into the given view with full disk caching. The grid and preview loads differ
 * only in that the grid shows a default drawable while loading and on failure.
 */
package com.zalletor.globalwar.imageloader;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalletor.globalwar.pickimage.R;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // The width and height arguments are unused; Glide sizes the request from the target view.
        Glide.with(activity)                             //配置上下文
                .load(Uri.fromFile(new File(path)))      //设置图片路径
                .placeholder(R.drawable.ic_default_image)   //设置占位图
                .error(R.drawable.ic_default_image) //设置错误图片
                .diskCacheStrategy(DiskCacheStrategy.ALL)     //缓存全尺寸
                .into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        // No placeholder or error drawable here, so the view keeps its previous content until the
        // load ends.
        Glide.with(activity)                             //配置上下文
                .load(Uri.fromFile(new File(path)))      //设置图片路径
                .diskCacheStrategy(DiskCacheStrategy.ALL)     //缓存全尺寸
                .into(imageView);
    }

    /**
     * Does nothing; Glide's memory cache is left untouched.
     */
    @Override
    public void clearMemoryCache() {
    }

}
