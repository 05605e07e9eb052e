/*
 * Reports whether more than the given milliseconds have passed since creation or the last reset.
 */
package ext.android.utils;

import java.util.Date;

public class Timer
{
	private Date _time;
	private int _expiringMilliseconds;
	
	public Timer(int expiringMilliseconds)
	{
		_time = new Date();
		_expiringMilliseconds = expiringMilliseconds;
	}
	
	public boolean enoughTimeIsElapsed()
	{
		long newTime = new Date().getTime();
		// The comparison is strictly greater, so at exactly the set milliseconds this still
		// returns false.
		return (newTime - _time.getTime()) > _expiringMilliseconds; 
	}
	
	public void reset()
	{
		_time = new Date();
	}
}
