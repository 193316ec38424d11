/*
 * Plain mutable holder for an app's details and version-update data, with one getter and setter
 * per field and no logic or validation. AppInfoSPUtil saves and reloads instances as JSON through
 * JsonConverter. Renaming a field or accessor may therefore stop JSON that was already saved from
 * loading, depending on how JsonConverter maps names. Every field is a String and starts as null.
 */
package com.lorlaren.netlibrary.dtos;

/**
 * App详情及版本更新信息
 */
public class AppInfo {
    private String app_logo;
    private String id;
    private String app_identifier;
    /**
     * Held as text, so any ordering of versions needs parsing by the caller; string comparison
     * would put "10" before "9".
     */
    private String app_version;
    private String app_url;
    private String app_name_cn;
    private String app_desc;
    private String app_title;
    private String app_date;
    private String share_url;
    /**
     * A String rather than a boolean, so callers compare its text with equals.
     */
    private String is_publish;
    /**
     * The only field AppInfoSPUtil.getAppInfo fills in when stored data cannot be read.
     */
    private String app_tel;

    public String getApp_logo() {
        return app_logo;
    }

    public void setApp_logo(String app_logo) {
        this.app_logo = app_logo;
    }

    public String getApp_url() {
        return app_url;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public String getApp_date() {
        return app_date;
    }

    public void setApp_date(String app_date) {
        this.app_date = app_date;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getApp_title() {
        return app_title;
    }

    public void setApp_title(String app_title) {
        this.app_title = app_title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getApp_desc() {
        return app_desc;
    }

    public void setApp_desc(String app_desc) {
        this.app_desc = app_desc;
    }

    public String getApp_identifier() {
        return app_identifier;
    }

    public void setApp_identifier(String app_identifier) {
        this.app_identifier = app_identifier;
    }

    public String getApp_name_cn() {
        return app_name_cn;
    }

    public void setApp_name_cn(String app_name_cn) {
        this.app_name_cn = app_name_cn;
    }

    public String getIs_publish() {
        return is_publish;
    }

    public void setIs_publish(String is_publish) {
        this.is_publish = is_publish;
    }

    public String getApp_tel() {
        return app_tel;
    }

    public void setApp_tel(String app_tel) {
        this.app_tel = app_tel;
    }
}
