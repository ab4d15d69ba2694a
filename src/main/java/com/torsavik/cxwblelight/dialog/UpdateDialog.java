/*
 * Reuses SweetAlertDialog's text handling and animations with its own layout, set in the
 * constructor before onCreate reads it. The covariant setters keep a builder chain typed as
 * UpdateDialog, and its own listener fields and onClick take over click handling: cancel runs its
 * listener and closes with the animation, confirm only runs its listener.
 */
package com.torsavik.cxwblelight.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.torsavik.cxwblelight.R;

/**
 * Offers a new version. Cancel closes it; confirm leaves it open, so it can show the download's
 * progress in place of its buttons.
 */
public class UpdateDialog extends SweetAlertDialog {

    private View mBottomView;
    private ProgressBar mProgressBar;
    private OnClickListener mCancelListener;
    private OnClickListener mConfirmListener;

    public UpdateDialog(Context context) {
        super(context);
        mLayoutId = R.layout.dialog_update;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These views exist only after onCreate, so the visibility and progress setters must be
        // called once the dialog has been shown.
        mBottomView = findViewById(R.id.bottomView);
        mProgressBar = findViewById(R.id.progressBar);
    }

    @Override
    public UpdateDialog setTitleText(String title) {
        super.setTitleText(title);
        return this;
    }

    @Override
    public UpdateDialog setContentText(String text) {
        super.setContentText(text);
        return this;
    }

    @Override
    public UpdateDialog setCancelText(String text) {
        super.setCancelText(text);
        return this;
    }

    @Override
    public UpdateDialog setConfirmText(String text) {
        super.setConfirmText(text);
        return this;
    }

    public UpdateDialog setCancelClickListener(OnClickListener listener) {
        mCancelListener = listener;
        return this;
    }

    public UpdateDialog setConfirmClickListener(OnClickListener listener) {
        mConfirmListener = listener;
        return this;
    }

    public void setBottomViewVisibility(int visibility) {
        mBottomView.setVisibility(visibility);
    }

    public void setProgressBarVisibility(int visibility) {
        mProgressBar.setVisibility(visibility);
    }

    /**
     * The value goes to the bar unchanged; how much of the bar it fills depends on the bar's max
     * in the layout.
     */
    public void setProgress(int percent) {
        mProgressBar.setProgress(percent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancelButton) {
            if (mCancelListener != null) {
                mCancelListener.onClick(this);
            }
            // Only cancel closes here; closing after confirm is left to its listener, which can
            // call dismissWithAnimation.
            dismissWithAnimation();
        } else if (mConfirmListener != null) {
            mConfirmListener.onClick(this);
        }
    }

    public interface OnClickListener {
        void onClick(UpdateDialog dialog);
    }
}
