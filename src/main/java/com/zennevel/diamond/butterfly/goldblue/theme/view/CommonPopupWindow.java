/*
 * Builds a focusable popup whose content is inflated from a layout. Builder creates the window up
 * front and each setter applies straight to it. create() then hands the inflated root and its
 * layout id to the ViewInterface so the caller can find and wire child views. setView must come
 * before create() when a listener is set; otherwise the listener receives a null view and layout
 * id 0.
 */
package com.zennevel.diamond.butterfly.goldblue.theme.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow built from a layout; the ViewInterface wires the inflated views.
 */
public class CommonPopupWindow extends PopupWindow {

    public interface ViewInterface {
        void getChildView(View view, int layoutResId);
    }

    private CommonPopupWindow(Context context) {
        super(context);
        // A background lets a touch outside dismiss the window.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable lets the popup take key events such as back, which dismisses it.
        setFocusable(true);
    }

    public static class Builder {
        private final Context context;
        private final CommonPopupWindow window;
        private View view;
        private int layoutResId;
        private ViewInterface listener;

        public Builder(Context context) {
            this.context = context;
            window = new CommonPopupWindow(context);
        }

        public Builder setView(int layoutResId) {
            this.layoutResId = layoutResId;
            // Inflated with a null parent, so the layout root's layout_ attributes are dropped.
            view = LayoutInflater.from(context).inflate(layoutResId, null);
            window.setContentView(view);
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            window.setWidth(width);
            window.setHeight(height);
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            window.setAnimationStyle(animationStyle);
            return this;
        }

        public Builder setViewOnclickListener(ViewInterface listener) {
            this.listener = listener;
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            window.setOutsideTouchable(touchable);
            return this;
        }

        /**
         * Returns the same window on each call, so calling create() twice runs the listener twice
         * on the same views.
         */
        public CommonPopupWindow create() {
            if (listener != null) {
                listener.getChildView(view, layoutResId);
            }
            return window;
        }
    }
}
