package com.kk.kkyuwen.net;

/**
 * Where an answer came from.
 */
public enum DataFrom {
    /**
     * The answer that the request fetched.
     */
    FILE
}
