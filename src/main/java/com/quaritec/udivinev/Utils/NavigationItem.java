package com.quaritec.udivinev.Utils;

/**
 * One first-level entry of the home screen's drawer list: a title and an icon drawable.
 */
public class NavigationItem {
    private String title;
    private int icon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
