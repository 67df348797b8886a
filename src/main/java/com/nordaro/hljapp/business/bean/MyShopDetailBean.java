/*
 * Holds a result made of an int flag, a message string and two lists: one of product records
 * (InfoBean) and one of four-count records (Info2Bean). Every class here is a plain mutable
 * holder: fields are filled only through setters and read back unchanged through getters, with no
 * validation, no computed values and no defaults beyond Java's zero values. Lists are stored by
 * reference, so the bean and whoever supplied or fetched a list share the same object. The nested
 * classes are static, so product and count records can be created and used without an outer
 * instance.
 */
package com.nordaro.hljapp.business.bean;

import java.util.List;

/**
 * Nothing is set at construction: a fresh instance has flag 0, msg null and both lists null, so
 * readers must check for null before iterating either list.
 */
public class MyShopDetailBean {

    /**
     * Plain int with no checks; 0 is both the default and a storable value, so an unset flag
     * cannot be told apart from a flag set to 0.
     */
    private int flag;
    private String msg;
    /**
     * Stays null until setInfo is called; there is no empty-list default, so a loop such as for
     * (InfoBean b : getInfo()) throws NullPointerException on a fresh bean.
     */
    private List<InfoBean> info;
    /**
     * Same rule as info: null until setInfo2, and the list may hold any number of Info2Bean
     * entries, including none.
     */
    private List<Info2Bean> info2;

    public int getFlag() {
        return flag;
    }

    /**
     * No validation: any int, negative included, is stored.
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing elements through the
     * result changes this bean's contents.
     */
    public List<InfoBean> getInfo() {
        return info;
    }

    /**
     * Keeps the caller's reference without copying; later changes the caller makes to that list
     * show up here, and null is accepted and simply stored.
     */
    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * Same sharing as getInfo: the returned list is the bean's own.
     */
    public List<Info2Bean> getInfo2() {
        return info2;
    }

    /**
     * Stores the reference as given, null included, with no copy and no check on its elements.
     */
    public void setInfo2(List<Info2Bean> info2) {
        this.info2 = info2;
    }

    /**
     * Groups four independent int counts; nothing here sums them, orders them or keeps them
     * non-negative, and each reads 0 until its setter runs.
     */
    public static class Info2Bean {

        /**
         * ordinary, gold, diamonds and silver are plain ints; no link to InfoBean's price fields
         * is made in code.
         */
        private int ordinary;
        private int gold;
        private int diamonds;
        private int silver;

        public int getOrdinary() {
            return ordinary;
        }

        /**
         * Any int is stored, negatives included; the other three setters behave the same way.
         */
        public void setOrdinary(int ordinary) {
            this.ordinary = ordinary;
        }

        public int getGold() {
            return gold;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }

        public int getDiamonds() {
            return diamonds;
        }

        public void setDiamonds(int diamonds) {
            this.diamonds = diamonds;
        }

        public int getSilver() {
            return silver;
        }

        public void setSilver(int silver) {
            this.silver = silver;
        }
    }

    /**
     * Flat record of one product: identifiers and names, several double prices, int counts, six
     * picture strings and forty extension slots. Many fields are typed Object, so they accept any
     * value and return it untyped; callers must test with instanceof before casting, or a wrong
     * guess throws ClassCastException.
     */
    public static class InfoBean {

