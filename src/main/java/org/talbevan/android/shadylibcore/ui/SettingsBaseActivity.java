/*
 * Builds the settings screen in code from configManager's Config: a title block, one clickable row
 * per parameter grouped under headers, then the market buttons, all inside a scroll view. Tapping
 * a row opens one of two dialogs. For an open parameter it is a single-choice dialog, which saves
 * through ConfigManager and updates that row's value text in place. For a locked parameter it is a
 * dialog that offers the full version.
 */
package org.talbevan.android.shadylibcore.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.talbevan.android.shadylibcore.R;
import org.talbevan.android.shadylibcore.configuration.ConfigManager;
import org.talbevan.android.shadylibcore.configuration.model.Config;
import org.talbevan.android.shadylibcore.configuration.model.ConfigParam;

/**
 * The settings screen: the title of the Config, then each parameter under its header, showing the
 * label of its current choice. The subclass sets configManager, with its Config initialised and
 * loaded, before calling onCreate.
 */
public class SettingsBaseActivity extends Activity {

    protected ConfigManager configManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Config config = configManager.getConfig();
        // 16 dp in pixels, e.g. 32 at density 2; each row uses half of it above and below.
        final int padding = Math.round(16 * getResources().getDisplayMetrics().density);

        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(padding, padding, padding, padding);

        ImageView titleImage = new ImageView(this);
        titleImage.setImageDrawable(config.getTitleImage());
        list.addView(titleImage);
        list.addView(newText(config.getTitleText(), 24));
        list.addView(newText(config.getTitleSubText(), 16));

        // Starting from null makes the first parameter always open a header. After that, a header
        // is added only where it differs from the previous parameter's, so a group that is split
        // up shows its header again. Headers must not be null, since equals is called on them.
        String header = null;
        for (ConfigParam param : config.getParams()) {
            if (!param.getHeader().equals(header)) {
                header = param.getHeader();
                TextView headerView = newText(header, 20);
                headerView.setPadding(0, padding, 0, 0);
                list.addView(headerView);
            }
            list.addView(newParamRow(param, padding));
        }

        // Only a version that is not the full one gets the button to the full version; every
        // version gets the button to its own market page.
        if (!config.isFullVersion()) {
            list.addView(newMarketButton(R.string.shady_get_full_version, config.getMarketFullUrl()));
        }
        list.addView(newMarketButton(R.string.shady_market_page, config.getMarketUrl()));

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(list);
        setContentView(scrollView);
    }

    private TextView newText(CharSequence text, float size) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextSize(size);
        return textView;
    }

    private LinearLayout newParamRow(final ConfigParam param, int padding) {
        final LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(0, padding / 2, 0, padding / 2);
        row.addView(newText(param.getTitle(), 18));
        // Kept so that the dialog's callback can update this row's text without rebuilding the
        // screen.
        final TextView value = newText(valueText(param), 14);
        row.addView(value);
        row.setClickable(true);
        row.setOnClickListener(view -> {
            // Locking is checked when the row is tapped, not when it is built.
            if (configManager.isLocked(param)) {
                offerFullVersion(param);
            } else {
                chooseValue(param, value);
            }
        });
        return row;
    }

    private String valueText(ConfigParam param) {
        if (configManager.isLocked(param)) {
            // A locked parameter shows its label through the shady_locked_value format, e.g. Julia
            // (full version only) in the lite app.
            return getString(R.string.shady_locked_value, param.getLabelSelected());
        }
        return param.getLabelSelected();
    }

    private void chooseValue(final ConfigParam param, final TextView value) {
        new AlertDialog.Builder(this)
                .setTitle(param.getTitle())
                .setSingleChoiceItems(param.getLabels(), param.getValueSelected(),
                        (dialog, which) -> {
                            configManager.saveParam(param, which);
                            value.setText(valueText(param));
                            dialog.dismiss();
                        })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void offerFullVersion(ConfigParam param) {
        final String url = configManager.getConfig().getMarketFullUrl();
        new AlertDialog.Builder(this)
                .setTitle(param.getTitle())
                .setMessage(R.string.shady_locked_message)
                .setPositiveButton(R.string.shady_get_full_version, (dialog, which) -> openMarket(url))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private Button newMarketButton(int textId, final String url) {
        Button button = new Button(this);
        button.setText(textId);
        button.setOnClickListener(view -> openMarket(url));
        return button;
    }

    private void openMarket(String url) {
        // The URL, such as a market details link, is opened by whichever app handles ACTION_VIEW
        // for it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
