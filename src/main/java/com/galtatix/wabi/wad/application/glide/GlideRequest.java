/*
 * Extends Glide's RequestBuilder so chained load, apply and clone calls return GlideRequest. The
 * placeholder and fallback helpers also keep the builder's options as GlideOptions. Plain
 * RequestOptions are copied into a new GlideOptions before the drawable is set. Instances are
 * created by GlideRequests.asType, which passes its own Glide, manager and context.
 */
package com.galtatix.wabi.wad.application.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

/**
 * {@link RequestBuilder} whose calls return {@link GlideRequest}.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    @Override
    public RequestBuilder clone() {
        return copy();
    }

    @Override
    public RequestBuilder apply(RequestOptions requestOptions) {
        return applyOptions(requestOptions);
    }

    @Override
    public RequestBuilder load(Object object) {
        return loadObject(object);
    }

    @Override
    public RequestBuilder load(Uri uri) {
        return loadUri(uri);
    }

    /**
     * Sets the placeholder, wrapping the current options in {@link GlideOptions} if needed.
     */
    public GlideRequest<TranscodeType> withPlaceholder(Drawable drawable) {
        // If the options are already GlideOptions, the placeholder is set on them directly. The
        // result is assigned back to requestOptions, so a returned copy replaces the old options.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).withPlaceholder(drawable);
        } else {
            // Plain RequestOptions are first applied onto a fresh GlideOptions, so the options set
            // so far are kept and the placeholder is added on top.
            requestOptions = new GlideOptions().withOptions(requestOptions).withPlaceholder(drawable);
        }
        return this;
    }

    /**
     * Sets the fallback drawable, wrapping the current options in {@link GlideOptions} if needed.
     */
    public GlideRequest<TranscodeType> withFallback(Drawable drawable) {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).withFallback(drawable);
        } else {
            requestOptions = new GlideOptions().withOptions(requestOptions).withFallback(drawable);
        }
        return this;
    }

    /**
     * Package-private, so requests are built from this package, as GlideRequests.asType does.
     */
    GlideRequest(Glide glide, RequestManager requestManager,
        Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    public GlideRequest<TranscodeType> applyOptions(RequestOptions requestOptions) {
        // The casts in this class hold because the superclass calls return this builder or a clone
        // of it, and Object.clone keeps the runtime class.
        return (GlideRequest<TranscodeType>) super.apply(requestOptions);
    }

    public GlideRequest<TranscodeType> loadObject(Object object) {
        return (GlideRequest<TranscodeType>) super.load(object);
    }

    public GlideRequest<TranscodeType> loadUri(Uri uri) {
        return (GlideRequest<TranscodeType>) super.load(uri);
    }

    public GlideRequest<TranscodeType> copy() {
        return (GlideRequest<TranscodeType>) super.clone();
    }
}
