/*
 * Glide-backed image loader that Matisse's picker calls through its ImageEngine interface. Grid
 * thumbnails are square, center-cropped and decoded as bitmaps with a placeholder, so a GIF
 * thumbnail shows one still frame. Full-size loads use the requested width and height at high
 * priority. supportAnimatedGif returning true signals that loadGifImage can play GIFs.
 */
package cn.brilelix.demolition.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.engine.ImageEngine;

public class MyGlideEngine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // override(resize, resize) decodes to a resize-by-resize square, e.g. 200 gives 200x200,
        // and centerCrop fills it without distortion.
        RequestOptions options = new RequestOptions().override(resize, resize).centerCrop().placeholder(placeholder);
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(options)
                .into(imageView);
    }
    /**
     * @Description 加载指定路径的图片到imageview上（没有动画，大图）
     * @param context           上下文环境
     * @param resizeX           指定加载到imageview上图片的宽度
     * @param resizeY           指定加载到imageview上图片的高度
     * @param imageView         指定加载图片的imageview上
     * @param uri               指定加载图片的路径
     */
    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {

        RequestOptions options = new RequestOptions().override(resizeX, resizeY).priority(Priority.HIGH).centerCrop();

        // Without asBitmap or asGif, Glide loads a Drawable chosen from the data, so this path can
        // still show an animated GIF.
        Glide.with(context).load(uri).apply(options).into(imageView);
    }


    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // Same options as loadThumbnail; asBitmap keeps the GIF grid cell static.
        RequestOptions options = new RequestOptions().override(resize, resize).centerCrop().placeholder(placeholder);
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(options)
                .into(imageView);
    }
    /**
     * @Description 加载指定路径的图片到imageview上（有动画，大图）
     * @param context           上下文
     * @param resizeX           指定加载到imageview上图片的宽度
     * @param resizeY           指定加载到imageview上图片的高度
     * @param imageView         指定加载图片的imageview上
     * @param uri               指定加载图片的路径
     */
    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        RequestOptions options = new RequestOptions().override(resizeX, resizeY).priority(Priority.HIGH).centerCrop();
        // asGif requests a GifDrawable so the image animates in the view.
        Glide.with(context).asGif().load(uri).apply(options).into(imageView);
    }

    /**
     *
     * @return true
     * 支持加载gif
     */
    @Override
    public boolean supportAnimatedGif() {
        return true;
    }
}
