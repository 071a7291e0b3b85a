package com.galtatix.wabi.wad.application;

/**
 * Pairs a label with an enabled flag; both are fixed at construction and either may be null.
 */
public class Environment {
    private String label;
    private Boolean enabled;

    public Environment(String label, Boolean enabled) {
        this.label = label;
        this.enabled = enabled;
    }

    public String getLabel() {
        return label;
    }

    public Boolean getEnabled() {
        return enabled;
    }
}
