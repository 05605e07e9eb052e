/*
 * Carries one page of Comment results with the inherited cursor.
 */
package galtalia.entities.pagination;

import com.google.api.client.util.Key;

import java.util.ArrayList;
import java.util.List;

import galtalia.entities.social.Comment;

public class PaginatedComments extends PaginatedBaseResults {
	
	@Key
	private List<Comment> comments;
	
	public PaginatedComments(){
		super(null);
		comments = new ArrayList<Comment>();
	}
	
	/**
	 * The given list is stored by reference, not copied, so later changes by the caller show
	 * through getComments.
	 */
	public PaginatedComments(List<Comment> comments, String cursor){
		super(cursor);
		this.comments = comments;
	}

	public List<Comment> getComments() {
		return comments;
	}

}
