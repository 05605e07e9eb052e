/*
 * Holds two lists, both empty but never null after construction: the tester users, and the ids of
 * testers already notified.
 */
package galtalia.entities.social;

import java.util.ArrayList;
import java.util.List;

public class TesterUsersList
{
	public List<DorralorUserInfo> testerUsers = new ArrayList<DorralorUserInfo>();
	public List<Long> notifiedTesterUsersIds = new ArrayList<Long>();
}
