/*
 * Carries one page of DorralorUserInfo entries with the inherited cursor; the no-arg form gives an
 * empty list and a null cursor.
 */
package galtalia.entities.pagination;

import com.google.api.client.util.Key;

import java.util.ArrayList;
import java.util.List;

import galtalia.entities.social.DorralorUserInfo;

public class PaginatedUsersInfo extends PaginatedBaseResults {
	
	@Key
	private List<DorralorUserInfo> usersInfo;
	
	public PaginatedUsersInfo(){
		super(null);
		usersInfo = new ArrayList<DorralorUserInfo>();
	}
	
	public PaginatedUsersInfo(List<DorralorUserInfo> usersInfo, String cursor){
		super(cursor);
		this.usersInfo = usersInfo;
	}
	
	/**
	 * Returns the stored list itself, so callers can add to or clear it.
	 */
	public List<DorralorUserInfo> getUsersInfo() {
		return usersInfo;
	}
	
}
