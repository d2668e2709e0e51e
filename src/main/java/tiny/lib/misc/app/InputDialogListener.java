package tiny.lib.misc.app;

import android.content.DialogInterface;

/**
 * Receives the button pressed in an input dialog and the text entered.
 */
public interface InputDialogListener
{
	void onNameEntered(DialogInterface dialog, int which, String text);
}
