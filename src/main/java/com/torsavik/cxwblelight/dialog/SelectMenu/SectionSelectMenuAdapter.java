/*
 * Binds the section grid built by SelectMenu. Header entries show their text, and group entries
 * show the group name plus an icon that switches to the selected image for the single highlighted
 * position. setCurrentItem records that position and redraws every row.
 */
package com.torsavik.cxwblelight.dialog.SelectMenu;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsavik.cxwblelight.macro.Macro;
import com.torsavik.cxwblelight.R;

import java.util.List;

public class SectionSelectMenuAdapter extends BaseSectionQuickAdapter<SectionSelectMenuItem, BaseViewHolder> {
    /**
     * -1 matches no row, so nothing is highlighted until setCurrentItem is called.
     */
    private int mSelectedTabIndex = -1;

    public SectionSelectMenuAdapter(int layoutResId, int sectionHeadResId, List<SectionSelectMenuItem> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionSelectMenuItem item) {
        helper.setText(R.id.headerTextView, item.header);
    }

    @Override
    protected void convert(BaseViewHolder holder, SectionSelectMenuItem item) {
        // Adapter positions count header rows too, so this index lines up with the dataSource
        // index that SelectMenu passes to setCurrentItem.
        boolean isSelected = (mSelectedTabIndex == holder.getAdapterPosition());

        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Every cell is a square one third of the screen width, for example 360 x 360 on a 1080 px
        // wide screen, which fills one row of the three-column grid.
        params.width = (int) (Macro.SCREEN_WIDTH / 3.0);
        params.height = (int) (Macro.SCREEN_WIDTH / 3.0);

        TextView textView = holder.getView(R.id.textView);
        ImageView imageView = holder.getView(R.id.imageView);

        //设置title
        textView.setText(item.t.getGroupName());
        imageView.setImageResource(isSelected ? R.mipmap.add_group_selected_sel : R.mipmap.add_group_selected_nor);
    }

    public void setCurrentItem(int tabIndex) {
        mSelectedTabIndex = tabIndex;
        notifyDataSetChanged();
    }
}
