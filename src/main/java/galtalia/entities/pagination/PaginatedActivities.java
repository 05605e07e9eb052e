/*
 * Carries one page of Activity results plus the inherited cursor; the no-arg form starts with an
 * empty list and a null cursor for JSON field filling.
 */
package galtalia.entities.pagination;

import com.google.api.client.util.Key;

import java.util.ArrayList;
import java.util.List;

import galtalia.entities.activities.Activity;

public class PaginatedActivities extends PaginatedBaseResults {
	
	@Key
	private List<Activity> activities;
	
	public PaginatedActivities(){
		super(null);
		activities = new ArrayList<Activity>();
	}
	
	public PaginatedActivities(List<Activity> activities, String cursor){
		super(cursor);
		this.activities = activities;
	}

	public List<Activity> getActivities() {
		return activities;
	}
	
}
