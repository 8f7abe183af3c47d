// Stand-in for the com.ethanhua.skeleton library, which no reachable registry serves: show() swaps
// the view in its parent for a placeholder layout (same index and layout params), hide() swaps the
// view back. A view that has no parent yet is left alone.
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewSkeletonScreen implements SkeletonScreen {

    private final View view;
    private final int layoutRes;
    private View skeletonView;

    private ViewSkeletonScreen(Builder builder) {
        view = builder.view;
        layoutRes = builder.layoutRes;
    }

    @Override
    public void show() {
        if (skeletonView != null || !(view.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        skeletonView = LayoutInflater.from(view.getContext()).inflate(layoutRes, parent, false);
        swap(parent, view, skeletonView);
    }

    @Override
    public void hide() {
        if (skeletonView == null) {
            return;
        }
        swap((ViewGroup) skeletonView.getParent(), skeletonView, view);
        skeletonView = null;
    }

    private static void swap(ViewGroup parent, View out, View in) {
        int index = parent.indexOfChild(out);
        parent.removeView(out);
        parent.addView(in, index, out.getLayoutParams());
    }

    public static class Builder {

        private final View view;
        private int layoutRes;

        Builder(View view) {
            this.view = view;
        }

        public Builder load(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        // The placeholder is drawn as its layout says, untinted.
        public Builder color(int color) {
            return this;
        }

        public SkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
