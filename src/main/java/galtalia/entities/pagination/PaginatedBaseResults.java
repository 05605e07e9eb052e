/*
 * Holds the cursor shared by the paginated result types; their no-arg constructors pass null.
 */
package galtalia.entities.pagination;

import com.google.api.client.util.Key;

public abstract class PaginatedBaseResults {

	@Key
	private String cursor;
	
	public PaginatedBaseResults(String cursor){
		this.cursor = cursor;
	}
	
	public String getCursor() {
		return cursor;
	}
	
}
