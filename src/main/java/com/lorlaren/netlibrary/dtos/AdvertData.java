/*
 * Carries the starting advert: an image address and a link address, which Gson reads from fields
 * whose names match the JSON keys.
 */
package com.lorlaren.netlibrary.dtos;

/**
 * 启动广告
 */
public class AdvertData {
    private String img_url;
    private String link_url;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }
}
