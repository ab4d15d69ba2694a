/*
 * Shows a horizontal row of image buttons for picking a mode, with a thin indicator bar under the
 * selected one. onFinishInflate builds the buttons from the view id. Each onLayout sizes them into
 * equal slots and reapplies the selection and switch state, so the indicator follows the current
 * button positions. The button at index 4, when it exists, acts as a switch driven by touch and
 * long-press listeners, while the other buttons report clicks and move the selection. Buttons are
 * only created in onFinishInflate, so setCurrentMode and setOn need that step to have run first.
 */
package com.torsavik.cxwblelight.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.torsavik.cxwblelight.utils.DensityUtils;
import com.torsavik.cxwblelight.R;

import java.util.Locale;

public class MoreModeView extends ConstraintLayout {

    /**
     * May stay null; every callback checks it before use.
     */
    private OnModeItemClickListener mListener;
    /**
     * The child found by id in the inflated layout; the buttons and the indicator are added to it,
     * and its minimum width is stretched to fit all slots.
     */
    private ConstraintLayout contentView;
    private ImageButton[] imageButtons;
    private View scrollIndicator;

    /**
     * First digit of the image names; getResource replaces it with 0 for the first seven buttons
     * outside the fan energy saving views.
     */
    private int section;
    /**
     * Starts at 0, so the first button is selected when layout first runs.
     */
    private int currentIndex;
    private int buttonCount;
    private float buttonsAcross;
    /**
     * On state of the switch button at index 4.
     */
    private boolean on = false;
    /**
     * Last touch phase seen on the switch button: ACTION_DOWN after a press, and ACTION_MOVE used
     * as a marker once a long press has fired.
     */
    private int action;
    /**
     * Last width and height that were sized for; starting at 0,0 means the first layout with a
     * real size always runs the sizing below.
     */
    private PointF mPoint = new PointF(0, 0);

    public MoreModeView(Context context) {
        super(context);
    }

    public MoreModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoreModeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Runs before the size check so the indicator is placed against the button positions from
        // the latest pass.
        setCurrentMode(currentIndex);
        setOn(on);

        if (mPoint.x == getWidth() && mPoint.y == getHeight()) {
            return;
        }

        mPoint.x = getWidth();
        mPoint.y = getHeight();

        // Each button takes 1/buttonsAcross of the view width, so the content is wider than the
        // view when buttonCount > buttonsAcross. For example, a width of 1000 with buttonsAcross 5
        // and buttonCount 9 gives buttons 200 wide and content at least 1800 wide.
        contentView.setMinWidth((int) (getWidth() / buttonsAcross * buttonCount));

        for (int i = 0; i < imageButtons.length; i++) {
            final ImageButton button = imageButtons[i];
            // Each button fills one slot, placed at slot i; with a 1000 wide view and
            // buttonsAcross 5, button 3 is 200 wide at x 600.
            setSize(button, (int) (getWidth() / buttonsAcross), getHeight());
            button.setX(getWidth() / buttonsAcross * i);
            button.setY(0);
        }

        // The indicator is 5% of the view width and 5dp high.
        setSize(scrollIndicator, (int) (getWidth() * 0.05f), DensityUtils.dp2px(5));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // contentView must be found before initView adds children to it.
        contentView = findViewById(R.id.contentView);

