/*
 * Filled in by a caller and handed to IPrompt.showDialogForPrompt or showDialogForLoading, which
 * read these public fields to build the dialog.
 */
package org.teldetix.video.facede;

import android.content.DialogInterface;

/**
 * Texts and listeners of one prompt dialog.
 */
public class QYPromptParams
{
	public String title;

	public String content;

	public String positiveBtnTx;

	public String negativeBtnTx;

	public DialogInterface.OnClickListener positiveBtnListener;

	public DialogInterface.OnClickListener negativeBtnListener;

	public DialogInterface.OnCancelListener onCancelListener;
}
