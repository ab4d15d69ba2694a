package com.torsavik.cxwblelight.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsavik.cxwblelight.R;

/**
 * Settings menu screen that binds its two labels, fills them from string resources, and routes
 * taps to the language list, the two policy pages or the about screen.
 */
public class SettingsTableActivity extends BaseActivity {

    TextView languageText;

    TextView aboutText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_table);
        // Must follow setContentView, since binding looks up languageText and aboutText in the
        // inflated layout; updateText would otherwise hit null fields.
        ButterKnife.bind(this);
        setTitle(getString(R.string.settings));
        updateText();
    }

    private void updateText() {
        languageText.setText(R.string.language);
        aboutText.setText(R.string.about);
    }

    /**
     * Picks the target screen by the tapped view's id; for PrivacyActivity, "pos" 0 opens the
     * privacy policy and 1 the user agreement.
     */
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.button:
                intent = new Intent(this, LanguageTableActivity.class);
                startActivity(intent);
                break;

            case R.id.button1:
                intent = new Intent(this, PrivacyActivity.class);
                intent.putExtra("pos", 0);
                startActivity(intent);
                break;

            case R.id.button2:
                intent = new Intent(this, PrivacyActivity.class);
                intent.putExtra("pos", 1);
                startActivity(intent);
                break;

            // Any id not matched above opens AboutActivity, not only an about button.
            default:
                intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
        }
    }
}
