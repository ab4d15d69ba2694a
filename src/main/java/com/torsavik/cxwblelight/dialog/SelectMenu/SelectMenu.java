/*
 * Bottom dialog that lets the user pick a group type from a fixed three-column section grid and
 * give it a name. onCreate binds the views, sizes the window, fills dataSource and attaches the
 * adapter. Tapping a group entry highlights it and stores its index in mPosition; tapping the last
 * entry of a section swaps the grid for a text input. The create and done buttons send the stored
 * entry's grouped type and device type, with either its own name or the typed text, to the
 * listener. Every click then closes the dialog through a slide-out animation, after which the real
 * dismiss runs.
 */
package com.torsavik.cxwblelight.dialog.SelectMenu;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torsavik.cxwblelight.dialog.OptAnimationLoader;
import com.torsavik.cxwblelight.macro.Macro;
import com.torsavik.cxwblelight.models.GroupModel;
import com.torsavik.cxwblelight.utils.DensityUtils;
import com.torsavik.cxwblelight.utils.ScreenUtils;
import com.torsavik.cxwblelight.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择item类型，自定义
 */
public class SelectMenu extends Dialog implements View.OnClickListener {
    private View mDialogView;
    private View mSelectView, mInputView;
    private RecyclerView mRecyclerView;
    private EditText mEditText;

    //数据
    private List<SectionSelectMenuItem> dataSource = new ArrayList<>();
    /**
     * Index into dataSource of the chosen entry; the starting value 1 is the first non-header
     * entry, so a group is already selected before any tap.
     */
    private int mPosition = 1;

    // AnimationSet
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    /**
     * Tells the post-animation step whether to call Dialog.cancel or Dialog.dismiss; the most
     * recent close request decides.
     */
    private boolean mCloseFromCancel;

    /**
     * Optional; when null, the buttons only close the dialog.
     */
    private OnItemClickListener mListener;

    public SelectMenu(Context context) {
        this(context, 0);
    }

