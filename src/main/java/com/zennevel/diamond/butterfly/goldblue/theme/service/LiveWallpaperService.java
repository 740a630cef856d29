/*
 * Plays a decoded raw resource as a live wallpaper. setResource stores a resource id in a static
 * field, and each new GifEngine decodes that id once in onCreate. Visibility changes start or stop
 * the animation and drive a redraw loop: drawFrame locks the surface, paints the drawable
 * stretched over the whole canvas, then reposts itself on the main looper every FRAME_DELAY ms
 * until visibility turns off and removes the pending callback. Because sResource is read only in
 * onCreate, changing it affects engines created later, not one already running.
 */
package com.zennevel.diamond.butterfly.goldblue.theme.service;

import android.graphics.Canvas;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.zennevel.diamond.butterfly.goldblue.theme.R;

import java.io.IOException;

/**
 * Live wallpaper that plays the GIF chosen with setResource on the engine's surface.
 */
public class LiveWallpaperService extends WallpaperService {
    /** Time between two drawn frames, in ms. */
    private static final long FRAME_DELAY = 40;
    /** The raw GIF that the next engine plays. */
    static int sResource = R.raw.gif1;

    public static void setResource(int resource) {
        sResource = resource;
    }

    @Override
    public Engine onCreateEngine() {
        return new GifEngine();
    }

    class GifEngine extends Engine {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable drawRunner = new Runnable() {
            @Override
            public void run() {
                drawFrame();
            }
        };
        Drawable gif;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            try {
                // If decoding fails, gif stays null and draw paints nothing, but the redraw loop
                // still runs while visible.
                gif = ImageDecoder.decodeDrawable(ImageDecoder.createSource(getResources(), sResource));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Removing any pending frame first keeps a repeated visible=true from starting a
            // second, parallel redraw loop.
            handler.removeCallbacks(drawRunner);
            if (gif instanceof AnimatedImageDrawable) {
                if (visible) {
                    ((AnimatedImageDrawable) gif).start();
                } else {
                    ((AnimatedImageDrawable) gif).stop();
                }
            }
            if (visible) {
                drawFrame();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // Stops the animation and the redraw loop before the surface goes, so no posted frame
            // tries to lock a destroyed surface.
            onVisibilityChanged(false);
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onDestroy() {
            onVisibilityChanged(false);
            super.onDestroy();
        }

        private void drawFrame() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                try {
                    draw(canvas);
                } finally {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            // Posted even when lockCanvas returned null, so the loop retries every 40 ms until
            // onVisibilityChanged(false) removes it.
            handler.postDelayed(drawRunner, FRAME_DELAY);
        }

        /** Draws the current frame scaled to fill the canvas. */
        void draw(Canvas canvas) {
            if (gif == null) return;
            // Bounds follow the canvas on every frame, so on a 1080x1920 canvas the image is
            // stretched to 1080x1920 without keeping its aspect ratio.
            gif.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            gif.draw(canvas);
        }
    }
}
