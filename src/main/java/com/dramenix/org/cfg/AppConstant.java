/*
 * Named integer state codes held as constants. No two share a value, so a switch or equality test
 * always tells them apart. The failure-, retry- and missing-data codes fill the consecutive range
 * 0x20 to 0x24.
 */
package com.dramenix.org.cfg;

public class AppConstant {
    /**
     * when instance is first created
     */
    public static final int STATE_NOT_RUNNING = 0xC;
    /**
     * service startup failure
     */
    public static final int STATE_START_FAILURE = 0x20;

    public static final int STATE_TRY = 0x24;
    public static final int STATE_NO_NETWORK = 0x21;
    public static final int STATE_NOT_DATA = 0x22;
    public static final int STATE_NOT_DATA_SPLASH = 0x23;
    public static final int STATE_SPLASH = 0x3C;
    /**
     * normal operation
     */
    public static final int STATE_RUNNING = 0xB;
    /**
     * normal stop
     */
    public static final int STATE_STOPPED = 0x4;


    public static final int STATE_START_SUCCESS = 0x1F;
    public static final int STATE_STOP_SUCCESS = 0x29;
}
