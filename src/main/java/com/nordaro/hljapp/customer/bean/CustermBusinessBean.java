package com.nordaro.hljapp.customer.bean;

/**
 * One entry of the business grid: its title and icon.
 */
public class CustermBusinessBean {

    private String name;
    private int picture;

    public CustermBusinessBean(String name, int picture) {
        this.name = name;
        this.picture = picture;
    }

    public String getname() {
        return name;
    }

    public int getPicture() {
        return picture;
    }
}
