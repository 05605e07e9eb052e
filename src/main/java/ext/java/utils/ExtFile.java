/*
 * A File whose path joins a base with any number of further segments.
 */
package ext.java.utils;

import java.io.File;

public class ExtFile extends File {

    public ExtFile(File parent , String child , String... children) {
        super(new File(parent , combine(child, children)).getPath());
    }
    
    public ExtFile(String pathname , String... pathnames) {
        super(combine(pathname, pathnames));
    }

    private static String combine(String parent , String... children){
        String file = parent;
        for(int i=0 ; i < children.length ; i++){
            // Each segment is appended with the running path as parent, so combine("a","b","c")
            // yields a/b/c on Unix; with no extra segments the base is returned unchanged.
            file = new File(file,children[i]).getPath();
        }
        return file;
    }
}
