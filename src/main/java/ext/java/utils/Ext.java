/*
 * Null-safe equality helpers: the same reference or both null is true, one null is false, and
 * otherwise contents are compared.
 */
package ext.java.utils;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;

public class Ext {
	
	
	public static boolean equals(Date date1 , Date date2){
		boolean result = false;
		if(date1 == date2){
			result = true;
		}
		else if(date1 != null && date2 != null){
			result = date1.equals(date2);
		}
		return result;
	}
	
	public static boolean equals(Object o1 , Object o2){
		boolean result = false;
		if(o1 == o2){
			result = true;
		}
		else if(o1 != null && o2 != null){
			result = o1.equals(o2);
		}
		return result;
	}
	
	public static boolean equals(Collection c1 , Collection c2){
		boolean result = false;
		if(c1 == c2){
			result = true;
		}
		else if(c1 != null && c2 != null){
			// Compares element arrays position by position in iteration order, so [1,2] and [2,1]
			// are unequal.
			result = Arrays.equals(c1.toArray(), c2.toArray());
		}
		return result;
	}
	
}
