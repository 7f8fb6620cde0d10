/*
 * Keeps one shared ApiService reference in a static field, which stays null until other code
 * assigns it.
 */
package com.dramenix.org.retf;

public class Holder {

    public static q2.ApiService value;
}
