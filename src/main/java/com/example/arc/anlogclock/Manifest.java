/*
 * Defines one permission-name string constant at Manifest.permission.C2D_MESSAGE.
 */
package com.example.arc.anlogclock;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.clocklivewallpaper.pinlockscreen.freeapp.permission.C2D_MESSAGE";
    }
}
