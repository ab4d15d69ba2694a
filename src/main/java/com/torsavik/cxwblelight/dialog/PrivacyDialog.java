/*
 * Shows a privacy consent dialog with optional title and body text, a fixed agreement line whose
 * policy and user-agreement phrases are tappable links, and up to two buttons. Setters store
 * values and apply them to views once onCreate binds them, so they can be chained before show();
 * onCreate replays them and then builds the linked text. Button and link taps go to caller
 * callbacks that receive only the dialog. Cancelling, including by the back key, runs a window
 * fade and a modal-out animation before closing, while the button path closes through
 * Dialog.dismiss at once.
 */
package com.torsavik.cxwblelight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.TextView;

import com.torsavik.cxwblelight.R;

/**
 * 自定义弹框，两个按钮
 */
public class PrivacyDialog extends Dialog implements View.OnClickListener {

    private TextView mTitleTextView;
    private TextView mContentTextView;
    private TextView mAutoTextView;
    private Button mCancelButton;
    private Button mConfirmButton;
    private View mCenterDivider;

    private String mTitleText;
    private String mContentText;
    private String mCancelText;
    private String mConfirmText;
    private OnClickListener mCancelListener;
    private OnClickListener mConfirmListener;
    /**
     * Callbacks for the two links in the agreement line; if one is left null its phrase still
     * looks like a link but a tap does nothing.
     */
    private OnClickableSpan mPrivacyClickableSpan;
    private OnClickableSpan mUserClickableSpan;

    private Animation mOverlayOutAnim;
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    private boolean mCloseFromCancel;
    private View mDialogView;

    public PrivacyDialog(Context context) {
        this(context,0);
    }

