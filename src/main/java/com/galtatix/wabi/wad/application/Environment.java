package com.galtatix.wabi.wad.application;

/**
 * Pairs the API base URL with the debug flag; both are fixed at construction and either may be null.
 */
public class Environment {
    private String baseUrl;
    private Boolean debug;

    public Environment(String baseUrl, Boolean debug) {
        this.baseUrl = baseUrl;
        this.debug = debug;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public Boolean getDebug() {
        return debug;
    }
}