        initView();
    }

    /**
     * The view id picks the image set (section), the button count and how many buttons fit across
     * (buttonsAcross, 5 unless overridden).
     */
    private void initView() {
        buttonsAcross = 5.0f;

        switch (getId()) {
            case R.id.fanEeMoreModeView1:
                section = 5;
                buttonCount = 3;
                buttonsAcross = 3.0f;
                break;
            case R.id.fanEeMoreModeView:
                section = 3;
                buttonCount = 3;
                buttonsAcross = 3.0f;
                break;
            case R.id.moreModeView:
                section = 0;
                buttonCount = 9;
                break;
            case R.id.fanMoreModeView:
                section = 1;
                buttonCount = 13;
                break;
            case R.id.multiMoreModeView:
                section = 2;
                buttonCount = 15;
                break;
            default:
                section = 4;
                buttonCount = 3;
                break;
        }

        imageButtons = new ImageButton[buttonCount];
        ImageButton imageButton;
        for (int i = 0; i < buttonCount; i++) {
            imageButton = new ImageButton(getContext());
            imageButton.setBackgroundColor(Color.TRANSPARENT);
            imageButton.setImageResource(getResource(section, i, false));
            imageButton.setScaleType(ImageView.ScaleType.CENTER);
            // The tag holds the index that the click listener reads back.
            imageButton.setTag(i);

            // Button 4 becomes the switch and gets no click listener; only moreModeView,
            // fanMoreModeView and multiMoreModeView have more than four buttons.
            if (i == 4) {
                imageButton.setOnLongClickListener(onMoreModeLongClick);
                imageButton.setOnTouchListener(onMoreModeTouch);
            } else {
                imageButton.setOnClickListener(onMoreModeClick);
            }
            imageButtons[i] = imageButton;
            contentView.addView(imageButton);
        }

        // Added after the buttons, so it is drawn above them.
        scrollIndicator = new View(getContext());
        scrollIndicator.setBackgroundColor(getContext().getResources().getColor(R.color.scrollIndicator_color));

        contentView.addView(scrollIndicator);
    }

    /**
     * Changes nothing when the view has no layout params.
     */
    private void setSize(View view, int w, int h) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = w;
            params.height = h;
            view.setLayoutParams(params);
        }
    }

    /**
     * Restores the normal image on the old button, shows the selected image on the new one and
     * moves the indicator; a negative index restores the current button's normal image and hides
     * the indicator without changing currentIndex.
     */
    public void setCurrentMode(int index) {
        // Only the upper end is clamped, to the last button.
        index = Math.min(index, imageButtons.length - 1);

        // Taken before currentIndex changes, so it names the previously selected button's normal
        // image.
        int old = getResource(section, currentIndex, false);

        if (index < 0) {
            imageButtons[currentIndex].setImageResource(old);
            scrollIndicator.setVisibility(GONE);
        } else {
            scrollIndicator.setVisibility(VISIBLE);

            int now = getResource(section, index, true);
            imageButtons[currentIndex].setImageResource(old);
            imageButtons[index].setImageResource(now);
            currentIndex = index;
            // Uses the button's X, which stays 0 until onLayout has positioned the buttons.
            setScrollIndicatorOffset(imageButtons[index], imageButtons[index].getX());
        }
    }

    public void setScrollIndicatorOffset(View view, float offset) {
        // Centres the indicator under the view and aligns it to its bottom; a button at x 400 and
        // 200 wide with a 50 wide indicator puts it at x 475.
        scrollIndicator.setX(offset + (view.getWidth() - scrollIndicator.getWidth()) / 2.0f);
        scrollIndicator.setY(view.getHeight() - scrollIndicator.getHeight());
    }

    /**
     * Ignored when there are four or fewer buttons, so on keeps its old value.
     */
    public void setOn(Boolean on) {
        if (imageButtons.length > 4) {
            this.on = on;
            int resource = getResource(section, 4, on);
            imageButtons[4].setImageResource(resource);
        }
    }

    /**
     * Builds a mipmap name from the section, the two-digit index and a sel or nor suffix, then
     * looks it up by name; getIdentifier returns 0 when no such resource exists.
     */
    private int getResource(int section, int index, boolean sel) {
        String name;
        switch (getId()) {
            case R.id.fanEeMoreModeView1:
            case R.id.fanEeMoreModeView:
                name = sel ? String.format(Locale.ENGLISH, "fan_energy_saving_more_mode_%d%02d_sel", section, index)
                        : String.format(Locale.ENGLISH, "fan_energy_saving_more_mode_%d%02d_nor", section, index);
                break;
            default:
                // Index 3 in section 2 gives more_mode_003_nor, while index 9 gives
                // more_mode_209_nor.
                if (index < 7) {
                    section = 0;
                }
                name = sel ? String.format(Locale.ENGLISH, "more_mode_%d%02d_sel", section, index)
                        : String.format(Locale.ENGLISH, "more_mode_%d%02d_nor", section, index);
                break;
        }

        return getResources().getIdentifier(name, "mipmap", getContext().getPackageName());
    }

    private OnClickListener onMoreModeClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (int) v.getTag();

            if (mListener != null) {
                mListener.onItemClick(MoreModeView.this, v, index);
            }

            // Index 5 still reaches the listener but does not move the selection.
            if (index == 5) {
                return;
            }

            setCurrentMode(index);
        }
    };

    private OnLongClickListener onMoreModeLongClick = new OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            // Marks that a long press happened, so the following release reports
            // onLongItemClick(ACTION_UP) instead of toggling.
            action = MotionEvent.ACTION_MOVE;
            if (mListener != null) {
                mListener.onLongItemClick(MotionEvent.ACTION_MOVE);
            }
            return false;
        }
    };

    private OnTouchListener onMoreModeTouch = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // This local shadows the field, which is reached through MoreModeView.this.
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    MoreModeView.this.action = MotionEvent.ACTION_DOWN;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A plain tap toggles the switch (a cancelled one does
                    // not), and a release after a long press reports onLongItemClick(1).
                    // Returning false lets the long-click detection still run.
                    switch (MoreModeView.this.action) {
                        case MotionEvent.ACTION_DOWN:
                            if (action == MotionEvent.ACTION_CANCEL) {
                                break;
                            }
                            setOn(!on);
                            if (mListener != null) {
                                mListener.onSwitchItemClick(on);
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (mListener != null) {
                                mListener.onLongItemClick(MotionEvent.ACTION_UP);
                            }
                            break;
                    }
                    break;
            }
            return false;
        }
    };

    public void setOnModeItemClickListener(OnModeItemClickListener mListener) {
        this.mListener = mListener;
    }

    public interface OnModeItemClickListener {
        void onItemClick(MoreModeView view, View item, int index);

        void onLongItemClick(int touchAction);

        void onSwitchItemClick(boolean state);
    }
}
