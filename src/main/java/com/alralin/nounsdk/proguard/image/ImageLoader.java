/*
 * Wraps Picasso in a small builder. with(context) keeps the context, and load(url) starts a
 * Request that only records options. into(view) turns the recorded options into a Picasso
 * RequestCreator and starts the load. Picasso is not touched before into, so options can be set in
 * any order, and the last call of each setter wins.
 */
package com.alralin.nounsdk.proguard.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * The one image loader (Picasso does the work): {@code with(context).load(url)}, options, then
 * {@code into(view)}.
 */
public class ImageLoader {
    private final Context context;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public Request load(String url) {
        return new Request(context, url);
    }

    public static class Request {
        private final Context context;
        private final String url;
        private String tag;
        private int placeholder;
        private int width;
        private int height;
        private Bitmap.Config config;
        private boolean fitCenter;
        /**
         * Null means Picasso's default policy. Otherwise element 0 is the first policy and the
         * rest are the extras, matching Picasso's memoryPolicy(first, more...) shape.
         */
        private MemoryPolicy[] memoryPolicies;

        Request(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        public Request tag(String tag) {
            this.tag = tag;
            return this;
        }

        /** Keeps the image in the memory cache (undoes any no-cache policy). */
        public Request cache() {
            memoryPolicies = null;
            return this;
        }

        public Request placeholder(int resId) {
            placeholder = resId;
            return this;
        }

        public Request size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Request config(Bitmap.Config config) {
            this.config = config;
            return this;
        }

        public Request format(Bitmap.Config config) {
            return config(config);
        }

        /** Scales the image to fit inside the size (or the view when no size is given). */
        public Request fitCenter() {
            fitCenter = true;
            return this;
        }

        /**
         * Replaces any earlier policies rather than adding to them. For example,
         * memoryPolicy(NO_CACHE, NO_STORE) stores [NO_CACHE, NO_STORE].
         */
        public Request memoryPolicy(MemoryPolicy policy, MemoryPolicy... more) {
            memoryPolicies = new MemoryPolicy[more.length + 1];
            memoryPolicies[0] = policy;
            System.arraycopy(more, 0, memoryPolicies, 1, more.length);
            return this;
        }

        public void into(ImageView view) {
            // Picasso rejects an empty path; no url shows the placeholder.
            RequestCreator creator = Picasso.with(context).load(url == null || url.isEmpty() ? null : url);
            if (placeholder != 0) {
                creator.placeholder(placeholder);
            }
            if (tag != null) {
                creator.tag(tag);
            }
            if (config != null) {
                creator.config(config);
            }
            if (memoryPolicies != null) {
                // Splits the stored array back into first plus rest. The array is never empty,
                // because memoryPolicy always writes at least one element.
                MemoryPolicy[] rest = new MemoryPolicy[memoryPolicies.length - 1];
                System.arraycopy(memoryPolicies, 1, rest, 0, rest.length);
                creator.memoryPolicy(memoryPolicies[0], rest);
            }
            // A side of zero or less is passed as 0, which Picasso takes as "scale this side to
            // keep the aspect ratio". For example, size(200, 0) gives width 200 with a scaled
            // height.
            if (width > 0 || height > 0) {
                creator.resize(Math.max(width, 0), Math.max(height, 0));
                if (fitCenter) {
                    creator.centerInside();
                }
            } else if (fitCenter) {
                // With no size given, fit() waits until the view is measured and resizes to its
                // bounds. Picasso does not allow fit together with resize, hence the else.
                creator.fit().centerInside();
            }
            creator.into(view);
        }
    }
}
