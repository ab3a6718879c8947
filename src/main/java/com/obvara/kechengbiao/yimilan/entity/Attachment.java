/*
 * Mutable holder for a single image URL string, used in every attachment list.
 */
package com.obvara.kechengbiao.yimilan.entity;

/**
 * des:附件(图片)
 */
public class Attachment {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
