/*
 * Two-level map: the outer key selects an inner map and the inner key selects the value. put
 * creates the inner map on first use, and removeEntry drops it once it is empty.
 */
package ext.java.utils;

import java.util.HashMap;

public class TriHashMap<T1,T2,T3> extends HashMap<T1 , HashMap<T2 , T3>>{
    
    public void put(T1 key1 , T2 key2 , T3 value){
        if(!containsKey(key1)){
            put(key1 , new HashMap<T2 , T3>());
        }
        get(key1).put(key2, value);
    }
    
    public boolean contains(T1 key1 , T2 key2){
        return containsKey(key1) && get(key1).containsKey(key2);
    }
    
    public T3 get(T1 key1 , T2 key2){
        HashMap<T2 , T3> subValue = get(key1);
        // A missing key1 gives null rather than an exception; a stored null value also gives null,
        // so use contains to tell the two apart.
        return subValue != null ? subValue.get(key2) : null;
    }
    
    public void removeEntry(T1 key1 , T2 key2){
        if(containsKey(key1)){
            HashMap<T2 , T3> subHash = get(key1);
            if(subHash.containsKey(key2)){
                subHash.remove(key2);
                // drop the inner map only once it holds no more entries
                if(subHash.isEmpty()){
                    remove(key1);
                }
            }
        }
    }
    
}
