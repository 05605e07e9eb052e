/*
 * Times each watch call with a private StopWatch, resuming before it and pausing after it, so the
 * average is the duration per call in milliseconds.
 */
package ext.java.utils;

public class StopWatchObserver
{
	private final StopWatch _stopWatch;
	
	public StopWatchObserver()
	{
		_stopWatch = new StopWatch();
	}
	
	public void addEntry(Watchable watchable)
	{
	    _stopWatch.resume();
	    watchable.watch();
	    _stopWatch.pause();
	}
	
	public Float getAverageElapsedMs()
	{
	    return _stopWatch.getAverageElapsedMs();
	}
	
	public Long getNumOfEntries(){
	    return _stopWatch.getNumOfEntries();
	}
}
