/*
 * Setters keep their values in fields and, once onCreate has found the views, also write them to
 * the screen; onCreate replays the stored values, so a dialog can be set up fully before show.
 * Each button click runs its listener and then closes the dialog, and back or cancel() closes it
 * too. Every close first plays the out animation on the content view, and the real Dialog cancel
 * or dismiss runs afterwards from a post, so both animations need onCreate to have found that
 * view.
 */
package com.torsavik.cxwblelight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.TextView;

import com.torsavik.cxwblelight.R;

/**
 * 自定义弹框，一个或两个按钮: without cancel text only the confirm button shows.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {

    /**
     * Read by onCreate, so a subclass sets it in its constructor; the layout must hold every id
     * looked up there, centerDivider included.
     */
    protected int mLayoutId = R.layout.dialog_sweet_alert;
    private TextView mTitleTextView;
    private TextView mContentTextView;
    private Button mCancelButton;
    private Button mConfirmButton;
    private View mCenterDivider;
    private View mDialogView;

    private String mTitleText;
    private String mContentText;
    private String mCancelText;
    private String mConfirmText;
    private OnClickListener mCancelListener;
    private OnClickListener mConfirmListener;

    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    private boolean mCloseFromCancel;

    public SweetAlertDialog(Context context) {
        super(context, R.style.sweet_alert_dialog);
        setCancelable(true);
        // Back still closes through cancel(), but a tap outside the window does nothing.
        setCanceledOnTouchOutside(false);
        // The casts need both anim resources to have a set as their root.
        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mLayoutId);
        // The content container wraps the whole inflated layout, so the in and out animations move
        // the entire dialog body.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        mTitleTextView = findViewById(R.id.titleTextView);
        mContentTextView = findViewById(R.id.contentTextView);
        mCancelButton = findViewById(R.id.cancelButton);
        mConfirmButton = findViewById(R.id.confirmButton);
        mCenterDivider = findViewById(R.id.centerDivider);
        mConfirmButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        setTitleText(mTitleText);
        setContentText(mContentText);
        // Replayed even when null: with no cancel text set, this hides the cancel button and the
        // divider.
        setCancelText(mCancelText);
        setConfirmText(mConfirmText);
    }

    public SweetAlertDialog setTitleText(String title) {
        mTitleText = title;
        // Before onCreate the view is null and only the field is kept, for the replay.
        if (mTitleTextView != null) {
            mTitleTextView.setText(mTitleText);
        }
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        mContentText = text;
        if (mContentTextView != null) {
            mContentTextView.setText(mContentText);
        }
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        mCancelText = text;
        // Before onCreate the button is null and neither branch runs; null text after that
        // switches to the one-button look.
        if (mCancelButton != null && mCancelText != null) {
            mCancelButton.setText(mCancelText);
        } else if (mCancelButton != null) {
            // Confirm becomes the single button.
            mCancelButton.setVisibility(View.GONE);
            mCenterDivider.setVisibility(View.GONE);
            mConfirmButton.setBackgroundResource(R.drawable.dialog_btn_selector);
        }
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        mConfirmText = text;
        if (mConfirmButton != null) {
            mConfirmButton.setText(mConfirmText);
        }
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnClickListener listener) {
        mCancelListener = listener;
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnClickListener listener) {
        mConfirmListener = listener;
        return this;
    }

    @Override
    protected void onStart() {
        // Runs on every show, so a reopened dialog plays the in animation again.
        mDialogView.startAnimation(mModalInAnim);
    }

    @Override
    public void cancel() {
        // Sends back presses and other cancels through the out animation, with the flag that makes
        // the final step a real cancel.
        dismissWithAnimation(true);
    }

    public void dismissWithAnimation() {
        dismissWithAnimation(false);
    }

    /**
     * The real cancel or dismiss is posted once the out animation ends.
     */
    private void dismissWithAnimation(boolean fromCancel) {
        mCloseFromCancel = fromCancel;
        // Setting the listener anew on each call leaves one end action, which reads the latest
        // flag through the field.
        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Keeps the body hidden in the gap before the posted close runs.
                mDialogView.setVisibility(View.GONE);
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCloseFromCancel) {
                            // The qualified super calls reach Dialog's own cancel and dismiss;
                            // calling the overridden cancel here would start the out animation
                            // again.
                            SweetAlertDialog.super.cancel();
                        } else {
                            SweetAlertDialog.super.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mDialogView.startAnimation(mModalOutAnim);
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons have this dialog as click listener, so any other id is the confirm
        // button.
        if (v.getId() == R.id.cancelButton) {
            if (mCancelListener != null) {
                mCancelListener.onClick(SweetAlertDialog.this);
            }
        } else if (mConfirmListener != null) {
            mConfirmListener.onClick(SweetAlertDialog.this);
        }
        // Reached by both buttons after the listener, which can therefore still read the dialog's
        // state.
        dismissWithAnimation();
    }

    public interface OnClickListener {
        void onClick(SweetAlertDialog dialog);
    }
}
