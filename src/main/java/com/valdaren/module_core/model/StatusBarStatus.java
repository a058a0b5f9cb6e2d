package com.valdaren.module_core.model;

/**
 * How the home screen draws the status bar for the tab that shows: immersive or not, dark icons or
 * not.
 */
public class StatusBarStatus {
    private final boolean immersion;
    private final boolean dark;
    private final int tab;

    public StatusBarStatus(boolean immersion, boolean dark, int tab) {
        this.immersion = immersion;
        this.dark = dark;
        this.tab = tab;
    }

    public boolean isImmersion() {
        return immersion;
    }

    public boolean isDark() {
        return dark;
    }

    public int getTab() {
        return tab;
    }
}
