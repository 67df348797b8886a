/*
 * Carries five strings that are all supplied together through the only constructor and then read
 * or replaced one at a time; with no no-argument constructor, each instance starts from
 * caller-supplied values, null allowed. Every field is a String, so Java serialization covers the
 * whole state.
 */
package com.nordaro.hljapp.business.bean;

import java.io.Serializable;

public class ProductShelvesParamBean implements Serializable {
    private String string0;
    private String scj;
    private String shangcj;
    private String kcl;
    private String spbh;

    public ProductShelvesParamBean(String string0, String scj, String shangcj, String kcl, String spbh) {
        this.string0 = string0;
        this.scj = scj;
        this.shangcj = shangcj;
        this.kcl = kcl;
        this.spbh = spbh;
    }

    public String getString0() {
        return string0;
    }

    public void setString0(String string0) {
        this.string0 = string0;
    }

    /**
     * getString1 and setString1 read and write scj, as getString3 and getString4 do for kcl and
     * spbh; shangcj keeps getShangcj, so no getString2 exists.
     */
    public String getString1() {
        return scj;
    }

    public void setString1(String scj) {
        this.scj = scj;
    }

    public String getShangcj() {
        return shangcj;
    }

    public void setShangcj(String shangcj) {
        this.shangcj = shangcj;
    }

    public String getString3() {
        return kcl;
    }

    public void setString3(String kcl) {
        this.kcl = kcl;
    }

    public String getString4() {
        return spbh;
    }

    public void setString4(String spbh) {
        this.spbh = spbh;
    }
}
