/*
 * Shows a list of menu items in a PopupWindow placed just below an anchor view, offset from the
 * screen's right edge, and reports the tapped item to a listener. Items are added or cleared
 * through the public methods, which mark the list dirty. show() rebuilds the ListView adapter only
 * when the list is dirty, then positions the window. A row tap dismisses the popup before calling
 * the listener with the tapped item and its index.
 */
package com.torsavik.cxwblelight.dialog.PopupMenu;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torsavik.cxwblelight.utils.PackageUtils;
import com.torsavik.cxwblelight.R;

import java.util.ArrayList;

public class PopupMenu extends PopupWindow {
    /**
     * Pixel margin kept from the right screen edge when show() computes the window's x position.
     */
    protected final int LIST_PADDING = 10;

    /**
     * Screen-space bounds of the anchor view, refreshed on every show(); only the bottom edge is
     * used, as the popup's y position.
     */
    private Rect mRect = new Rect();
    private final int[] mLocation = new int[2];
    /**
     * Display size is read once in the constructor, so show() keeps using the size that was
     * current at construction.
     */
    private int mScreenWidth, mScreenHeight;
    /**
     * The shown code never changes this, so showAtLocation treats x and y as offsets from the
     * screen's top-left corner.
     */
    private int popupGravity = Gravity.NO_GRAVITY;
    private OnItemOnClickListener mItemOnClickListener;
    private Context mContext;

    /**
     * Backing list for the adapter; list index and row position are the same, which the row click
     * handler relies on.
     */
    private ArrayList<PopupMenuItem> mPopupMenuItems = new ArrayList<PopupMenuItem>();
    private ListView mListView;
    /**
     * Set when items are added or cleared and reset by populateActions, so the adapter is rebuilt
     * at most once per change, and only when show() runs.
     */
    private boolean mIsDirty;

    public PopupMenu(Context context) {
        this(context, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public PopupMenu(Context context, int width, int height) {
        mContext = context;

        // 设置可以获得焦点
        setFocusable(true);
        // 设置弹窗内可点击
        setTouchable(true);
        // 设置弹窗外可点击
        setOutsideTouchable(true);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mScreenWidth = wm.getDefaultDisplay().getWidth();
        mScreenHeight = wm.getDefaultDisplay().getHeight();
        // 设置弹窗的宽度
        setWidth(width);
        setHeight(height);
        // 设置弹窗的背景
        setBackgroundDrawable(new BitmapDrawable());
        // 设置弹窗的布局界面
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.popup_menu, null));
        // 设置动画
        setAnimationStyle(R.style.AnimHead);

        // The content view must be set before this call, because initUI looks up the ListView
        // inside it.
        initUI();
    }

    /**
     * 初始化界面控件
     */
    private void initUI() {
        mListView = getContentView().findViewById(R.id.title_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes on every row tap, whether or not a listener is set.
                dismiss();
                if (null != mItemOnClickListener) {
                    mItemOnClickListener.onItemClick(mPopupMenuItems.get(position), position);
                }
            }
        });
    }

    /**
     * 显示弹窗动作
     */
    public void show(View view) {
        view.getLocationOnScreen(mLocation);
        mRect.set(mLocation[0], mLocation[1], mLocation[0] + view.getWidth(), mLocation[1] + view.getHeight());
        // If addMenuItem was never called, the list has no adapter yet and the popup shows an
        // empty list.
        if (mIsDirty) {
            populateActions();
        }
        // Example: a screen width of 1080 and a popup width set to 400 give x = 1080 - 10 - 200 =
        // 870; y is the anchor's bottom edge, so the popup opens directly under it.
        this.showAtLocation(view, popupGravity, mScreenWidth - LIST_PADDING - (getWidth() / 2), mRect.bottom);
    }

    /**
     * 根据action菜单生成View列表
     */
    private void populateActions() {
        // The flag is cleared first, and a fresh anonymous adapter over mPopupMenuItems then
        // replaces any previous one, so the next show() skips rebuilding until the items change
        // again.
        mIsDirty = false;
        mListView.setAdapter(new BaseAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are inflated only when the ListView has no recycled row to reuse.
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.popup_menu_item_row, parent, false);
                }
                TextView titleView = convertView.findViewById(R.id.txt_title);
                ImageView imageView = convertView.findViewById(R.id.image_view);

                titleView.setSingleLine(true);

                final PopupMenuItem item = mPopupMenuItems.get(position);
                if (null != item.mTitle) {
                    // The row at index 3 (the fourth item) gets the app's version name appended
                    // after a space; every other row shows its title unchanged.
                    if (position == 3) {
                        titleView.setText(item.mTitle + " " + PackageUtils.getAppVersionName());
                    } else {
                        titleView.setText(item.mTitle);
                    }
                }

                // A null drawable clears whatever image a recycled row already had.
                imageView.setImageDrawable(item.mDrawable);
                return convertView;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public Object getItem(int position) {
                return mPopupMenuItems.get(position);
            }

            @Override
            public int getCount() {
                return mPopupMenuItems.size();
            }
        });
    }

    /**
     * 添加菜单项
     */
    public void addMenuItem(PopupMenuItem item) {
        // Null items are ignored and do not mark the list dirty.
        if (item != null) {
            mPopupMenuItems.add(item);
            mIsDirty = true;
        }
    }

    /**
     * 清空菜单
     */
    public void cleanMenuItem() {
        // Clearing an already empty list leaves the flag untouched, so show() does not rebuild.
        if (!mPopupMenuItems.isEmpty()) {
            mPopupMenuItems.clear();
            mIsDirty = true;
        }
    }

    /**
     * 获得菜单
     */
    public PopupMenuItem getMenuItem(int position) {
        // Out-of-range positions, including negative ones, return null instead of throwing.
        if (position < 0 || position >= mPopupMenuItems.size()) {
            return null;
        }
        return mPopupMenuItems.get(position);
    }

    /**
     * 设置监听事件
     */
    public void setItemOnClickListener(OnItemOnClickListener listener) {
        // Replaces any previous listener; with null, a row tap only dismisses the popup.
        this.mItemOnClickListener = listener;
    }

    /**
     * @ClassName: OnItemOnClickListener
     * @Description: 菜单项点击监听器
     */
    public interface OnItemOnClickListener {
        /**
         * Receives the tapped item and its index in the menu list.
         */
        void onItemClick(PopupMenuItem item, int position);
    }
}
