/*
 * Holds one public static, non-final string shared across classes.
 */
package com.example.arc.anlogclock;

public class Constant {
    public static String LOCK_STATUS = "LockUnlock";
}
