package tiny.lib.misc.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import tiny.lib.misc.ResourceUtil;

/**
 * Dialogs over the activity in front, not yet shown. Buttons are string resource ids, positive
 * then negative; the listener gets the button pressed.
 */
public final class DialogUtil
{
	private DialogUtil()
	{
	}

	public static AlertDialog createMessageDialog(int message, DialogInterface.OnClickListener listener, int[] buttons)
	{
		return createBuilder(listener, buttons).setMessage(message).create();
	}

	public static AlertDialog createMessageDialog(int title, int message, DialogInterface.OnClickListener listener, int[] buttons)
	{
		return createBuilder(listener, buttons).setTitle(title).setMessage(message).create();
	}

	/**
	 * A message dialog with a text field holding textRes (0: empty) and hintRes as its hint; the
	 * listener gets the button pressed and the text entered.
	 */
	public static AlertDialog createInputDialog(int title, int message, int textRes, int hintRes, boolean singleLine,
			InputDialogListener listener, int[] buttons)
	{
		final EditText input = new EditText(ResourceUtil.getCurrentActivity());
		if (textRes != 0)
			input.setText(textRes);
		input.setHint(hintRes);
		input.setSingleLine(singleLine);
		return createBuilder(new InputClickListener(input, listener), buttons).setTitle(title).setMessage(message)
				.setView(input).create();
	}

	private static AlertDialog.Builder createBuilder(DialogInterface.OnClickListener listener, int[] buttons)
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(ResourceUtil.getCurrentActivity());
		builder.setPositiveButton(buttons[0], listener);
		if (buttons.length > 1)
			builder.setNegativeButton(buttons[1], listener);
		return builder;
	}
}
