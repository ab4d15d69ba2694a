/*
 * Shows a dialog pinned to the bottom of the window that slides in on start and slides out before
 * it closes, holding either a loading indicator or a message made of a time and a text. onCreate
 * inflates the layout and caches the views, so newMessage and showLoadingIndicatorView work only
 * after it has run. cancel first calls the cancel listener; both cancel and dismissWithAnimation
 * then play the slide-out, and only when it ends is the plain Dialog cancel or dismiss called,
 * with mCloseFromCancel recording which. onStart undoes the hidden view and zero window alpha left
 * by the last close.
 */
package com.torsavik.cxwblelight.dialog.VideoDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import com.torsavik.cxwblelight.dialog.OptAnimationLoader;
import com.torsavik.cxwblelight.macro.Macro;
import com.torsavik.cxwblelight.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class VideoDialog extends Dialog implements View.OnClickListener{

    /**
     * Root content view; the slide animations run on it and its width is set from Macro.
     */
    private View mDialogView;
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    private OnClickListener mCancelListener;
    /**
     * Which close the pending slide-out ends in: true calls Dialog.cancel, false calls
     * Dialog.dismiss.
     */
    private boolean mCloseFromCancel;

    private AVLoadingIndicatorView mAvi;
    private TextView mLeftMessageTextView;
    private TextView mRightMessageTextView;
    private View mLeftMessageView;
    private View mRightMessageView;

    private List<String> minutes = new ArrayList<>();

    /**
     * The interface Dialog click listener.
     */
    public interface OnClickListener {
        void onClick(VideoDialog dialog);
    }

    /**
     * Instantiates a new video dialog.
     *
     * @param context   the context
     */
    public VideoDialog(Context context) {
        this(context, 0);
    }

    /**
     * Instantiates a new video dialog.
     *
     * @param context   the context
     * @param alertType unused
     */
    public VideoDialog(Context context, int alertType) {
        super(context, R.style.sweet_alert_dialog);
        // Both animations are loaded once and reused on every show and close; the casts need each
        // loaded animation to be an AnimationSet.
        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.slide_in_bottom);
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.slide_out_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_video);
        getWindow().setGravity(Gravity.BOTTOM);
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        mLeftMessageTextView = findViewById(R.id.leftMessageTextView);
        mRightMessageTextView = findViewById(R.id.rightMessageTextView);
        mLeftMessageView = findViewById(R.id.leftMessageView);
        mRightMessageView = findViewById(R.id.rightMessageView);
        mAvi = findViewById(R.id.avi);//加载动画
        // Widens the content to Macro.SCREEN_WIDTH so the bottom dialog spans the screen.
        mDialogView.getLayoutParams().width = Macro.SCREEN_WIDTH;//设置对话框宽度
    }

    /**
     * Swaps the indicator for the message: time goes to the left text, str to the right text, and
     * the right message view is shown.
     */
    public void newMessage(String time, String str){
        mAvi.hide();
        mAvi.setVisibility(View.GONE);
        mRightMessageView.setVisibility(View.VISIBLE);
        mLeftMessageTextView.setText(time);
        mRightMessageTextView.setText(str);
    }

    /**
     * Brings the indicator back and hides the right message view; its text stays until the next
     * newMessage.
     */
    public void showLoadingIndicatorView(){
        mAvi.show();
        mAvi.setVisibility(View.VISIBLE);
        mRightMessageView.setVisibility(View.GONE);
    }

    public VideoDialog setCancelClickListener(OnClickListener listener){
        mCancelListener = listener;
        return this;
    }

    @Override
    protected void onStart() {
        // Does not call super.onStart(); only the slide-in animation is started, after undoing
        // what an earlier slide-out left hidden and transparent.
        mDialogView.setVisibility(View.VISIBLE);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1f;
        getWindow().setAttributes(params);
        mDialogView.startAnimation(mModalInAnim);
    }

    /**
     * 点击返回按钮
     * The user clicked on the back button.
     */
    @Override
    public void cancel() {

        // The listener runs before the slide-out starts, while the dialog is still on screen.
        if (mCancelListener != null) {
            mCancelListener.onClick(VideoDialog.this);
        }
        dismissWithAnimation(true);
    }

    /**
     * Dismiss with animation.
     */
    public void dismissWithAnimation() {
        dismissWithAnimation(false);
    }

    private void dismissWithAnimation(boolean fromCancel) {
        // Kept in a field that the listener reads, and the listener is replaced on each call, so
        // when two closes overlap the later call decides.
        mCloseFromCancel = fromCancel;
        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hidden so the view is not drawn again at its start position once the animation
                // ends.
                mDialogView.setVisibility(View.GONE);
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCloseFromCancel) {
                            // Calls Dialog's own cancel rather than this class's override, so the
                            // listener is not called again and the slide-out does not restart.
                            VideoDialog.super.cancel();
                        } else {
                            VideoDialog.super.dismiss();
                        }
                    }
                });

                WindowManager.LayoutParams params = getWindow().getAttributes();
                // Zero alpha keeps the window invisible until the posted close runs; onStart sets
                // it back to 1.
                params.alpha = 0f;
                getWindow().setAttributes(params);
                mAvi.hide();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mDialogView.startAnimation(mModalOutAnim);
    }

    @Override
    public void onClick(View view) {
        dismissWithAnimation();
    }
}
