package com.galtatix.wabi.wad.application.glide;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Returns the app's {@link GlideRequests} for a context.
 */
public final class GlideApp {
    /**
     * The cast only succeeds if Glide is set up to hand out GlideRequests for this app.
     */
    public static GlideRequests with(Context context) {
        return (GlideRequests) Glide.with(context);
    }
}
