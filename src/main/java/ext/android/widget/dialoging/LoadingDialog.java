/*
 * Runs a subclass's job on a background thread while a modal progress dialog shows the message,
 * then dismisses the dialog on completion unless manualHide is set.
 */
package ext.android.widget.dialoging;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public abstract class LoadingDialog extends AsyncTask<Void, Void, Void>
{
	private ProgressDialog _dialog;
	private Context _context;
	private String _message;
	private boolean _manualHide;
	
	public LoadingDialog(Context context, String message, boolean manualHide)
	{
		_context = context;
		_message = message;
		_manualHide = manualHide;
	}
	
	public void hide()
	{
		_dialog.dismiss();
	}
	
	@Override
	protected void onPreExecute()
	{
		_dialog = new ProgressDialog(_context);
		_dialog.setMessage(_message);
		_dialog.setCanceledOnTouchOutside(false);
		// Back presses and outside touches do not close the dialog, so only hide closes it.
		_dialog.setCancelable(false);
		_dialog.show();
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
		// With manualHide true the dialog stays open until the caller calls hide.
		if(_manualHide == false)
		{
			hide();
		}
	}
}
