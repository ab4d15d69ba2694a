/*
 * Covers the screens reached from the main one: group management, settings, language choice and
 * the web pages. Each activity is built directly with Robolectric, given the intent the previous
 * screen started where that matters. Its result is fed back by hand, so one test can walk from
 * main to management and back. The language tests also check LocalizedUtils, whose saved choice
 * sets the language of the restarted main screen and the row checked on the next visit.
 */
package com.torsavik.cxwblelight;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsavik.cxwblelight.activitys.AboutActivity;
import com.torsavik.cxwblelight.activitys.GroupedMgtTableActivity;
import com.torsavik.cxwblelight.activitys.LanguageTableActivity;
import com.torsavik.cxwblelight.activitys.MainActivity;
import com.torsavik.cxwblelight.activitys.PrivacyActivity;
import com.torsavik.cxwblelight.activitys.SettingsTableActivity;
import com.torsavik.cxwblelight.common.LocalizedUtils;
import com.torsavik.cxwblelight.core.db.DBGroup;
import com.torsavik.cxwblelight.dialog.InputDialog;
import com.torsavik.cxwblelight.dialog.SweetAlertDialog;
import com.torsavik.cxwblelight.models.GroupModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import static com.torsavik.cxwblelight.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

    @Before
    public void setUp() throws Exception {
        resetSingletons();
    }

    private static String nextScreen(Activity activity) {
        // Throws a NullPointerException when no activity was started, because
        // getNextStartedActivity then returns null.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void groupManagementRenamesAndDeletesThenTheTabsReload() {
        group(GroupModel.GROUPED_TYPE_CONTROL, GroupModel.DEVICE_TYPE_CT, "", "");
        group(GroupModel.GROUPED_TYPE_LIVINGROOM, GroupModel.DEVICE_TYPE_CT, "Hall", "01");
        group(GroupModel.GROUPED_TYPE_KITCHEN, GroupModel.DEVICE_TYPE_CT, "Kitchen", "02");
        MainActivity main = startMain();
        menuItem(main, 1);
        // Reuses the intent main passed to startActivityForResult, so management starts with the
        // same extras as it would in the app.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        GroupedMgtTableActivity mgt = Robolectric.buildActivity(GroupedMgtTableActivity.class, request).setup().get();
        idle();

        RecyclerView list = mgt.findViewById(R.id.recyclerview);
        // Three groups give four rows, one more than the number of groups.
        assertEquals(4, list.getAdapter().getItemCount());
        View hall = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Hall", ((TextView) hall.findViewById(R.id.title_text)).getText().toString());
        assertEquals(View.GONE, hall.findViewById(R.id.editView).getVisibility());
        // Tapping a row shows its edit buttons; the holder is looked up again after the tap.
        tap(list, 1);
        hall = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, hall.findViewById(R.id.editView).getVisibility());

        hall.findViewById(R.id.changeButton).performClick();
        idle();
        InputDialog rename = (InputDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.editText)).setText("Study");
        rename.findViewById(R.id.confirmButton).performClick();
        idle();
        assertEquals("Study", stored(1).getGroupName());

        // Deleting the row at position 2 leaves two groups, and the rename made before stays
        // saved.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.deleteButton).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelButton).performClick();
        idle();
        assertEquals(2, DBGroup.getAllGroups().size());
        assertEquals("Study", stored(1).getGroupName());

        mgt.findViewById(R.id.backBarButton).performClick();
        assertTrue(mgt.isFinishing());
        Intent result = shadowOf(mgt).getResultIntent();
        assertTrue(result.getBooleanExtra("change", false));
        // Back has finished with change=true; the result is handed to main, which reloads its
        // tabs: two groups plus the add tab.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
        idle();
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.tabBar)).getAdapter().getItemCount());
    }

    @Test
    public void settingsRowsOpenTheirScreens() {
        SettingsTableActivity settings = Robolectric.buildActivity(SettingsTableActivity.class).setup().get();
        TextView language = settings.findViewById(R.id.language_text);
        assertEquals(settings.getString(R.string.language), language.getText().toString());
        settings.findViewById(R.id.button).performClick();
        assertEquals(LanguageTableActivity.class.getName(), nextScreen(settings));
        for (int pos = 0; pos < 2; pos++) {
            // Both privacy rows open PrivacyActivity, told apart by the pos extra.
            settings.findViewById(pos == 0 ? R.id.button1 : R.id.button2).performClick();
            Intent intent = shadowOf(settings).getNextStartedActivity();
            assertEquals(PrivacyActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(pos, intent.getIntExtra("pos", -1));
        }
        ((View) settings.findViewById(R.id.about_text).getParent()).performClick();
        assertEquals(AboutActivity.class.getName(), nextScreen(settings));
    }

    @Test
    public void aChosenLanguageRestartsTheMainScreenInIt() {
        LanguageTableActivity languages = Robolectric.buildActivity(LanguageTableActivity.class).setup().get();
        RecyclerView list = languages.findViewById(R.id.recyclerview);
        tap(list, 0);
        ImageView check = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageview);
        // Row 0 shows the selected icon right after the tap, before Done.
        assertEquals(R.mipmap.language_selected_sel, shadowOf(check.getDrawable()).getCreatedFromResId());
        languages.findViewById(R.id.doneBarButton).performClick();
        // The restart comes 600 ms after Done: nothing at 599 ms, the main screen at 600.
        idleFor(599);
        assertNull(shadowOf(languages).getNextStartedActivity());
        idleFor(1);
        Intent next = shadowOf(languages).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Row 0 saves zh_CN as the current language.
        assertEquals("zh_CN", LocalizedUtils.currentLanguage());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The restarted main screen shows its title in Chinese.
        assertEquals("蓝牙灯控", ((TextView) main.findViewById(R.id.titleTextView)).getText().toString());
        // The saved choice is the checked row the next time.
        languages = Robolectric.buildActivity(LanguageTableActivity.class).setup().get();
        idle();
        check = ((RecyclerView) languages.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.imageview);
        assertEquals(R.mipmap.language_selected_sel, shadowOf(check.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void localeCodesBecomeLocales() {
        Robolectric.buildActivity(SettingsTableActivity.class).setup();
        // With no choice saved, the current language after opening settings is en_US.
        assertEquals("en_US", LocalizedUtils.currentLanguage());
        // A code with an underscore splits into language and country, a code without one is
        // language only, and the empty code gives the system locale.
        assertEquals(new Locale("zh", "TW"), LocalizedUtils.createLocale("zh_TW"));
        assertEquals(new Locale("fil"), LocalizedUtils.createLocale("fil"));
        assertEquals(LocalizedUtils.getSysLocale(), LocalizedUtils.createLocale(""));
    }

    @Test
    public void webPagesLoadAndBackWalksTheirHistoryFirst() {
        String[] urls = {"http://www.policy-host.example/app/web/policies/zhijia_privacy_policy.html",
                "http://www.policy-host.example/app/web/policies/privacy_user_agreement.html"};
        int[] titles = {R.string.privacy_policy, R.string.privacy_user_agreement};
        // Each pos loads its own page and sets its own title.
        for (int pos = 0; pos < 2; pos++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyActivity.class).putExtra("pos", pos);
            PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
            assertEquals(urls[pos], shadowOf(web(page)).getLastLoadedUrl());
            assertEquals(page.getString(titles[pos]), ((TextView) page.findViewById(R.id.titleTextView)).getText().toString());
        }

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        WebView web = web(about);
        assertEquals("https://url.vendor.example/zhijiasm/", shadowOf(web).getLastLoadedUrl());
        // Robolectric's web view loads nothing: the visit to a second page is put in its history.
        shadowOf(web).pushEntryToHistory("https://url.vendor.example/zhijiasm/");
        shadowOf(web).pushEntryToHistory("https://url.vendor.example/zhijiasm/more.html");
        // With history, back moves the web view back once and keeps the page open; the second
        // press finishes the activity.
        about.findViewById(R.id.backBarButton).performClick();
        assertFalse(about.isFinishing());
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        about.findViewById(R.id.backBarButton).performClick();
        assertTrue(about.isFinishing());
    }

    private static WebView web(Activity page) {
        // The web view is the first child of the view container.
        return (WebView) ((ViewGroup) page.findViewById(R.id.view)).getChildAt(0);
    }
}
