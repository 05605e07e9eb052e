package ext.android.widget.dialoging;

import android.content.Context;

public abstract class LoadingDialogWithPostJob extends LoadingDialog
{

	public LoadingDialogWithPostJob(Context context, String message, boolean manualHide)
	{
		super(context, message, manualHide);
	}
	
	@Override
	protected void onPostExecute(Void result)
	{
		// super runs first, so the dialog is already dismissed (when manualHide is false) before
		// postJob runs on the UI thread.
		super.onPostExecute(result);
		postJob();
	}
	
	/** Happens after the dialog has been correctly hidden, if manualHide is false!:)<br>
	 * Can change the UI*/
	public abstract void postJob();
}