        private String productId;
        private String productName;
        /**
         * Prices are binary double values, so arithmetic is inexact: adding 0.1 and 0.2 yields
         * 0.30000000000000004, which a total shown to users has to round.
         */
        private double unitPrice;
        private double listPrice;
        /**
         * Typed Object, so setNote takes anything and getNote returns it unconverted; a String
         * placed here must be cast back, e.g. (String) getNote(), and a non-String value makes
         * that cast fail.
         */
        private Object note;
        /**
         * The four *_prise fields are independent doubles; nothing here derives them from
         * unitPrice or listPrice or keeps them consistent with each other, and each is 0.0 until
         * set.
         */
        private double ordinary_prise;
        private double gold_prise;
        private double silver_prise;
        private double diamond_prise;
        /**
         * Typed Object while createTime is a String, so the two times cannot be compared directly
         * without first converting updataTime.
         */
        private Object updataTime;
        private Object description;
        /**
         * InfoBean's own info field, a single Object, unrelated to the outer class's info list of
         * InfoBean entries despite the shared name.
         */
        private Object info;
        /**
         * Stored as text with no parsing; String.compareTo is lexicographic, so sorting by this
         * field gives time order only if every value uses one fixed-width format.
         */
        private String createTime;
        private String storeId;
        private Object brand;
        private String unit;
        private String productsArea;
        private Object barCode;
        private Object privateAreas;
        private Object userLevel;
        /**
         * appUserCount is typed Object although the other counts are int, so its value cannot be
         * used in arithmetic without a type check and a conversion.
         */
        private Object appUserCount;
        /**
         * buyTotalCount, quanTity and status are ints that default to 0, so a record where the
         * value was never set looks the same as one set to 0.
         */
        private int buyTotalCount;
        private int quanTity;
        private int status;
        /**
         * checkStatus is text while status is an int; the two are stored separately and nothing
         * here relates one to the other.
         */
        private String checkStatus;
        private String mainCategory;
        /**
         * templateId, tpValue1 and tpValue2 are Object fields this class never reads itself; their
         * content is whatever the caller stores.
         */
        private Object templateId;
        private String searchKey;
        private Object tpValue1;
        private Object tpValue2;
        /**
         * product_no is a String separate from productId; nothing here keeps the two in step.
         */
        private String product_no;
        /**
         * popPicture through popPicture5 are six separate strings, each null until set; code that
         * gathers them into a list must skip nulls itself, as no collection view exists here.
         */
        private String popPicture;
        private String popPicture1;
        private String popPicture2;
        private String popPicture3;
        private String popPicture4;
        private String popPicture5;
        private String db_status;
        /**
         * Int with no link to quanTity in this class: no comparison or alert is computed here.
         */
        private int stock_warning;
        /**
         * ext_fileld1 to ext_fileld20 are String slots with matching String accessors; this class
         * gives them no meaning and only stores and returns them.
         */
        private String ext_fileld1;
        private String ext_fileld2;
        private String ext_fileld3;
        private String ext_fileld4;
        private String ext_fileld5;
        private String ext_fileld6;
        private String ext_fileld7;
        private String ext_fileld8;
        private String ext_fileld9;
        private String ext_fileld10;
        private String ext_fileld11;
        private String ext_fileld12;
        private String ext_fileld13;
        private String ext_fileld14;
        private String ext_fileld15;
        private String ext_fileld16;
        private String ext_fileld17;
        private String ext_fileld18;
        private String ext_fileld19;
        private String ext_fileld20;
        /**
         * ext_fileld21 to ext_fileld40 switch to Object, so values read from these twenty slots
         * need a type check before use, unlike slots 1 to 20.
         */
        private Object ext_fileld21;
        private Object ext_fileld22;
        private Object ext_fileld23;
        private Object ext_fileld24;
        private Object ext_fileld25;
        private Object ext_fileld26;
        private Object ext_fileld27;
        private Object ext_fileld28;
        private Object ext_fileld29;
        private Object ext_fileld30;
        private Object ext_fileld31;
        private Object ext_fileld32;
        private Object ext_fileld33;
        private Object ext_fileld34;
        private Object ext_fileld35;
        private Object ext_fileld36;
        private Object ext_fileld37;
        private Object ext_fileld38;
        private Object ext_fileld39;
        private Object ext_fileld40;

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public double getUnitPrice() {
            return unitPrice;
        }

        /**
         * Stores any double unchecked, including negatives, NaN and infinities; the same holds for
         * every price setter in this class.
         */
        public void setUnitPrice(double unitPrice) {
            this.unitPrice = unitPrice;
        }

        public double getListPrice() {
            return listPrice;
        }

        public void setListPrice(double listPrice) {
            this.listPrice = listPrice;
        }

        /**
         * Returns whatever object was stored, or null if setNote was never called.
         */
        public Object getNote() {
            return note;
        }

        public void setNote(Object note) {
            this.note = note;
        }

        /**
         * Returns the stored double directly; 0.0 means either unset or explicitly zero.
         */
        public double getOrdinary_prise() {
            return ordinary_prise;
        }

        public void setOrdinary_prise(double ordinary_prise) {
            this.ordinary_prise = ordinary_prise;
        }

        public double getGold_prise() {
            return gold_prise;
        }

