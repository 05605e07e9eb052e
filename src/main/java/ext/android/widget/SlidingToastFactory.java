/*
 * Creates a SlidingToast covering the activity's whole content area, so its messages slide from
 * the content's bottom edge; each call adds another overlay.
 */
package ext.android.widget;

import android.app.Activity;
import android.view.ViewGroup;

public class SlidingToastFactory
{
	public static SlidingToast createToast(Activity activity)
	{
		SlidingToast toast = new SlidingToast(activity);
		ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, 
												ViewGroup.LayoutParams.MATCH_PARENT);

		activity.addContentView(toast, layout);
		
		return toast;
	}
}
