package com.nordaro.hljapp.customer.bean;

/**
 * One option button of the goods attribute picker, with its current background and text colour.
 */
public class GoodsdtailSelectShuxingBean {

    private String name;
    private int backGrund;
    private int textColor;

    public String getName() {
        return name;
    }

    public int getBackGrund() {
        return backGrund;
    }

    public void setBackGrund(int backGrund) {
        this.backGrund = backGrund;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
