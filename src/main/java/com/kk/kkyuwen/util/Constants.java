/*
 * Holds constant values shared across the app.
 */
package com.kk.kkyuwen.util;

public class Constants {
    /**
     * The domains of the app's own hosts.
     */
    public static final String[] DOMAINS = {"contest.example", "api.example", "images.example", "app.example"};
}
