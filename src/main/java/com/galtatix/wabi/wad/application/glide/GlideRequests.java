/*
 * Extends Glide's RequestManager so the requests it creates are GlideRequest and its stored
 * options are GlideOptions. as() is overridden to build a GlideRequest directly. The typed
 * loadUri, asBitmap and asDrawable cast what the superclass returns, which holds only while the
 * superclass builds those requests through as().
 */
package com.galtatix.wabi.wad.application.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * {@link RequestManager} that hands out {@link GlideRequest}s and keeps its options as {@link GlideOptions}.
 */
public class GlideRequests extends RequestManager {

    @Override
    public RequestBuilder load(Uri uri) {
        return loadUri(uri);
    }

    @Override
    public RequestBuilder as(Class resourceClass) {
        return asType(resourceClass);
    }

    public GlideRequest<Drawable>  loadUri(Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }
    public <ResourceType> GlideRequest<ResourceType> asType(
            Class<ResourceType> resourceClass) {
        // Uses the manager's own glide and context fields and passes this manager as the owner of
        // the new request.
        return new GlideRequest(glide, this, resourceClass, context);
    }

    public GlideRequests(Glide glide, Lifecycle lifecycle,
        RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @Override
    protected void setRequestOptions(RequestOptions requestOptions) {
        // Options that are already GlideOptions are stored as they are. Any other RequestOptions
        // are copied into a new GlideOptions, so every option set stored through this method is
        // GlideOptions.
        if (requestOptions instanceof GlideOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new GlideOptions().withOptions(requestOptions));
        }
    }
}
