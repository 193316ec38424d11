/*
 * One city as the backend sends it. Gson fills the fields by name, so they must keep the JSON
 * keys' snake_case spelling.
 */
package com.lorlaren.netlibrary.dtos;

/**
 * 城市及其电话区号
 */
public class City {
    private String id;
    private String name;
    /**
     * Kept as text, so a leading zero, as in "0755", survives.
     */
    private String tel_code;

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

    public String getTel_code() {
        return tel_code;
    }

    public void setTel_code(String tel_code) {
        this.tel_code = tel_code;
    }
}
