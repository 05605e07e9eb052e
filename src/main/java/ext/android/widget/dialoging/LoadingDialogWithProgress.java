/*
 * Works like a plain loading dialog but shows a horizontal bar: the dialog opens at zero out of
 * maxCounter before the background job runs, setProgress and setMax adjust the bar, and it is
 * dismissed after the job unless manualHide is set.
 */
package ext.android.widget.dialoging;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public abstract class LoadingDialogWithProgress extends AsyncTask<Void, Void, Void>
{
	private ProgressDialog dialog;
	private Context context;
	private String message;
	private boolean manualHide;
	private int maxCounter;
	
	public LoadingDialogWithProgress(Context context, String message, boolean manualHide, int maxCounter)
	{
		this.context = context;
		this.message = message;
		this.manualHide = manualHide;
		this.maxCounter = maxCounter;
	}

	public void hide()
	{
		dialog.dismiss();
	}
	
	/**
	 * Reads the dialog made in onPreExecute, so this method and setMax are only usable once the
	 * task has started.
	 */
	public int getMax() {
		return dialog.getMax();
	}
	
	public void setMax(int newMax) {
		dialog.setMax(newMax);		
	}
	
	@Override
	protected void onPreExecute()
	{
		dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);	
		dialog.setProgress(0);
		dialog.setMax(maxCounter);
		dialog.show();
	}

	/** Do not change the UI from this method!:) */
	public abstract void job();

	@Override
	protected Void doInBackground(Void... params)
	{
		job();

		return null;
	}

	@Override
	protected void onPostExecute(Void result)
	{
		if (manualHide == false)
		{
			hide();
		}
	}
	
	public void setProgress(int progress) {
		// Calls made before onPreExecute has built the dialog are ignored.
		if(dialog != null ) {
			dialog.setProgress(progress);
		}
	}
}
