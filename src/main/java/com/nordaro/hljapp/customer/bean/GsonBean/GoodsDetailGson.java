/*
 * Holds a goods-detail result: a flag and message, a list of InfoBean product records and a list
 * of Info2Bean display rows. Each class is a plain mutable holder with getters and setters and no
 * logic or validation. Unset numbers read as 0, and unset strings and lists read as null. Every
 * class implements Serializable, so the whole graph down to each AppraisalListBean can go through
 * Java serialization together. Nothing here checks that info or info2 is non-null or non-empty, so
 * callers must check before indexing into them.
 */
package com.nordaro.hljapp.customer.bean.GsonBean;

import java.io.Serializable;
import java.util.List;

public class GoodsDetailGson implements Serializable {

    /**
     * This is a status number with no meaning enforced here; it is 0 until set.
     */
    private int flag;
    private String msg;
    /**
     * getInfo hands back this same list rather than a copy, so a caller that edits it changes this
     * object.
     */
    private List<InfoBean> info;
    private List<Info2Bean> info2;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public List<Info2Bean> getInfo2() {
        return info2;
    }

    public void setInfo2(List<Info2Bean> info2) {
        this.info2 = info2;
    }

    /**
     * It carries one row of three strings: a raw name plus a display name and a display value. No
     * lookup or pairing between rows happens here.
     */
    public static class Info2Bean implements Serializable {

        private String displayvalue;
        private String name;
        private String displayname;

        public String getDisplayvalue() {
            return displayvalue;
        }

        public void setDisplayvalue(String displayvalue) {
            this.displayvalue = displayvalue;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDisplayname() {
            return displayname;
        }

        public void setDisplayname(String displayname) {
            this.displayname = displayname;
        }
    }

    /**
     * This is one product record with prices, pictures, counts and its appraisal list. Nothing is
     * computed from these fields; for example, buyTotalCount and quanTity are separate ints that
     * nothing here relates.
     */
    public static class InfoBean implements Serializable {

        private int appraisalNum;
        private String productId;
        private String productName;
        private String productsArea;
        private String storeId;
        private String guige;

        private int buyTotalCount;

        private String popPicture1;
        private String popPicture2;
        private String popPicture3;
        private String popPicture4;
        private String popPicture5;

        /**
         * The four tier prices sit beside unitPrice and listPrice. This class chooses none of
         * them, so the caller must decide which price applies.
         */
        private double silver_prise;  //银牌价
        private double diamond_prise;  //钻石价格
        private double gold_prise;  //金牌价格
        private double ordinary_prise; //普通会员价格

        private String createTime;
        private String storeName;
        /**
         * These prices are doubles, so adding several can carry binary rounding error. For
         * example, 0.1 + 0.2 gives 0.30000000000000004, so round before display or comparison.
         */
        private double unitPrice;
        private double listPrice;
        private String product_no;

        /**
         * isFavorite is an int rather than a boolean, so callers compare it against a number; it
         * reads 0 when unset.
         */
        private int isFavorite;

        /**
         * The mixed-case name is kept in its accessors, getQuanTity and setQuanTity.
         */
        private int quanTity;

        private String unit;

        private List<AppraisalListBean> appraisalList;

        /**
         * The five numbered picture strings are independent; none is required, and any of them may
         * be null.
         */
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

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getPopPicture3() {
            return popPicture3;
        }

