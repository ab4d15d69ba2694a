/*
 * Shows a dialog with three wheel pickers for hours, minutes and seconds, and reports the chosen
 * time. Title and button texts set before onCreate are kept in fields and applied there; setters
 * called later update the views at once. Confirm passes the selected strings and the total in
 * milliseconds to its listener, and cancel passes empty strings and 0. Every close, including the
 * back key through cancel(), first plays the out animations, and the real dismiss or cancel runs
 * only when they end.
 */
package com.torsavik.cxwblelight.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.TextView;

import com.torsavik.cxwblelight.dialog.OptAnimationLoader;
import com.torsavik.cxwblelight.R;
import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.List;

public class PickerView extends Dialog implements View.OnClickListener {

    /**
     * Kept in fields so text set before the views exist is applied in onCreate.
     */
    private String mTitleText, mCancelText, mConfirmText, mContentText;
    private View mDialogView;
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    private Animation mOverlayOutAnim;

    private OnClickListener mCancelClickListener;
    private OnClickListener mConfirmClickListener;

    private TextView mTitleTextView;
    private TextView mHourTextView;
    private TextView mMinuteTextView;
    private TextView mSecondTextView;
    private LoopView mLoopViewHour;
    private LoopView mLoopViewMinute;
    private LoopView mLoopViewSecond;

    private Button mConfirmButton;
    private Button mCancelButton;
    private List<String> hours = new ArrayList<>();
    private List<String> minutes = new ArrayList<>();
    private List<String> seconds = new ArrayList<>();

    private boolean mShowCancel;
    private boolean mShowContent;
    private int mAlertType;
    /**
     * Chooses between the platform cancel and dismiss once the out animation ends.
     */
    private boolean mCloseFromCancel;

    public PickerView(Context context) {
        this(context, 0);
    }

