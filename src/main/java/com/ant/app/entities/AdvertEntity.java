package com.ant.app.entities;

/**
 * One advert of the splash: its picture, and the page a tap on it opens.
 */
public class AdvertEntity {
    private String pic;
    private String url;

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }
}
