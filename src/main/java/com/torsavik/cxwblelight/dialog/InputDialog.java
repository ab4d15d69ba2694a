/*
 * Shows a bottom-anchored dialog with an optional title, a text field that takes focus with the
 * soft keyboard forced open, and up to two buttons that hand the typed text to caller callbacks.
 * Callers chain the setters before showing. Values set before onCreate are only stored, then
 * applied once the views exist. Opening plays a modal-in animation on the content view, and each
 * close path (either button, cancel() or the back key) runs a window fade plus a modal-out
 * animation before the real dismiss or cancel. A tracked gravity moves the window between bottom
 * and center as the user types in and touches the field.
 */
package com.torsavik.cxwblelight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torsavik.cxwblelight.R;

/**
 * 自定义输入弹框(底部居中键盘)
 */
public class InputDialog extends Dialog implements View.OnClickListener {

    private TextView mTitleTextView;
    private EditText mEditText;
    private Button mCancelButton;
    private Button mConfirmButton;
    private View mCenterDivider;

    private String mTitleText;
    private String mHintText;
    private String mCancelText;
    private String mConfirmText;
    /**
     * Each listener receives the field's text as it is at click time; either may stay null, and
     * the button then only closes the dialog.
     */
    private InputDialog.OnClickListener mCancelListener;
    private InputDialog.OnClickListener mConfirmListener;

    private Animation mOverlayOutAnim;
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    /**
     * Chooses between Dialog.cancel and Dialog.dismiss once the out-animation ends; the cancel
     * path also fires any cancel listener registered on the Dialog.
     */
    private boolean mCloseFromCancel;
    private View mDialogView;

    /**
     * Mirrors the window gravity so the two listeners in onCreate change it only when it actually
     * differs; it starts at BOTTOM to match what onCreate sets.
     */
    private int mGravity = Gravity.BOTTOM;

    public interface OnClickListener {
        void onClick(InputDialog dialog, String inputMsg);
    }

