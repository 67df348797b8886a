/*
 * Builds the full-screen loading dialog used by HttpTools. It inflates the dialog_netwait layout,
 * starts the frame animation on its image, and wraps the view in a new translucent, title-less
 * Dialog that it returns without showing.
 */
package com.eltarel.net;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class NetWaitAnimation {
    public static Dialog showLoadingDialog(Dialog loadingDialog, Context mContext) {
        View loadingView = LayoutInflater.from(mContext).inflate(R.layout.dialog_netwait, null);
        ImageView loadImageView = loadingView.findViewById(R.id.include_imageview_loading_img);
        // The image's drawable in the layout must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        AnimationDrawable animationDrawable = (AnimationDrawable) loadImageView.getDrawable();
        animationDrawable.start();
        // The dialog passed in is never read, only overwritten, so each call returns a new
        // instance and leaves the caller's previous dialog as it was.
        loadingDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        loadingDialog.addContentView(
                loadingView,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        return loadingDialog;
    }
}
