/*
 * Exposes one shared ExtensionMethods instance as a static field for factory access.
 */
package ext.java.extensions;

public class ExtendedObject
{
        public static ExtensionMethods __ = new ExtensionMethods();
}