        public void setPopPicture3(String popPicture3) {
            this.popPicture3 = popPicture3;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public String getPopPicture4() {
            return popPicture4;
        }

        public void setPopPicture4(String popPicture4) {
            this.popPicture4 = popPicture4;
        }

        public double getSilver_prise() {
            return silver_prise;
        }

        public void setSilver_prise(double silver_prise) {
            this.silver_prise = silver_prise;
        }

        public double getOrdinary_prise() {
            return ordinary_prise;
        }

        public void setOrdinary_prise(double ordinary_prise) {
            this.ordinary_prise = ordinary_prise;
        }

        public double getUnitPrice() {
            return unitPrice;
        }

        public void setUnitPrice(double unitPrice) {
            this.unitPrice = unitPrice;
        }

        public double getListPrice() {
            return listPrice;
        }

        public void setListPrice(double listPrice) {
            this.listPrice = listPrice;
        }

        public String getProduct_no() {
            return product_no;
        }

        public void setProduct_no(String product_no) {
            this.product_no = product_no;
        }

        public String getPopPicture5() {
            return popPicture5;
        }

        public void setPopPicture5(String popPicture5) {
            this.popPicture5 = popPicture5;
        }

        public double getDiamond_prise() {
            return diamond_prise;
        }

        public void setDiamond_prise(double diamond_prise) {
            this.diamond_prise = diamond_prise;
        }

        public int getQuanTity() {
            return quanTity;
        }

        public void setQuanTity(int quanTity) {
            this.quanTity = quanTity;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public double getGold_prise() {
            return gold_prise;
        }

        public void setGold_prise(double gold_prise) {
            this.gold_prise = gold_prise;
        }

        public int getBuyTotalCount() {
            return buyTotalCount;
        }

        public void setBuyTotalCount(int buyTotalCount) {
            this.buyTotalCount = buyTotalCount;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public int getIsFavorite() {
            return isFavorite;
        }

        public void setIsFavorite(int isFavorite) {
            this.isFavorite = isFavorite;
        }

        public int getAppraisalNum() {
            return appraisalNum;
        }

        public void setAppraisalNum(int appraisalNum) {
            this.appraisalNum = appraisalNum;
        }

        /**
         * This reads a field declared further down. Java lets methods use instance fields declared
         * anywhere in the class, so declaration order does not matter here.
         */
        public String getPopPicture() {
            return popPicture;
        }

        public void setPopPicture(String popPicture) {
            this.popPicture = popPicture;
        }

        private String popPicture;//零售时所展示的图片

        public String getProductsArea() {
            return productsArea;
        }

        public void setProductsArea(String productsArea) {
            this.productsArea = productsArea;
        }

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getGuige() {
            return guige;
        }

        public void setGuige(String guige) {
            this.guige = guige;
        }


        /**
         * It returns the stored list itself and may return null when no appraisal list was set.
         */
        public List<AppraisalListBean> getAppraisalList() {
            return appraisalList;
        }

        public void setAppraisalList(List<AppraisalListBean> appraisalList) {
            this.appraisalList = appraisalList;
        }


        /**
         * This is one appraisal entry: the writer's details, a grade, a time string, a note and
         * three picture strings. productGrade has no range check here, and APP_TIME is kept as a
         * string that this class never parses.
         */
        public static class AppraisalListBean implements Serializable{

            private String mobile;
            private String nick_name;
            private int productGrade;
            /**
             * The upper-case name carries into the accessors, getAPP_TIME and setAPP_TIME.
             */
            private String APP_TIME;
            private String note;
            /**
             * pic1 to pic3 are independent strings, so an entry may have any of them null.
             */
            private String pic3;
            private String pic2;
            private String pic1;

            public String getPic1() {
                return pic1;
            }

            public void setPic1(String pic1) {
                this.pic1 = pic1;
            }

            public String getNick_name() {
                return nick_name;
            }

            public void setNick_name(String nick_name) {
                this.nick_name = nick_name;
            }

            public String getAPP_TIME() {
                return APP_TIME;
            }

            public void setAPP_TIME(String APP_TIME) {
                this.APP_TIME = APP_TIME;
            }

            public int getProductGrade() {
                return productGrade;
            }

            public void setProductGrade(int productGrade) {
                this.productGrade = productGrade;
            }

            public String getNote() {
                return note;
            }

            public void setNote(String note) {
                this.note = note;
            }

            public String getPic3() {
                return pic3;
            }

            public void setPic3(String pic3) {
                this.pic3 = pic3;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getPic2() {
                return pic2;
            }

            public void setPic2(String pic2) {
                this.pic2 = pic2;
            }
        }
    }
}
