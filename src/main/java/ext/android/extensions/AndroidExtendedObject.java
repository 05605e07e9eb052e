/*
 * Holds one shared AndroidExtensionMethods instance in a static field.
 */
package ext.android.extensions;

import ext.java.extensions.ExtendedObject;

public class AndroidExtendedObject extends ExtendedObject {
    public static AndroidExtensionMethods extensionMethods = new AndroidExtensionMethods();
}
