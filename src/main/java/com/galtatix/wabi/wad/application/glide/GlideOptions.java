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
     * Each library hook below forwards to the matching with... method so chained calls keep
     * returning GlideOptions.
     */
    @Override
    public RequestOptions b(float sizeMultiplier) {
        return withSizeMultiplier(sizeMultiplier);
    }

    @Override
    public RequestOptions d(boolean flag) {
        return withFlag(flag);
    }

    @Override
    public RequestOptions b(DiskCacheStrategy diskCacheStrategy) {
        return withDiskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public RequestOptions b(Priority priority) {
        return withPriority(priority);
    }

    @Override
    public RequestOptions d(Drawable placeholderDrawable) {
        return withPlaceholder(placeholderDrawable);
    }

    @Override
    public RequestOptions c(Drawable drawable) {
        return withFallback(drawable);
    }

    @Override
    public RequestOptions c(boolean isPlaceholderSet) {
        return withAltFlag(isPlaceholderSet);
    }

    @Override
    public RequestOptions b(int width, int height) {
        return withOverrideSize(width, height);
    }

    @Override
    public RequestOptions b(Key signature) {
        return withSignature(signature);
    }

    /**
     * Copies keep the GlideOptions type, which withPlaceholder in GlideRequest relies on when
     * checking instanceof.
     */
    @Override
    public RequestOptions l() {
        return copy();
    }

    @Override
    public <Y> RequestOptions b(Option<Y> option, Y y) {
        return withOption(option, y);
    }

    @Override
    public RequestOptions b(Class<?> decodeClass) {
        return withResourceClass(decodeClass);
    }

    @Override
    public RequestOptions b(DownsampleStrategy strategy) {
        return withDownsampleStrategy(strategy);
    }

    @Override
    public RequestOptions k() {
        return withNoTransformation();
    }

    @Override
    public RequestOptions j() {
        return withDontAnimate();
    }

    @Override
    public RequestOptions i() {
        return withDontTransform();
    }

    @Override
    public RequestOptions b(Transformation<Bitmap> transformation) {
        return withTransformation(transformation);
    }

    @Override
    public RequestOptions b(RequestOptions o) {
        return withOptions(o);
    }

    @Override
    public RequestOptions h() {
        return withOnlyRetrieveFromCache();
    }

    @Override
    public RequestOptions g() {
        return withUseUnlimitedPool();
    }

    /**
     * The casts in these methods hold only while the superclass returns this or a copy of the same
     * class.
     */
    public final GlideOptions withSizeMultiplier(float sizeMultiplier) {
        return (GlideOptions) super.b(sizeMultiplier);
    }

    public final GlideOptions withFlag(boolean flag) {
        return (GlideOptions) super.d(flag);
    }

    public final GlideOptions withDiskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (GlideOptions) super.b(diskCacheStrategy);
    }

    public final GlideOptions withPriority(Priority priority) {
        return (GlideOptions) super.b(priority);
    }

    public final GlideOptions withPlaceholder(Drawable placeholderDrawable) {
        return (GlideOptions) super.d(placeholderDrawable);
    }

    public final GlideOptions withFallback(Drawable drawable) {
        return (GlideOptions) super.c(drawable);
    }

    public final GlideOptions withAltFlag(boolean isPlaceholderSet) {
        return (GlideOptions) super.c(isPlaceholderSet);
    }

    public final GlideOptions withOverrideSize(int width, int height) {
        return (GlideOptions) super.b(width, height);
    }

    public final GlideOptions withSignature(Key signature) {
        return (GlideOptions) super.b(signature);
    }

    public final GlideOptions copy() {
        return (GlideOptions) super.l();
    }

    public final <Y> GlideOptions withOption(Option<Y> option, Y y) {
        return (GlideOptions) super.b(option, y);
    }

    public final GlideOptions withResourceClass(Class<?> decodeClass) {
        return (GlideOptions) super.b(decodeClass);
    }

    public final GlideOptions withDownsampleStrategy(DownsampleStrategy strategy) {
        return (GlideOptions) super.b(strategy);
    }

    public final GlideOptions withNoTransformation() {
        return (GlideOptions) super.k();
    }

    public final GlideOptions withDontAnimate() {
        return (GlideOptions) super.j();
    }

    public final GlideOptions withDontTransform() {
        return (GlideOptions) super.i();
    }

    public final GlideOptions withTransformation(Transformation<Bitmap> transformation) {
        return (GlideOptions) super.b(transformation);
    }

    public final GlideOptions withOptions(RequestOptions o) {
        return (GlideOptions) super.b(o);
    }

    public final GlideOptions withOnlyRetrieveFromCache() {
        return (GlideOptions) super.h();
    }

    public final GlideOptions withUseUnlimitedPool() {
        return (GlideOptions) super.g();
    }

    /**
     * Routes cloning through copy so the clone is also a GlideOptions.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }
}
