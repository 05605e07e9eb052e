/*
 * Sums time across resume-to-pause intervals and counts them; every method synchronizes on the
 * instance.
 */
package ext.java.utils;

import java.util.Date;

public class StopWatch
{
  // Member Variables
  private Date startingPoint;
  private Long _timeSpans = 0L;
  private Long _spans = 0L;

  synchronized public void reset()
  {
    _timeSpans = 0L;
    _spans = 0L;
  }
  
  synchronized public void pause()
  {
	 _timeSpans += new Date().getTime() - startingPoint.getTime();
	 _spans++;
  }
  
  synchronized public void resume()
  {
	startingPoint = new Date();
  }
  
  synchronized public Float getAverageElapsedMs()
  {
	// With no entries this is 0f/0, which gives NaN; 30 ms over 3 spans gives 10.0.
	return (float) getTotalElapsedMs() / _spans;
  }
  
  synchronized public Long getTotalElapsedMs()
  {
	  return _timeSpans;
  }
  
  synchronized public Long getNumOfEntries(){
	  return _spans;
  }
}
