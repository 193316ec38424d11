/*
 * A province with its cities nested inside it, so one answer gives the whole province-to-city
 * tree.
 */
package com.lorlaren.netlibrary.dtos;

import java.util.List;

/**
 * 省份及其城市
 */
public class Province {
    private String id;
    private String name;
    /**
     * Each entry is a full City with its own id, name and tel_code.
     */
    private List<City> city_list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<City> getCity_list() {
        return city_list;
    }

    public void setCity_list(List<City> city_list) {
        this.city_list = city_list;
    }
}
