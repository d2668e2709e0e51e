/*
 * Reads the text when a button is pressed, not when the dialog is built.
 */
package tiny.lib.misc.app;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Hands an input dialog's button and text to its InputDialogListener.
 */
class InputClickListener implements DialogInterface.OnClickListener
{
	final EditText input;
	final InputDialogListener listener;

	InputClickListener(EditText input, InputDialogListener listener)
	{
		this.input = input;
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// which is the dialog's button constant, passed on unchanged.
		listener.onNameEntered(dialog, which, input.getText().toString());
	}
}