    public PickerView(Context context, int alertType) {
        super(context, R.style.sweet_alert_dialog);
        setCancelable(true);
        // The back key cancels the dialog, and that goes through the animated cancel below;
        // touches outside do not close it.
        setCanceledOnTouchOutside(false);

        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);
        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation m) {
                // The view is hidden first, and the close is posted so it runs after this
                // animation callback returns.
                mDialogView.setVisibility(View.GONE);
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCloseFromCancel) {
                            // PickerView.super skips the overridden cancel, which would only start
                            // the out animation again.
                            PickerView.super.cancel();
                        } else {
                            PickerView.super.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation m) {
            }

            @Override
            public void onAnimationStart(Animation m) {
            }
        });
        // Fades the whole window's alpha from 1 to 0 over 120 ms.
        mOverlayOutAnim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                WindowManager.LayoutParams wlp = getWindow().getAttributes();
                wlp.alpha = 1 - interpolatedTime;
                getWindow().setAttributes(wlp);
            }
        };
        mOverlayOutAnim.setDuration(120);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picker_view);
        // The content root is the target of both the in and out modal animations.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        mTitleTextView = findViewById(R.id.title_text);
        mHourTextView = findViewById(R.id.hourTextView);
        mMinuteTextView = findViewById(R.id.minuteTextView);
        mSecondTextView = findViewById(R.id.secondTextView);
        mLoopViewHour = findViewById(R.id.loopviewhour);
        mLoopViewMinute = findViewById(R.id.loopviewminute);
        mLoopViewSecond = findViewById(R.id.loopviewsecond);
        mConfirmButton = findViewById(R.id.confirm_button);
        mCancelButton = findViewById(R.id.cancel_button);

        mConfirmButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);


        mHourTextView.setText(R.string.hour);
        mMinuteTextView.setText(R.string.minute);
        mSecondTextView.setText(R.string.second);
        mLoopViewHour.setDividerColor(Color.TRANSPARENT);
        mLoopViewMinute.setDividerColor(Color.TRANSPARENT);
        mLoopViewSecond.setDividerColor(Color.TRANSPARENT);

        // Items are unpadded decimal strings whose position equals their value, so position 7 is
        // "7".
        for (int index = 0; index < 24; index++) {
            hours.add(index + "");
        }

        for (int index = 0; index < 60; index++) {
            minutes.add(index + "");
        }
        for (int index = 0; index < 60; index++) {
            seconds.add(index + "");
        }
        mLoopViewHour.setItems(hours);
        mLoopViewMinute.setItems(minutes);
        mLoopViewSecond.setItems(seconds);

        mLoopViewHour.setInitPosition(0);
        mLoopViewMinute.setInitPosition(0);
        mLoopViewSecond.setInitPosition(0);

        // Applies any text set before creation; a null text leaves the layout's own text.
        setTitleText(mTitleText);
        setCancelText(mCancelText);
        setConfirmText(mConfirmText);
    }


    public String getTitleText() {
        return mTitleText;
    }

    public PickerView setTitleText(String text) {
        mTitleText = text;
        if (mTitleTextView != null && mTitleText != null) {
            mTitleTextView.setText(mTitleText);
        }
        return this;
    }

    public boolean isShowCancelButton() {
        return mShowCancel;
    }

    public PickerView showCancelButton(boolean isShow) {
        mShowCancel = isShow;
        if (mCancelButton != null) {
            mCancelButton.setVisibility(mShowCancel ? View.VISIBLE : View.GONE);

        }
        return this;
    }

    public String getCancelText() {
        return mCancelText;
    }

    public PickerView setCancelText(String text) {
        mCancelText = text;
        // Giving the cancel button text also makes it visible.
        if (mCancelButton != null && mCancelText != null) {
            showCancelButton(true);
            mCancelButton.setText(mCancelText);
        }
        return this;
    }

    public String getConfirmText() {
        return mConfirmText;
    }

    public PickerView setConfirmText(String text) {
        mConfirmText = text;
        if (mConfirmButton != null && mConfirmText != null) {
            mConfirmButton.setText(mConfirmText);
        }
        return this;
    }

    public PickerView setCancelClickListener(PickerView.OnClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }

    public PickerView setConfirmClickListener(PickerView.OnClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    @Override
    protected void onStart() {
        // Plays the in animation each time the dialog starts.
        mDialogView.startAnimation(mModalInAnim);


    }

    @Override
    public void cancel() {
        // Routes every cancel, including the back key, through the animated close.
        dismissWithAnimation(true);
    }

    /**
     * The real Dialog.dismiss() is invoked asynchronously after the out animation finishes.
     */
    public void dismissWithAnimation() {
        dismissWithAnimation(false);
    }

    private void dismissWithAnimation(boolean fromCancel) {
        mCloseFromCancel = fromCancel;
        // The overlay animation only changes the window alpha, so the view it runs on just drives
        // its timing.
        mConfirmButton.startAnimation(mOverlayOutAnim);
        mDialogView.startAnimation(mModalOutAnim);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_button) {
            if (mCancelClickListener != null) {
                // The cancel listener always gets empty strings and a zero delay.
                mCancelClickListener.onClick("", "", "", 0);

            }
            dismissWithAnimation();
        } else if (v.getId() == R.id.confirm_button) {
            if (mConfirmClickListener != null) {
                String resultHour = hours.get(mLoopViewHour.getSelectedItem());
                String resultMinute = minutes.get(mLoopViewMinute.getSelectedItem());
                String resultSecond = seconds.get(mLoopViewSecond.getSelectedItem());

                // 1 h 2 min 3 s gives (3600 + 120 + 3) * 1000 = 3723000 ms; the largest choice,
                // 23:59:59, gives 86399000 ms.
                long delayTime = (Integer.parseInt(resultHour) * 3600 + Integer.parseInt(resultMinute) * 60
                        + Integer.parseInt(resultSecond)) * 1000;
                mConfirmClickListener.onClick(resultHour, resultMinute, resultSecond, delayTime);
            }
            // The dialog closes after the listener returns.
            dismissWithAnimation();
        }
    }


    public interface OnClickListener {
        void onClick(String resultHour, String resultMinute, String resultSecond, long delayTime);
    }
}