    public SelectMenu(Context context, int themeResId) {
        super(context, R.style.sweet_alert_dialog);
        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.slide_in_bottom);
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.slide_out_bottom);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_menu);

        getWindow().setGravity(Gravity.BOTTOM);
        // The content frame is the view that the open and close animations run on.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);

        mSelectView = findViewById(R.id.selectView);
        mInputView = findViewById(R.id.inputView);
        mRecyclerView = findViewById(R.id.recyclerView);
        mEditText = findViewById(R.id.editText);

        // Both back buttons only close the dialog, because onClick dismisses after any click.
        findViewById(R.id.backBarButton).setOnClickListener(this);
        findViewById(R.id.backBarButton1).setOnClickListener(this);
        findViewById(R.id.createButton).setOnClickListener(this);
        findViewById(R.id.doneButton).setOnClickListener(this);

        // Example: a 1920 px screen height, a 72 px status bar and dp2px(20) returning 60 give a
        // height of 1920 - 72 - 60 = 1788.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = Macro.SCREEN_WIDTH;
        layoutParams.height = Macro.SCREEN_HEIGHT - ScreenUtils.getStatusBarHeight(getContext()) - DensityUtils.dp2px(20);

        // Data is loaded before the adapter is created, because the adapter is built over
        // dataSource.
        loadDataSource();
        addRecyclerView();
    }

    /**
     * 加载数据
     */
    public void loadDataSource() {
        // Each header is followed by its group entries, giving headers at positions 0, 4 and 7 and
        // group entries at 1-3, 5-6 and 8-9; click handling and highlighting rely on these
        // indices.
        dataSource.add(new SectionSelectMenuItem(true, getContext().getString(R.string.grouped_header_style000)));
        GroupModel item1 = new GroupModel();
        item1.setGroupName(getContext().getString(R.string.grouped_style000));
        item1.setGroupedType(GroupModel.GROUPED_TYPE_LIVINGROOM);
        item1.setDeviceType(GroupModel.DEVICE_TYPE_CT);
        dataSource.add(new SectionSelectMenuItem(item1));

        GroupModel item2 = new GroupModel();
        item2.setGroupName(getContext().getString(R.string.grouped_style001));
        item2.setGroupedType(GroupModel.GROUPED_TYPE_MASTERBEDROOM);
        item2.setDeviceType(GroupModel.DEVICE_TYPE_CT);
        dataSource.add(new SectionSelectMenuItem(item2));

        GroupModel item3 = new GroupModel();
        item3.setGroupName(getContext().getString(R.string.grouped_style007));
        item3.setGroupedType(GroupModel.GROUPED_TYPE_BEDROOM);
        item3.setDeviceType(GroupModel.DEVICE_TYPE_CT);
        dataSource.add(new SectionSelectMenuItem(item3));

        dataSource.add(new SectionSelectMenuItem(true, getContext().getString(R.string.grouped_header_style001)));
        GroupModel item4 = new GroupModel();
        item4.setGroupName(getContext().getString(R.string.grouped_style010));
        item4.setGroupedType(GroupModel.GROUPED_TYPE_CTRGB);
        item4.setDeviceType(GroupModel.DEVICE_TYPE_CTRGB);
        dataSource.add(new SectionSelectMenuItem(item4));

        GroupModel item5 = new GroupModel();
        item5.setGroupName(getContext().getString(R.string.grouped_style009));
        item5.setGroupedType(GroupModel.GROUPED_TYPE_CTRGB);
        item5.setDeviceType(GroupModel.DEVICE_TYPE_CTRGB);
        dataSource.add(new SectionSelectMenuItem(item5));

        dataSource.add(new SectionSelectMenuItem(true, getContext().getString(R.string.grouped_header_style002)));
        GroupModel item6 = new GroupModel();
        item6.setGroupName(getContext().getString(R.string.grouped_style008));
        item6.setGroupedType(GroupModel.GROUPED_TYPE_FAN);
        item6.setDeviceType(GroupModel.DEVICE_TYPE_FAN);
        dataSource.add(new SectionSelectMenuItem(item6));

        GroupModel item7 = new GroupModel();
        item7.setGroupName(getContext().getString(R.string.grouped_style009));
        item7.setGroupedType(GroupModel.GROUPED_TYPE_FAN);
        item7.setDeviceType(GroupModel.DEVICE_TYPE_FAN);
        dataSource.add(new SectionSelectMenuItem(item7));
    }

    public void addRecyclerView() {
        // The adapter is given this same list, so click positions index straight into dataSource.
        SectionSelectMenuAdapter sectionAdapter = new SectionSelectMenuAdapter(R.layout.dialog_select_menu_item, R.layout.dialog_select_menu_item_header, dataSource);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(sectionAdapter);
        sectionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SectionSelectMenuItem item = dataSource.get(position);
                // Header taps and entries without a group are ignored, so mPosition only moves to
                // group entries.
                if (!item.isHeader && item.t != null) {
                    sectionAdapter.setCurrentItem(position);
                    mPosition = position;

                    // With the list built by loadDataSource, positions 3, 6 and 9 are the last
                    // entries of their sections; choosing one hides the grid, shows the text input
                    // and keeps the soft keyboard visible for typing a name.
                    if (position == 3 || position == 6 || position == 9 || position == 12) {
                        mSelectView.setVisibility(View.GONE);
                        mInputView.setVisibility(View.VISIBLE);
                        mInputView.setFocusable(true);
                        mInputView.setFocusableInTouchMode(true);
                        mInputView.requestFocus();
                        //键盘弹出
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                }
            }
        });
        // Highlights the starting entry at mPosition (1) before any tap.
        sectionAdapter.setCurrentItem(mPosition);
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public SelectMenu setItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
        return this;
    }

    @Override
    protected void onStart() {
        mDialogView.startAnimation(mModalInAnim);
    }

    /**
     * The real Dialog.cancel() will be invoked async-ly after the animation
     * finishes.
     */
    @Override
    public void cancel() {
        // Back-key and outside-touch cancels go through this method, so they also animate out.
        dismissWithAnimation(true);
    }

    /**
     * The real Dialog.dismiss() will be invoked async-ly after the animation
     * finishes.
     */
    public void dismissWithAnimation() {
        dismissWithAnimation(false);
    }

    /**
     * Shared by cancel and dismissWithAnimation: records which kind of close to perform and starts
     * the slide-out, and the real close happens only from the animation's end callback.
     */
    private void dismissWithAnimation(boolean fromCancel) {
        mCloseFromCancel = fromCancel;
        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mDialogView.setVisibility(View.GONE);
                // The close is posted rather than run inside the callback, so it happens after the
                // callback returns; super.cancel also notifies any cancel listener, while
                // super.dismiss does not.
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCloseFromCancel) {
                            SelectMenu.super.cancel();
                        } else {
                            SelectMenu.super.dismiss();
                        }
                    }
                });
                // Make the window fully transparent once the animation has ended
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 0f;
                getWindow().setAttributes(params);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Nothing closes until this animation ends, so the dialog stays on screen during the
        // slide-out.
        mDialogView.startAnimation(mModalOutAnim);
    }

    @Override
    public void onClick(View v) {
        SectionSelectMenuItem item;
        // createButton sends the selected group's own name, and doneButton sends whatever is in
        // the input, possibly empty; other ids, such as the back buttons, send nothing.
        switch (v.getId()) {
            case R.id.createButton:
                item = dataSource.get(mPosition);
                if (mListener != null) {
                    mListener.onItemClick(item.t.getGroupedType(), item.t.getDeviceType(), item.t.getGroupName());
                }
                break;
            case R.id.doneButton:
                item = dataSource.get(mPosition);
                if (mListener != null) {
                    mListener.onItemClick(item.t.getGroupedType(), item.t.getDeviceType(), mEditText.getText().toString());
                }
                break;
        }
        // Every click, including the two back buttons, ends with the animated dismiss.
        dismissWithAnimation();
    }

    /**
     * @ClassName: OnItemClickListener
     * @Description: 点击监听
     */
    public interface OnItemClickListener {
        /**
         * Receives the chosen entry's grouped type, its device type and the name to use.
         */
        void onItemClick(int groupedType, int deviceType, String name);
    }
}
