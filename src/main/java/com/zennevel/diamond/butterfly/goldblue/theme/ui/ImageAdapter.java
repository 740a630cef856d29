/*
 * Supplies banner pages from a list of resource ids. Each page is a full-size ImageView, and each
 * bind decodes its id with ImageDecoder, then starts the animation when the result is an
 * AnimatedImageDrawable. A failed decode is only printed, leaving whatever drawable the recycled
 * view held before.
 */
package com.zennevel.diamond.butterfly.goldblue.theme.ui;

import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Banner adapter that shows each wallpaper resource (raw GIF or mipmap), animated where it can be.
 */
public class ImageAdapter extends BannerAdapter<Integer, ImageAdapter.ImageHolder> {

    public ImageAdapter(ArrayList<Integer> list) {
        super(list);
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_CENTER keeps the image's aspect ratio inside the page, unlike the wallpaper engine,
        // which stretches to the canvas.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, Integer data, int position, int size) {
        try {
            // Decodes on every bind, so a page that is bound again is decoded again rather than
            // reusing an earlier drawable.
            Drawable drawable = ImageDecoder.decodeDrawable(
                    ImageDecoder.createSource(holder.imageView.getResources(), data));
            holder.imageView.setImageDrawable(drawable);
            if (drawable instanceof AnimatedImageDrawable) {
                ((AnimatedImageDrawable) drawable).start();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ImageHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
