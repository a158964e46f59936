/*
 * Stand-in for the swipe library's Attributes (com.daimajia.swipe), which no registry here serves.
 */
package com.daimajia.swipe.util;

public class Attributes {

    /**
     * Single keeps at most one row open; Multiple lets several stay open.
     */
    public enum Mode {
        Single, Multiple
    }
}
