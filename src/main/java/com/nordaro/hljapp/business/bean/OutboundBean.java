/*
 * Holds one boolean selection flag that starts false and changes only through setSelect.
 */
package com.nordaro.hljapp.business.bean;

public class OutboundBean {
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
