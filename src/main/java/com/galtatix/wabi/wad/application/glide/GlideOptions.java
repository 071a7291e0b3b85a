/*
 * Extends Glide's RequestOptions so chained option calls keep the GlideOptions type. Each with*
 * method calls the superclass setter through super and casts the result to GlideOptions. Each
 * overridden RequestOptions method forwards to its with* counterpart, so code that holds only a
 * RequestOptions reference still gets a GlideOptions at runtime. GlideRequest and GlideRequests
 * use this class to rewrap plain RequestOptions by applying them onto a new GlideOptions.
 */
package com.galtatix.wabi.wad.application.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * {@link RequestOptions} whose calls return {@link GlideOptions}.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
    /**
     * The overrides below only forward to the with* methods. The with* methods reach the real
     * setter through super, so the forwarding does not loop back into these overrides.
     */
    @Override
    public RequestOptions sizeMultiplier(float sizeMultiplier) {
        return withSizeMultiplier(sizeMultiplier);
    }

    @Override
    public RequestOptions skipMemoryCache(boolean skip) {
        return withSkipMemoryCache(skip);
    }

    @Override
    public RequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return withDiskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public RequestOptions priority(Priority priority) {
        return withPriority(priority);
    }

    @Override
    public RequestOptions placeholder(Drawable placeholderDrawable) {
        return withPlaceholder(placeholderDrawable);
    }

    @Override
    public RequestOptions fallback(Drawable drawable) {
        return withFallback(drawable);
    }

    @Override
    public RequestOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return withOnlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @Override
    public RequestOptions override(int width, int height) {
        return withOverrideSize(width, height);
    }

    @Override
    public RequestOptions signature(Key signature) {
        return withSignature(signature);
    }

    /**
     * Goes through copy(), which calls super.clone(). Calling clone() there instead would re-enter
     * this override without end.
     */
    @Override
    public RequestOptions clone() {
        return copy();
    }

    @Override
    public <Y> RequestOptions set(Option<Y> option, Y value) {
        return withOption(option, value);
    }

    @Override
    public RequestOptions decode(Class<?> decodeClass) {
        return withResourceClass(decodeClass);
    }

    @Override
    public RequestOptions downsample(DownsampleStrategy strategy) {
        return withDownsampleStrategy(strategy);
    }

    @Override
    public RequestOptions dontAnimate() {
        return withDontAnimate();
    }

    @Override
    public RequestOptions dontTransform() {
        return withDontTransform();
    }

    /**
     * Accepts only Bitmap transformations, matching the overridden signature.
     */
    @Override
    public RequestOptions transform(Transformation<Bitmap> transformation) {
        return withTransformation(transformation);
    }

    @Override
    public RequestOptions apply(RequestOptions options) {
        return withOptions(options);
    }

    /**
     * The cast holds only while the superclass setter returns this object or a clone of it,
     * because either one keeps the GlideOptions runtime class.
     */
    public final GlideOptions withSizeMultiplier(float sizeMultiplier) {
        return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
    }

    public final GlideOptions withSkipMemoryCache(boolean skip) {
        return (GlideOptions) super.skipMemoryCache(skip);
    }

    public final GlideOptions withDiskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (GlideOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    public final GlideOptions withPriority(Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    public final GlideOptions withPlaceholder(Drawable placeholderDrawable) {
        return (GlideOptions) super.placeholder(placeholderDrawable);
    }

    public final GlideOptions withFallback(Drawable drawable) {
        return (GlideOptions) super.fallback(drawable);
    }

    public final GlideOptions withOnlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (GlideOptions) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    public final GlideOptions withOverrideSize(int width, int height) {
        return (GlideOptions) super.override(width, height);
    }

    public final GlideOptions withSignature(Key signature) {
        return (GlideOptions) super.signature(signature);
    }

    /**
     * super.clone() ends in Object.clone, which keeps the runtime class, so the copy is a
     * GlideOptions.
     */
    public final GlideOptions copy() {
        return (GlideOptions) super.clone();
    }

    public final <Y> GlideOptions withOption(Option<Y> option, Y value) {
        return (GlideOptions) super.set(option, value);
    }

    public final GlideOptions withResourceClass(Class<?> decodeClass) {
        return (GlideOptions) super.decode(decodeClass);
    }

    public final GlideOptions withDownsampleStrategy(DownsampleStrategy strategy) {
        return (GlideOptions) super.downsample(strategy);
    }

    /**
     * Calls the same super.dontTransform() as withDontTransform, so the two have the same effect.
     */
    public final GlideOptions withNoTransformation() {
        return (GlideOptions) super.dontTransform();
    }

    public final GlideOptions withDontAnimate() {
        return (GlideOptions) super.dontAnimate();
    }

    public final GlideOptions withDontTransform() {
        return (GlideOptions) super.dontTransform();
    }

    public final GlideOptions withTransformation(Transformation<Bitmap> transformation) {
        return (GlideOptions) super.transform(transformation);
    }

    public final GlideOptions withOptions(RequestOptions options) {
        return (GlideOptions) super.apply(options);
    }

    /**
     * Same as withOnlyRetrieveFromCache(true).
     */
    public final GlideOptions withOnlyRetrieveFromCache() {
        return (GlideOptions) super.onlyRetrieveFromCache(true);
    }

    /**
     * Turns on Glide's unlimited source-generator thread pool for requests that use these options.
     */
    public final GlideOptions withUseUnlimitedPool() {
        return (GlideOptions) super.useUnlimitedSourceGeneratorsPool(true);
    }
}
