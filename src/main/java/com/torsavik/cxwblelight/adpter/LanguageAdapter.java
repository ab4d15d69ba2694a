/*
 * Binds each language entry to a row with its title and a selected or unselected check image; the
 * mark comes only from each model's flag, so moving it means updating the models and refreshing
 * the adapter.
 */
package com.torsavik.cxwblelight.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsavik.cxwblelight.models.LanguageModel;
import com.torsavik.cxwblelight.R;

public class LanguageAdapter  extends BaseQuickAdapter<LanguageModel, BaseViewHolder> {

    public LanguageAdapter(){
        super(R.layout.row_language);
    }

    @Override
    protected void convert(BaseViewHolder helper, LanguageModel item) {

        helper.setText(R.id.textview, item.getTitleName());
        if (item.getSelected()) {
            helper.setImageResource(R.id.imageview, R.mipmap.language_selected_sel);
        } else {
            helper.setImageResource(R.id.imageview, R.mipmap.language_selected_nor);
        }
    }

}