        public void setGold_prise(double gold_prise) {
            this.gold_prise = gold_prise;
        }

        public double getSilver_prise() {
            return silver_prise;
        }

        public void setSilver_prise(double silver_prise) {
            this.silver_prise = silver_prise;
        }

        public double getDiamond_prise() {
            return diamond_prise;
        }

        public void setDiamond_prise(double diamond_prise) {
            this.diamond_prise = diamond_prise;
        }

        public Object getUpdataTime() {
            return updataTime;
        }

        public void setUpdataTime(Object updataTime) {
            this.updataTime = updataTime;
        }

        public Object getDescription() {
            return description;
        }

        public void setDescription(Object description) {
            this.description = description;
        }

        /**
         * Returns Object, not a list: this accessor belongs to InfoBean and is unrelated to
         * MyShopDetailBean.getInfo, which returns List<InfoBean>.
         */
        public Object getInfo() {
            return info;
        }

        public void setInfo(Object info) {
            this.info = info;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public Object getBrand() {
            return brand;
        }

        public void setBrand(Object brand) {
            this.brand = brand;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getProductsArea() {
            return productsArea;
        }

        public void setProductsArea(String productsArea) {
            this.productsArea = productsArea;
        }

        public Object getBarCode() {
            return barCode;
        }

        public void setBarCode(Object barCode) {
            this.barCode = barCode;
        }

        public Object getPrivateAreas() {
            return privateAreas;
        }

        public void setPrivateAreas(Object privateAreas) {
            this.privateAreas = privateAreas;
        }

        public Object getUserLevel() {
            return userLevel;
        }

        public void setUserLevel(Object userLevel) {
            this.userLevel = userLevel;
        }

        public Object getAppUserCount() {
            return appUserCount;
        }

        public void setAppUserCount(Object appUserCount) {
            this.appUserCount = appUserCount;
        }

        public int getBuyTotalCount() {
            return buyTotalCount;
        }

        public void setBuyTotalCount(int buyTotalCount) {
            this.buyTotalCount = buyTotalCount;
        }

        /**
         * Returns the stored count as an int, 0 when unset; no stock arithmetic is done in this
         * class.
         */
        public int getQuanTity() {
            return quanTity;
        }

        /**
         * Any int is accepted, including negatives; nothing clamps the count at 0.
         */
        public void setQuanTity(int quanTity) {
            this.quanTity = quanTity;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCheckStatus() {
            return checkStatus;
        }

        public void setCheckStatus(String checkStatus) {
            this.checkStatus = checkStatus;
        }

        public String getMainCategory() {
            return mainCategory;
        }

        public void setMainCategory(String mainCategory) {
            this.mainCategory = mainCategory;
        }

        public Object getTemplateId() {
            return templateId;
        }

        public void setTemplateId(Object templateId) {
            this.templateId = templateId;
        }

        public String getSearchKey() {
            return searchKey;
        }

        public void setSearchKey(String searchKey) {
            this.searchKey = searchKey;
        }

        public Object getTpValue1() {
            return tpValue1;
        }

        public void setTpValue1(Object tpValue1) {
            this.tpValue1 = tpValue1;
        }

        public Object getTpValue2() {
            return tpValue2;
        }

        public void setTpValue2(Object tpValue2) {
            this.tpValue2 = tpValue2;
        }

        public String getProduct_no() {
            return product_no;
        }

        public void setProduct_no(String product_no) {
            this.product_no = product_no;
        }

        /**
         * Returns the raw stored string, possibly null or empty; no URL or path building happens
         * here.
         */
        public String getPopPicture() {
            return popPicture;
        }

        public void setPopPicture(String popPicture) {
            this.popPicture = popPicture;
        }

        public String getPopPicture1() {
            return popPicture1;
        }

        public void setPopPicture1(String popPicture1) {
            this.popPicture1 = popPicture1;
        }

        public String getPopPicture2() {
            return popPicture2;
        }

        public void setPopPicture2(String popPicture2) {
            this.popPicture2 = popPicture2;
        }

        public String getPopPicture3() {
            return popPicture3;
        }

        public void setPopPicture3(String popPicture3) {
            this.popPicture3 = popPicture3;
        }

        public String getPopPicture4() {
            return popPicture4;
        }

        public void setPopPicture4(String popPicture4) {
            this.popPicture4 = popPicture4;
        }

        public String getPopPicture5() {
            return popPicture5;
        }

        public void setPopPicture5(String popPicture5) {
            this.popPicture5 = popPicture5;
        }

        public String getDb_status() {
            return db_status;
        }

        public void setDb_status(String db_status) {
            this.db_status = db_status;
        }

        public int getStock_warning() {
            return stock_warning;
        }

        /**
         * Stored without checks; setting it above or below quanTity triggers nothing here.
         */
        public void setStock_warning(int stock_warning) {
            this.stock_warning = stock_warning;
        }

        public String getExt_fileld1() {
            return ext_fileld1;
        }

        /**
         * Like every ext slot setter, this only assigns; passing null clears the slot.
         */
        public void setExt_fileld1(String ext_fileld1) {
            this.ext_fileld1 = ext_fileld1;
        }

        public String getExt_fileld2() {
            return ext_fileld2;
        }

        public void setExt_fileld2(String ext_fileld2) {
            this.ext_fileld2 = ext_fileld2;
        }

        public String getExt_fileld3() {
            return ext_fileld3;
        }

        public void setExt_fileld3(String ext_fileld3) {
            this.ext_fileld3 = ext_fileld3;
        }

        public String getExt_fileld4() {
            return ext_fileld4;
        }

        public void setExt_fileld4(String ext_fileld4) {
            this.ext_fileld4 = ext_fileld4;
        }

        public String getExt_fileld5() {
            return ext_fileld5;
        }

        public void setExt_fileld5(String ext_fileld5) {
            this.ext_fileld5 = ext_fileld5;
        }

        public String getExt_fileld6() {
            return ext_fileld6;
        }

        public void setExt_fileld6(String ext_fileld6) {
            this.ext_fileld6 = ext_fileld6;
        }

        public String getExt_fileld7() {
            return ext_fileld7;
        }

        public void setExt_fileld7(String ext_fileld7) {
            this.ext_fileld7 = ext_fileld7;
        }

        public String getExt_fileld8() {
            return ext_fileld8;
        }

        public void setExt_fileld8(String ext_fileld8) {
            this.ext_fileld8 = ext_fileld8;
        }

        public String getExt_fileld9() {
            return ext_fileld9;
        }

        public void setExt_fileld9(String ext_fileld9) {
            this.ext_fileld9 = ext_fileld9;
        }

        public String getExt_fileld10() {
            return ext_fileld10;
        }

        public void setExt_fileld10(String ext_fileld10) {
            this.ext_fileld10 = ext_fileld10;
        }

        public String getExt_fileld11() {
            return ext_fileld11;
        }

        public void setExt_fileld11(String ext_fileld11) {
            this.ext_fileld11 = ext_fileld11;
        }

        public String getExt_fileld12() {
            return ext_fileld12;
        }

        public void setExt_fileld12(String ext_fileld12) {
            this.ext_fileld12 = ext_fileld12;
        }

        public String getExt_fileld13() {
            return ext_fileld13;
        }

        public void setExt_fileld13(String ext_fileld13) {
            this.ext_fileld13 = ext_fileld13;
        }

        public String getExt_fileld14() {
            return ext_fileld14;
        }

        public void setExt_fileld14(String ext_fileld14) {
            this.ext_fileld14 = ext_fileld14;
        }

        public String getExt_fileld15() {
            return ext_fileld15;
        }

        public void setExt_fileld15(String ext_fileld15) {
            this.ext_fileld15 = ext_fileld15;
        }

        public String getExt_fileld16() {
            return ext_fileld16;
        }

        public void setExt_fileld16(String ext_fileld16) {
            this.ext_fileld16 = ext_fileld16;
        }

        public String getExt_fileld17() {
            return ext_fileld17;
        }

        public void setExt_fileld17(String ext_fileld17) {
            this.ext_fileld17 = ext_fileld17;
        }

        public String getExt_fileld18() {
            return ext_fileld18;
        }

        public void setExt_fileld18(String ext_fileld18) {
            this.ext_fileld18 = ext_fileld18;
        }

        public String getExt_fileld19() {
            return ext_fileld19;
        }

        public void setExt_fileld19(String ext_fileld19) {
            this.ext_fileld19 = ext_fileld19;
        }

        public String getExt_fileld20() {
            return ext_fileld20;
        }

        public void setExt_fileld20(String ext_fileld20) {
            this.ext_fileld20 = ext_fileld20;
        }

        /**
         * From slot 21 on, the getter returns Object; a caller expecting text must check
         * instanceof String before casting.
         */
        public Object getExt_fileld21() {
            return ext_fileld21;
        }

        public void setExt_fileld21(Object ext_fileld21) {
            this.ext_fileld21 = ext_fileld21;
        }

        public Object getExt_fileld22() {
            return ext_fileld22;
        }

        public void setExt_fileld22(Object ext_fileld22) {
            this.ext_fileld22 = ext_fileld22;
        }

        public Object getExt_fileld23() {
            return ext_fileld23;
        }

        public void setExt_fileld23(Object ext_fileld23) {
            this.ext_fileld23 = ext_fileld23;
        }

        public Object getExt_fileld24() {
            return ext_fileld24;
        }

        public void setExt_fileld24(Object ext_fileld24) {
            this.ext_fileld24 = ext_fileld24;
        }

        public Object getExt_fileld25() {
            return ext_fileld25;
        }

        public void setExt_fileld25(Object ext_fileld25) {
            this.ext_fileld25 = ext_fileld25;
        }

        public Object getExt_fileld26() {
            return ext_fileld26;
        }

        public void setExt_fileld26(Object ext_fileld26) {
            this.ext_fileld26 = ext_fileld26;
        }

        public Object getExt_fileld27() {
            return ext_fileld27;
        }

        public void setExt_fileld27(Object ext_fileld27) {
            this.ext_fileld27 = ext_fileld27;
        }

        public Object getExt_fileld28() {
            return ext_fileld28;
        }

        public void setExt_fileld28(Object ext_fileld28) {
            this.ext_fileld28 = ext_fileld28;
        }

        public Object getExt_fileld29() {
            return ext_fileld29;
        }

        public void setExt_fileld29(Object ext_fileld29) {
            this.ext_fileld29 = ext_fileld29;
        }

        public Object getExt_fileld30() {
            return ext_fileld30;
        }

        public void setExt_fileld30(Object ext_fileld30) {
            this.ext_fileld30 = ext_fileld30;
        }

        public Object getExt_fileld31() {
            return ext_fileld31;
        }

        public void setExt_fileld31(Object ext_fileld31) {
            this.ext_fileld31 = ext_fileld31;
        }

        public Object getExt_fileld32() {
            return ext_fileld32;
        }

        public void setExt_fileld32(Object ext_fileld32) {
            this.ext_fileld32 = ext_fileld32;
        }

        public Object getExt_fileld33() {
            return ext_fileld33;
        }

        public void setExt_fileld33(Object ext_fileld33) {
            this.ext_fileld33 = ext_fileld33;
        }

        public Object getExt_fileld34() {
            return ext_fileld34;
        }

        public void setExt_fileld34(Object ext_fileld34) {
            this.ext_fileld34 = ext_fileld34;
        }

        public Object getExt_fileld35() {
            return ext_fileld35;
        }

        public void setExt_fileld35(Object ext_fileld35) {
            this.ext_fileld35 = ext_fileld35;
        }

        public Object getExt_fileld36() {
            return ext_fileld36;
        }

        public void setExt_fileld36(Object ext_fileld36) {
            this.ext_fileld36 = ext_fileld36;
        }

        public Object getExt_fileld37() {
            return ext_fileld37;
        }

        public void setExt_fileld37(Object ext_fileld37) {
            this.ext_fileld37 = ext_fileld37;
        }

        public Object getExt_fileld38() {
            return ext_fileld38;
        }

        public void setExt_fileld38(Object ext_fileld38) {
            this.ext_fileld38 = ext_fileld38;
        }

        public Object getExt_fileld39() {
            return ext_fileld39;
        }

        public void setExt_fileld39(Object ext_fileld39) {
            this.ext_fileld39 = ext_fileld39;
        }

        public Object getExt_fileld40() {
            return ext_fileld40;
        }

        /**
         * Last extension slot; the class has no accessors beyond ext_fileld40, so adding a slot
         * means adding a field and both its accessors.
         */
        public void setExt_fileld40(Object ext_fileld40) {
            this.ext_fileld40 = ext_fileld40;
        }
    }
}
