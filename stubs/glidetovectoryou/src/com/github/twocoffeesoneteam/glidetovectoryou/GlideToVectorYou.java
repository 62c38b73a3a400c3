/*
 * Stand-in for the GlideToVectorYou library (SVG pictures through Glide), which no registry here
 * serves. Only what the app calls: init(), with(context) and the request builder. It hands back
 * Glide's request builder for a PictureDrawable; with no SVG decoder registered, an SVG picture
 * is not drawn.
 */
package com.github.twocoffeesoneteam.glidetovectoryou;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class GlideToVectorYou {

    private RequestBuilder<PictureDrawable> requestBuilder;

    public static GlideToVectorYou init() {
        return new GlideToVectorYou();
    }

    public GlideToVectorYou with(Context context) {
        requestBuilder = Glide.with(context).as(PictureDrawable.class);
        return this;
    }

    public RequestBuilder<PictureDrawable> getRequestBuilder() {
        return requestBuilder;
    }
}