    public InputDialog(Context context) {
        this(context,0);
    }
    /**
     * Both animations are loaded once here and reused on every show and close; the casts require
     * each resource to be an animation set.
     */
    public InputDialog(Context context, int alertType) {
        super(context, R.style.sweet_alert_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input);
        getWindow().setGravity(Gravity.BOTTOM);
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        mTitleTextView = findViewById(R.id.titleTextView);
        mEditText = findViewById(R.id.editText);
        mCancelButton = findViewById(R.id.cancelButton);
        mConfirmButton = findViewById(R.id.confirmButton);
        mCenterDivider = findViewById(R.id.centerDivider);
        mConfirmButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        // Replays values stored by setters called before show(); a null value here hides the
        // matching view, so a button whose text was never set does not appear.
        setTitleText(mTitleText);
        setHintText(mHintText);
        setCancelText(mCancelText);
        setConfirmText(mConfirmText);

        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        // Keeps the keyboard open whenever the window gains focus, paired with requestFocus above
        // so typing can start immediately.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // An editor action, such as the keyboard's done key, recenters the window;
                // returning false leaves the default action handling in place.
                if (mGravity!= Gravity.CENTER) {
                    getWindow().setGravity(Gravity.CENTER);
                    mGravity = Gravity.CENTER;
                }
                return false;
            }
        });
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the field moves the window back to the bottom; returning false lets the
                // field still handle the touch for focus and cursor placement.
                if (mGravity!= Gravity.BOTTOM) {
                    getWindow().setGravity(Gravity.BOTTOM);
                    mGravity = Gravity.BOTTOM;
                }
                return false;
            }
        });
    }

    public String getTitleText() {
        return mTitleText;
    }

    public InputDialog setTitleText(String title) {
        mTitleText = title;
        // Before onCreate the view is null and only the value is kept; once bound, a null title
        // hides the title view.
        if (mTitleTextView != null && mTitleText != null) {
            mTitleTextView.setText(mTitleText);
        } else {
            if(mTitleTextView != null){
                mTitleTextView.setVisibility(View.GONE);
            }
        }
        return this;
    }

    public String getHintText() {
        return mHintText;
    }

    public InputDialog setHintText(String hintText) {
        mHintText = hintText;
        if (mEditText != null && mHintText != null) {
            mEditText.setHint(mHintText);
        }
        return this;
    }

    public String getCancelText() {
        return mCancelText;
    }

    public InputDialog setCancelText(String text) {
        mCancelText = text;
        if (mCancelButton != null && mCancelText != null) {
            mCancelButton.setText(mCancelText);
        } else {
            // With no cancel text the divider is hidden too and the confirm button takes the
            // single-button background; this branch needs onCreate to have bound mCenterDivider
            // and mConfirmButton.
            if(mCancelButton != null){
                mCancelButton.setVisibility(View.GONE);
                mCenterDivider.setVisibility(View.GONE);
                mConfirmButton.setBackgroundResource(R.drawable.dialog_btn_selector);
            }
        }
        return this;
    }

    public String getConfirmText() {
        return mConfirmText;
    }

    public InputDialog setConfirmText(String text) {
        mConfirmText = text;
        if (mConfirmButton != null && mConfirmText != null) {
            mConfirmButton.setText(mConfirmText);
        }else {
            if(mConfirmButton != null){
                mConfirmButton.setVisibility(View.GONE);
                mCenterDivider.setVisibility(View.GONE);
                mCancelButton.setBackgroundResource(R.drawable.dialog_btn_selector);
            }
        }
        return this;
    }

    /**
     * 点击取消
     */
    public InputDialog setCancelClickListener(InputDialog.OnClickListener listener) {
        mCancelListener = listener;
        return this;
    }
    /**
     * 点击确认
     */
    public InputDialog setConfirmClickListener(InputDialog.OnClickListener listener) {
        mConfirmListener = listener;
        return this;
    }

    @Override
    protected void onStart() {
        // Runs on every show, so reopening the same instance replays the in-animation; mDialogView
        // is bound in onCreate, which runs before the first onStart.
        mDialogView.startAnimation(mModalInAnim);
    }

    @Override
    public void cancel() {
        // Overriding cancel routes back-key and programmatic cancels through the animated close
        // instead of closing at once.
        dismissWithAnimation(true);
    }
    public void dismissWithAnimation() {
        dismissWithAnimation(false);
    }
    private void dismissWithAnimation(boolean fromCancel) {
        mCloseFromCancel = fromCancel;
        //渐变消失的动画弹框背景
        mOverlayOutAnim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Window alpha falls linearly with the animation: at interpolatedTime 0.25 the
                // alpha is 0.75, reaching 0 at the end of the 120 ms duration.
                float alpha = 1.0f - interpolatedTime;
                lp.alpha = alpha;
                getWindow().setAttributes(lp);
            }
        };
        mOverlayOutAnim.setDuration(120);
        // The fade is driven by starting it on a view, so it uses whichever button is still
        // visible.
        if (mConfirmButton.getVisibility() == View.VISIBLE) {
            mConfirmButton.startAnimation(mOverlayOutAnim);
        } else {
            mCancelButton.startAnimation(mOverlayOutAnim);
        }
        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the content keeps it from reappearing after the animation ends; the real
                // close is posted so it runs after this callback returns rather than inside the
                // animation pass.
                mDialogView.setVisibility(View.GONE);
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCloseFromCancel) {
                            InputDialog.super.cancel();
                        } else {
                            InputDialog.super.dismiss();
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
        if (v.getId() == R.id.cancelButton) {
            if(mCancelListener != null){
                // The listener runs before the close starts and sees the text as typed; the dialog
                // closes afterwards whatever the listener does.
                mCancelListener.onClick(InputDialog.this,mEditText.getText().toString());
            }
            dismissWithAnimation();
        } else if (v.getId() == R.id.confirmButton) {
            if(mConfirmListener != null){
                mConfirmListener.onClick(InputDialog.this,mEditText.getText().toString());
            }
            dismissWithAnimation();
        }
    }
}
