package com.bc.smaths.view;

/**
 * Holds the permission name used for C2D messages, scoped to the app package.
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.bc.smaths.view.permission.C2D_MESSAGE";
    }
}
