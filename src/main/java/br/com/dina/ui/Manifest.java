/*
 * Holds the custom C2D_MESSAGE permission name as a string constant.
 */
package br.com.dina.ui;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.bc.smaths.view.permission.C2D_MESSAGE";
    }
}