    /**
     * Both animations are loaded once and reused on every show and close; the casts require each
     * resource to be an animation set.
     */
    public PrivacyDialog(Context context, int alertType) {
        super(context, R.style.sweet_alert_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        mTitleTextView = findViewById(R.id.titleTextView);
        mContentTextView = findViewById(R.id.contentTextView);
        mAutoTextView = findViewById(R.id.autoTextView);
        mCancelButton = findViewById(R.id.cancelButton);
        mConfirmButton = findViewById(R.id.confirmButton);
        mCenterDivider = findViewById(R.id.centerDivider);
        mConfirmButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        // Null values hide the matching views, so an unset title, body or button does not appear.
        setTitleText(mTitleText);
        setContentText(mContentText);
        setCancelText(mCancelText);
        setConfirmText(mConfirmText);
        // Must run after mAutoTextView is bound above, since it writes straight to that view.
        setSpannableString();
    }

    private void setSpannableString(){
        SpannableString ss = new SpannableString(getContext().getString(R.string.privacy_auto));
        String privacy = getContext().getString(R.string.privacy_policy);
        String user = getContext().getString(R.string.privacy_user_agreement);
        // indexOf finds only the first occurrence; a phrase absent from the full text gives -1,
        // and setSpan throws for the negative start. For example, a 4-character phrase found at
        // index 10 gives the range 10 to 14, end exclusive.
        int privacyStart = ss.toString().indexOf(privacy);
        int privacyEnd = privacyStart + privacy.length();
        int userStart = ss.toString().indexOf(user);
        int userEnd = userStart + user.length();
        // Each phrase gets three spans over the same range: underline, click handler and blue
        // text; EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the spans.
        ss.setSpan(new UnderlineSpan(), privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Reads the field at tap time, so a callback set after show() still takes effect.
                if(mPrivacyClickableSpan != null){
                    mPrivacyClickableSpan.onClick(PrivacyDialog.this);
                }
            }
        }, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.BLUE), privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new UnderlineSpan(), userStart, userEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if(mUserClickableSpan != null){
                    mUserClickableSpan.onClick(PrivacyDialog.this);
                }
            }
        }, userStart, userEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.BLUE), userStart, userEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mAutoTextView.setText(ss);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        mAutoTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mAutoTextView.setAutoLinkMask(Linkify.ALL);
        // A transparent highlight stops the tapped phrase from showing a colored selection
        // background.
        mAutoTextView.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
    }

    public String getTitleText() {
        return mTitleText;
    }

    public PrivacyDialog setTitleText(String title) {
        mTitleText = title;
        if (mTitleTextView != null && mTitleText != null) {
            mTitleTextView.setText(mTitleText);
        } else {
            if(mTitleTextView != null){
                mTitleTextView.setVisibility(View.GONE);
            }
        }
        return this;
    }

    public String getContentText() {
        return mContentText;
    }

    public PrivacyDialog setContentText(String text) {
        mContentText = text;

        if (mContentTextView != null && mContentText != null) {
            mContentTextView.setText(mContentText);
        } else {
            // A null body hides the content view; before onCreate only the value is kept.
            if(mContentTextView != null){
                mContentTextView.setVisibility(View.GONE);
            }
        }
        return this;
    }

    public String getCancelText() {
        return mCancelText;
    }

    public PrivacyDialog setCancelText(String text) {
        mCancelText = text;
        if (mCancelButton != null && mCancelText != null) {
            mCancelButton.setText(mCancelText);
        } else {
            // Hiding cancel also hides the divider and gives confirm the single-button background;
            // this needs onCreate to have bound all three views.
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

    public PrivacyDialog setConfirmText(String text) {
        mConfirmText = text;
        if (mConfirmButton != null && mConfirmText != null) {
            mConfirmButton.setText(mConfirmText);
        }else {
            // Same as the cancel case with the roles swapped: the cancel button takes the
            // single-button background.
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
    public PrivacyDialog setCancelClickListener(OnClickListener listener) {
        mCancelListener = listener;
        return this;
    }
    /**
     * 点击确认
     */
    public PrivacyDialog setConfirmClickListener(OnClickListener listener) {
        mConfirmListener = listener;
        return this;
    }

    /**
     * 点击隐私链接
     */
    public PrivacyDialog setPrivacyClickableSpan(OnClickableSpan clickableSpan) {
        mPrivacyClickableSpan = clickableSpan;
        return this;
    }
    /**
     * 点击用户协议链接
     */
    public PrivacyDialog setUserClickableSpan(OnClickableSpan clickableSpan) {
        mUserClickableSpan = clickableSpan;
        return this;
    }

    @Override
    protected void onStart() {
        // Runs on every show; mDialogView is bound in onCreate, which runs before the first
        // onStart.
        mDialogView.startAnimation(mModalInAnim);
    }

    @Override
    public void cancel() {
        // Back-key and programmatic cancels take the animated path and end in Dialog.cancel, which
        // fires any cancel listener.
        dismissWithAnimation(true);
    }
    public void dismissWithAnimation() {
        // Closes immediately through Dialog.dismiss with no fade or modal-out animation; both
        // buttons call this.
        super.dismiss();
    }
    private void dismissWithAnimation(boolean fromCancel) {
        // Only cancel() calls this, so mCloseFromCancel is always true here and the posted close
        // always ends in Dialog.cancel.
        mCloseFromCancel = fromCancel;
        //渐变消失的动画弹框背景
        mOverlayOutAnim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Window alpha falls linearly: at interpolatedTime 0.5 it is 0.5, and it reaches 0
                // after 120 ms.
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
                // Hiding the content keeps it from reappearing after the animation; the close is
                // posted so it runs after this callback returns.
                mDialogView.setVisibility(View.GONE);
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCloseFromCancel) {
                            PrivacyDialog.super.cancel();
                        } else {
                            PrivacyDialog.super.dismiss();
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
                // The callback runs first, while the dialog is still showing, and the dialog
                // closes afterwards regardless.
                mCancelListener.onClick(PrivacyDialog.this);
            }
            dismissWithAnimation();
        } else if (v.getId() == R.id.confirmButton) {
            if(mConfirmListener != null){
                mConfirmListener.onClick(PrivacyDialog.this);
            }
            dismissWithAnimation();
        }
    }
    /**
     * Button callback; unlike the input dialog it carries no text, only the dialog.
     */
    public interface OnClickListener {
        void onClick(PrivacyDialog dialog);
    }
    /**
     * Callback for a tap on one of the two linked phrases in the agreement line.
     */
    public interface OnClickableSpan {
        void onClick(PrivacyDialog dialog);
    }


}
