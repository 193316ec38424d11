/*
 * Two city lists from one answer, the popular ones and all of them; either list is null when its
 * key is absent.
 */
package com.lorlaren.netlibrary.dtos;

import java.util.List;

/**
 * 热门城市及全部城市
 */
public class HotCityList {
    /**
     * Field names must stay hot_city_list and city_list to match the JSON keys.
     */
    private List<City> hot_city_list;
    private List<City> city_list;

    public List<City> getHot_city_list() {
        return hot_city_list;
    }

    public void setHot_city_list(List<City> hot_city_list) {
        this.hot_city_list = hot_city_list;
    }

    public List<City> getCity_list() {
        return city_list;
    }

    public void setCity_list(List<City> city_list) {
        this.city_list = city_list;
    }
}
