/*
 * Exposes one custom permission name, C2D_MESSAGE, as a string constant.
 */
package com.braranex.krl;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.cynono.kcjtrain.permission.C2D_MESSAGE";
    }
}
