/*
 * Holds the app's C2D_MESSAGE permission name as a constant, so code need not spell out the
 * string.
 */
package com.cymevio.mohammedalaazaki.quranalkrimabotayyem;

public final class Manifest {

    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.cymevio.mohammedalaazaki.quranalkrimabotayyem.permission.C2D_MESSAGE";
    }
}
