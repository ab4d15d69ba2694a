/*
 * Lets the user pick the app language from a fixed list. onCreate sets up the RecyclerView, then
 * fills it with one LanguageModel per language, marks the entry whose code equals
 * LocalizedUtils.currentLanguage() and remembers its index. Row taps move the single selection
 * mark. The done button saves the marked code through LocalizedUtils, and after a short delay the
 * handler starts MainActivity with a fade and finishes this screen.
 */
package com.torsavik.cxwblelight.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torsavik.cxwblelight.R;
import com.torsavik.cxwblelight.adpter.LanguageAdapter;
import com.torsavik.cxwblelight.common.LocalizedUtils;
import com.torsavik.cxwblelight.models.LanguageModel;

import java.util.ArrayList;
import java.util.List;

public class LanguageTableActivity extends BaseActivity {

    RecyclerView recyclerView;
    Button doneBarButton;
    /**
     * Filled once in loadDataSource. List order is the display order, and click positions index
     * into it directly.
     */
    private List<LanguageModel> dataSource = new ArrayList<>();

    private LanguageAdapter languageAdapter;

    /**
     * Index of the row now marked selected; it stays 0 if the current language is not in the list.
     */
    private int selectIndex = 0;


    /**
     * Every message leads to the restart, because the code is not checked; only code 0 is ever
     * sent.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            Intent intent = new Intent();
            intent.setClass(LanguageTableActivity.this, MainActivity.class);
            startActivity(intent);
            // fade_in and fade_out replace the default transition, and finish() removes this
            // screen so back does not return to it.
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_table);
        ButterKnife.bind(this);

        setTitle(getString(R.string.language));

        doneBarButton.setVisibility(View.VISIBLE);

        // addRecyclerView must come first because it creates languageAdapter, which loadDataSource
        // fills.
        addRecyclerView();
        loadDataSource();

    }


    public void loadDataSource() {
        // Each entry pairs a display name with the code later passed to
        // LocalizedUtils.setUserLanguage; all start unselected.
        LanguageModel model = new LanguageModel();
        model.setTitleName("简体中文");
        model.setLanguage("zh_CN");
        model.setSelected(false);
        dataSource.add(model);

        model = new LanguageModel();
        model.setTitleName("繁體中文");
        model.setLanguage("zh_TW");
        model.setSelected(false);
        dataSource.add(model);

        model = new LanguageModel();
        model.setTitleName("English");
        model.setLanguage("en");
        model.setSelected(false);
        dataSource.add(model);

        model = new LanguageModel();
        model.setTitleName("P\u0443\u0441\u0441\u043a\u0438\u0439");
        model.setLanguage("ru");
        model.setSelected(false);
        dataSource.add(model);

        model = new LanguageModel();
        model.setTitleName("한국어");
        model.setLanguage("ko");
        model.setSelected(false);
        dataSource.add(model);

        model = new LanguageModel();
        model.setTitleName("日本語");
        model.setLanguage("ja");
        model.setSelected(false);
        dataSource.add(model);

        model = new LanguageModel();
        model.setTitleName("Deutsch");
        model.setLanguage("de");
        model.setSelected(false);
        dataSource.add(model);

        model = new LanguageModel();
        model.setTitleName("ของไทย");
        model.setLanguage("th");
        model.setSelected(false);
        dataSource.add(model);

        model = new LanguageModel();
        model.setTitleName("Tiếng việt");
        model.setLanguage("vi");
        model.setSelected(false);
        dataSource.add(model);

        model = new LanguageModel();
        model.setTitleName("हिन्दी");
        model.setLanguage("hi");
        model.setSelected(false);
        dataSource.add(model);

        model = new LanguageModel();
        model.setTitleName("türkçe");
        model.setLanguage("tr");
        model.setSelected(false);
        dataSource.add(model);

        model = new LanguageModel();
        model.setTitleName("العربية ");
        model.setLanguage("ar");
        model.setSelected(false);
        dataSource.add(model);

        model = new LanguageModel();
        model.setTitleName("Italiano");
        model.setLanguage("it");
        model.setSelected(false);
        dataSource.add(model);

        model = new LanguageModel();
        model.setTitleName("Українська");
        model.setLanguage("uk");
        model.setSelected(false);
        dataSource.add(model);

        model = new LanguageModel();
        model.setTitleName("Español");
        model.setLanguage("es");
        model.setSelected(false);
        dataSource.add(model);

        model = new LanguageModel();
        model.setTitleName("Português");
        model.setLanguage("pt");
        model.setSelected(false);
        dataSource.add(model);

        model = new LanguageModel();
        model.setTitleName("বাংলা ভাষার");
        model.setLanguage("bn");
        model.setSelected(false);
        dataSource.add(model);

        model = new LanguageModel();
        model.setTitleName("Filipino");
        model.setLanguage("fil");
        model.setSelected(false);
        dataSource.add(model);

        model = new LanguageModel();
        model.setTitleName("עברית");
        model.setLanguage("iw");
        model.setSelected(false);
        dataSource.add(model);

        model = new LanguageModel();
        model.setTitleName("български");
        model.setLanguage("bg");
        model.setSelected(false);
        dataSource.add(model);

        model = new LanguageModel();
        model.setTitleName("Српски");
        model.setLanguage("sr");
        model.setSelected(false);
        dataSource.add(model);

        model = new LanguageModel();
        model.setTitleName("Lietuvis");
        model.setLanguage("lt");
        model.setSelected(false);
        dataSource.add(model);

        model = new LanguageModel();
        model.setTitleName("Latvietis");
        model.setLanguage("lv");
        model.setSelected(false);
        dataSource.add(model);

        model = new LanguageModel();
        model.setTitleName("Eestlane");
        model.setLanguage("et");
        model.setSelected(false);
        dataSource.add(model);

        // Exact string match: a current language of "zh_CN" selects row 0, while "en_US" matches
        // no entry, so no row is marked and selectIndex stays 0. The codes are distinct, so at
        // most one row can match.
        String currentLanguage = LocalizedUtils.currentLanguage();
        for (int i = 0; i < dataSource.size(); i++) {
            LanguageModel languageModel = dataSource.get(i);
            if (currentLanguage.equals(languageModel.getLanguage())) {
                languageModel.setSelected(true);
                selectIndex = i;
            }
        }
        languageAdapter.replaceData(dataSource);
    }

    public void addRecyclerView() {
        //创建适配器
        languageAdapter = new LanguageAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(languageAdapter);
        languageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clearing the old index before marking the new one keeps exactly one row
                // selected. Tapping the row that is already selected clears it and sets it again,
                // so it stays selected.
                dataSource.get(selectIndex).setSelected(false);
                dataSource.get(position).setSelected(true);
                languageAdapter.setNewData(dataSource);
                selectIndex = position;
            }
        });

        // Child clicks are received but ignored.
        languageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    /**
     * Saves the chosen language and restarts after 600 ms; a second tap replaces the queued restart.
     */
    public void onClickedRightBarButtonAction(View v) {
      // If the user never tapped a row and the current language matched no entry, selectIndex is
      // still 0, so zh_CN is saved.
      LocalizedUtils.setUserLanguage(dataSource.get(selectIndex).getLanguage());
      mHandler.removeMessages(0);
      mHandler.sendEmptyMessageDelayed(0, 600);
    }
}
