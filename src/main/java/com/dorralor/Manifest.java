package com.dorralor;

public final class Manifest {
    public static final class permission {
        /**
         * This name has the APPLICATION_ID prefix "com.dorralor.plugin". It has to change along
         * with the application id.
         */
        public static final java.lang.String C2D_MESSAGE = "com.dorralor.plugin.permission.C2D_MESSAGE";
    }
}
