/*
 * A preference screen that edits a widget screen's name, background color and cell size and hands
 * them back to the caller. createIntent packs the three values as extras keyed by the preferences'
 * title strings. The same keys serve for saved instance state and for the result intent, so the
 * caller reads the result with those strings. onCreate sets a cancelled result first, then bounds
 * the cell-size slider, then fills the fields from saved state or from the launching extras. Only
 * the OK button replaces the result with RESULT_OK and the edited values.
 */
package fennevio.apps.widgets.ui;

import android.content.Intent;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.view.View;
import android.widget.Button;

import fennevio.apps.widgets.R;

import tiny.lib.misc.ResourceUtil;
import tiny.lib.misc.annotations.LayoutRes;
import tiny.lib.misc.annotations.PreferencesRes;
import tiny.lib.misc.annotations.ResourceTitle;
import tiny.lib.misc.annotations.ResourceView;
import tiny.lib.misc.app.BasePreferenceActivity;
import tiny.lib.misc.table.IntentUtil;
import tiny.lib.ui.preference.ColorPickerPreference;
import tiny.lib.ui.preference.SliderPreference;

@LayoutRes(id = "R.layout.config_list_activity")
@PreferencesRes(xml = "R.xml.container_main_preferences", name = "widgets")
public class ContainerPreferenceActivity extends BasePreferenceActivity {

	@ResourceTitle(key = "R.string.cfg_virt_screen_back_color")
	ColorPickerPreference backColorPref;

	@ResourceTitle(key = "R.string.cfg_virt_screen_cell_size")
	SliderPreference cellSizePref;

	@ResourceTitle(key = "R.string.cfg_virt_screen_name")
	EditTextPreference screenNamePref;

	@ResourceView(id = "R.id.cancelButton")
	Button cancelButton;

	@ResourceView(id = "R.id.okButton")
	Button okButton;

	// --- Creators

	public static Intent createIntent(String screenName, int cellSize,
			int backColor) {

		Intent i = IntentUtil.createIntent(ContainerPreferenceActivity.class);

		// The keys are string resources fetched through ResourceUtil because this static method
		// has no activity of its own. restoreState and the caller's result handling look up the
		// same strings.
		i.putExtra(ResourceUtil.getString(R.string.cfg_virt_screen_back_color),
				backColor);
		i.putExtra(ResourceUtil.getString(R.string.cfg_virt_screen_cell_size), cellSize);
		i.putExtra(ResourceUtil.getString(R.string.cfg_virt_screen_name), screenName);

		return i;
	}

	// --- Override

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Leaving by back, or any way other than OK, reports RESULT_CANCELED to the caller.
		setResult(RESULT_CANCELED);

		// This must run before restoreState, whose setValue replaces the value 10 set here.
		configureSliders();

		// Saved state takes priority, so edits survive recreation instead of being reset to the
		// launching values.
		if ( savedInstanceState != null )
			restoreState(savedInstanceState);
		else
			restoreState(getIntentExtras());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);

		// What is shown, under the keys that restoreState reads.
		outState.putString(getString(R.string.cfg_virt_screen_name), screenNamePref.getText());
		outState.putInt(getString(R.string.cfg_virt_screen_back_color), backColorPref.getColor());
		outState.putInt(getString(R.string.cfg_virt_screen_cell_size), cellSizePref.getValue());
	}

	// --- Private Methods

	private void configureSliders() {
		cellSizePref.setValue(10);
		cellSizePref.setMin(1);
		cellSizePref.setMax(50);
	}

	private void restoreState(Bundle data) {

		screenNamePref.setText(data.getString(getString(R.string.cfg_virt_screen_name)));
		backColorPref.setColor(data.getInt(getString(R.string.cfg_virt_screen_back_color)));
		// Bundle.getInt gives 0 for a missing key, so an intent without these extras leaves the
		// color at 0 and the cell size at 0, below the slider's minimum of 1.
		cellSizePref.setValue(data.getInt(getString(R.string.cfg_virt_screen_cell_size)));
	}

	private void returnResult() {

		Intent resultIntent = new Intent();

		resultIntent.putExtra(getString(R.string.cfg_virt_screen_name),
				screenNamePref.getText());

		resultIntent.putExtra(getString(R.string.cfg_virt_screen_back_color),
				backColorPref.getColor());

		resultIntent.putExtra(getString(R.string.cfg_virt_screen_cell_size),
				cellSizePref.getValue());

		// The result intent carries all three extras under the keys that restoreState reads.
		setResult(RESULT_OK, resultIntent);

		finish();
	}

	@Override
	public void onClick(View v) {

		if ( okButton == v )
			returnResult();
		else if ( cancelButton == v ) {
			setResult(RESULT_CANCELED);
			finish();
		}

		// super.onClick runs for every click, including OK and Cancel after finish() has been
		// requested.
		super.onClick(v);
	}

}
