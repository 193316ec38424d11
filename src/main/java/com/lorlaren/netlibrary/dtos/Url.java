/*
 * A single page address, read from a JSON object with one url key.
 */
package com.lorlaren.netlibrary.dtos;

/**
 * H5页面地址
 */
public class Url {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
