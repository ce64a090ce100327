/*
 * Stand-in written for this project for the FlipProgressDialog library
 * (com.taishi.flipprogressdialog), which is not available from any registry. It has only the
 * members the app calls.
 */
package com.taishi.flipprogressdialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A loading dialog (a framework DialogFragment, shown with Activity.getFragmentManager()) that
 * flips an image around the given property and shows the next image of the list on each turn.
 * The setters only store their values; they take effect when the dialog is created.
 */
public class FlipProgressDialog extends DialogFragment {

    private List<Integer> imageList = new ArrayList<>();
    private String orientation = "rotationY";
    private float backgroundAlpha = 1.0f;
    private float dimAmount = 0.5f;
    private int duration = 600;
    private boolean canceledOnTouchOutside = true;

    private ObjectAnimator animator;
    private int counter = 0;

    public FlipProgressDialog() {
    }

    public void setImageList(List<Integer> imageList) {
        this.imageList = imageList;
    }

    /**
     * The name of the animated View property, e.g. "rotationY" or "rotationX".
     */
    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    /**
     * Alpha (0 to 1) of the white square behind the image.
     */
    public void setBackgroundAlpha(float backgroundAlpha) {
        this.backgroundAlpha = backgroundAlpha;
    }

    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
    }

    /**
     * Milliseconds for one full turn.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Stored only and applied in onCreateDialog, so it may be called right after show(), whose
     * transaction has not run yet.
     */
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(dimAmount);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ImageView image = new ImageView(getActivity());
        image.setBackgroundColor(Color.argb((int) (backgroundAlpha * 255), 255, 255, 255));
        if (!imageList.isEmpty()) {
            image.setImageResource(imageList.get(0));
        }

        animator = ObjectAnimator.ofFloat(image, orientation, 0f, 360f);
        animator.setDuration(duration);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                if (!imageList.isEmpty()) {
                    counter++;
                    image.setImageResource(imageList.get(counter % imageList.size()));
                }
            }
        });
        animator.start();
        return image;
    }

    @Override
    public void onDestroyView() {
        // The animation repeats forever, so it is stopped with the view.
        animator.cancel();
        super.onDestroyView();
    }
}
