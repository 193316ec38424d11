/*
 * An area option with an id and a display name, read from a JSON array of such objects.
 */
package com.lorlaren.netlibrary.dtos;

/**
 * 房屋面积选项
 */
public class HouseArea {
    private String id;
    private String name;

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
}
