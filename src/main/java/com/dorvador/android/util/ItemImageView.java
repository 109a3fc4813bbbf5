/*
 * The image's outcome is reported through ResponseObserver. A success is a non-null bitmap
 * arriving in setImageBitmap, and a failure is this view's own error drawable arriving in
 * setImageDrawable. The observer is optional and is only called when it has been set.
 */
package com.dorvador.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * A NetworkImageView that tells its ResponseObserver whether its image loaded. A failed load shows
 * a grey placeholder.
 */
public class ItemImageView extends NetworkImageView {

    public interface ResponseObserver {
        void onError();

        void onSuccess();
    }

    /**
     * Failure is detected by reference equality with this one instance, so only NetworkImageView
     * applying the error drawable registered below counts as an error, not some other drawable.
     */
    private final Drawable errorDrawable = new ColorDrawable(Color.LTGRAY);
    private ResponseObserver responseObserver;

    public ItemImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setErrorImageDrawable(errorDrawable);
    }

    public void setResponseObserver(ResponseObserver observer) {
        responseObserver = observer;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // A null bitmap is not reported as a success, so clearing the image does not fire
        // onSuccess.
        if (bm != null && responseObserver != null) {
            responseObserver.onSuccess();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (drawable == errorDrawable && responseObserver != null) {
            responseObserver.onError();
        }
    }
}
