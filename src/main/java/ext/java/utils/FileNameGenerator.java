/*
 * Supplies a file name each time getName is called.
 */
package ext.java.utils;

public interface FileNameGenerator {
    String getName();
}
