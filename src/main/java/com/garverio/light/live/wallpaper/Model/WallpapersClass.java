/*
 * Holds one wallpaper entry from the catalogue, filled field by field through setters. Only
 * image_id, new_icon and image_url have getters, so the other three fields can be written but not
 * read back from outside the class.
 */
package com.garverio.light.live.wallpaper.Model;

/**
 * One catalogue wallpaper as parsed from the server's JSON.
 */
public class WallpapersClass {
    private String image_id;
    private String type;
    /**
     * CategoryOneAdapterTest expects the value 1 to show the new badge, while 0 and 2 leave it
     * hidden.
     */
    private int new_icon;
    private String image_title;
    private String downloads;
    private String image_url;

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getNew_icon() {
        return new_icon;
    }

    public void setNew_icon(int new_icon) {
        this.new_icon = new_icon;
    }

    public void setImage_title(String image_title) {
        this.image_title = image_title;
    }

    public void setDownloads(String downloads) {
        this.downloads = downloads;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
