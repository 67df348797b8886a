/*
 * Holds a nested tree of plain data: an outer object with flag, msg and one InfoBean, where
 * InfoBean carries price, count, picture, certificate and store fields plus three lists of
 * cpListListBean and one list of SameProListBean. Every member is a private field behind a getter
 * and setter that store or return the value as given, with no checks, defaults or derived values.
 * The outer class and both nested levels implement Serializable, so a whole tree can go through
 * Java object serialization provided every object it reaches is also serializable.
 */
package com.nordaro.hljapp.business.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Uses the implicit no-argument constructor, so a new instance has flag 0 and null msg and info
 * until setters run. No serialVersionUID is declared, so Java derives one from the class shape;
 * adding, removing or retyping fields or public methods changes it, and bytes written before the
 * change then fail to read back with InvalidClassException. The same holds for each nested class.
 */
public class PurchaseGoodsDetailBean implements Serializable{

    /**
     * Plain int, so an unset value reads as 0 and cannot be told apart from an explicit 0; no
     * values are checked here.
     */
    private int flag;
    private String msg;
    /**
     * Null until setInfo is called, so chained reads such as getInfo().getProductId() throw
     * NullPointerException on an instance whose info was never filled.
     */
    private InfoBean info;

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

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * Static nested, so it holds no reference to an outer PurchaseGoodsDetailBean and can be
     * created, passed and serialized on its own. All primitive fields start at 0 or false and all
     * object and list fields at null.
     */
    public static class InfoBean implements Serializable{

        private String feature;
        /**
         * cert_status and the three qualification_certificate strings are stored independently;
         * nothing here ties a status value to which certificates are set.
         */
        private String cert_status;
        private String popPicture;
        private String qualification_certificate;
        /**
         * The numbered price and count fields (pfprice1, pfprice2, pifanum1, pifanum2, fnumber1,
         * fnumber2) are independent; no setter keeps any relation between them, such as an order
         * of values.
         */
        private double pfprice1;
        private double pfprice2;
        private int bigQuanTity;
        /**
         * refer_price, unitPrice and agent_price are separate doubles; none is computed from
         * another, so each must be set on its own.
         */
        private double refer_price;
        private int pifanum1;
        private int fnumber1;
        private int fnumber2;
        private int pifanum2;
        private String spec;
        private String productId;
        private String productName;
        private String storeId;
        private String productsArea;
        private double unitPrice;
        private int bookings;
        private double agent_price;
        /**
         * The five numbered picture strings and popPicture are unrelated slots; nothing collects
         * them into a list or skips null ones, so readers must test each.
         */
        private String popPicture1;
        private String popPicture2;
        private String popPicture3;
        private String popPicture4;
        private String popPicture5;
        private String unit;
        /**
         * mobile holds a single string, separate from the iphoneNum list; setting one does not
         * touch the other.
         */
        private String mobile;
        private String storeName;
        private int fnumber;
        /**
         * The three cp lists share the element type cpListListBean but are separate references;
         * setting one leaves the others untouched, and each stays null until its setter runs.
         */
        private List<cpListListBean> cpList;
        private List<cpListListBean> cpList1;
        private List<cpListListBean> cpList2;
        /**
         * Its accessors are isIsHasPro and setIsHasPro, so JavaBeans introspection reports the
         * property as isHasPro rather than hasPro.
         */
        private boolean isHasPro;
        private List<SameProListBean> sameProList;
        /**
         * Held as long, so values beyond the int range fit; unset it reads as 0.
         */
        private long    rainBowid;
        private String guige;
        /**
         * Plain int with default 0; no set of allowed values is enforced.
         */
        private int status;
        /**
         * Typed as Object, so it may hold any value; when this bean is serialized the held object
         * must itself be Serializable or writeObject throws NotSerializableException.
         */
        private Object product_no;
        /**
         * A list of strings kept by reference; no format is checked on its entries.
         */
        private List<String> iphoneNum;
        private String qualification_certificate2;
        private String qualification_certificate3;
        private int visitcount;

        public int getVisitcount() {
            return visitcount;
        }

        public void setVisitcount(int visitcount) {
            this.visitcount = visitcount;
        }

        /**
         * Returns the stored list itself, not a copy, so adding to or clearing the returned list
         * changes this bean; the same holds for every list getter here.
         */
        public List<cpListListBean> getCpList1() {
            return cpList1;
        }

        /**
         * Keeps the caller's list object, so later changes the caller makes to that list show
         * through this bean.
         */
        public void setCpList1(List<cpListListBean> cpList1) {
            this.cpList1 = cpList1;
        }

        public List<cpListListBean> getCpList2() {
            return cpList2;
        }

        public void setCpList2(List<cpListListBean> cpList2) {
            this.cpList2 = cpList2;
        }

        public int getPifanum1() {
            return pifanum1;
        }

        public void setPifanum1(int pifanum1) {
            this.pifanum1 = pifanum1;
        }

        public int getPifanum2() {
            return pifanum2;
        }

        public void setPifanum2(int pifanum2) {
            this.pifanum2 = pifanum2;
        }

        public double getPfprice1() {
            return pfprice1;
        }

        public void setPfprice1(double pfprice1) {
            this.pfprice1 = pfprice1;
        }

        public double getPfprice2() {
            return pfprice2;
        }

        public void setPfprice2(double pfprice2) {
            this.pfprice2 = pfprice2;
        }

        public int getFnumber1() {
            return fnumber1;
        }

        public void setFnumber1(int fnumber1) {
            this.fnumber1 = fnumber1;
        }

        public int getFnumber2() {
            return fnumber2;
        }

        public void setFnumber2(int fnumber2) {
            this.fnumber2 = fnumber2;
        }

        public String getFeature() {
            return feature;
        }

        public void setFeature(String feature) {
            this.feature = feature;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getPopPicture1() {
            return popPicture1;
        }

        public void setPopPicture1(String popPicture1) {
            this.popPicture1 = popPicture1;
        }

        public String getSpec() {
            return spec;
        }

        public void setSpec(String spec) {
            this.spec = spec;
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

        public String getQualification_certificate3() {
            return qualification_certificate3;
        }

        public void setQualification_certificate3(String qualification_certificate3) {
            this.qualification_certificate3 = qualification_certificate3;
        }

        public boolean isIsHasPro() {
            return isHasPro;
        }

        public void setIsHasPro(boolean isHasPro) {
            this.isHasPro = isHasPro;
        }

        public String getQualification_certificate() {
            return qualification_certificate;
        }

        public void setQualification_certificate(String qualification_certificate) {
            this.qualification_certificate = qualification_certificate;
        }

        public double getUnitPrice() {
            return unitPrice;
        }

        public void setUnitPrice(double unitPrice) {
            this.unitPrice = unitPrice;
        }

        public String getPopPicture5() {
            return popPicture5;
        }

        public void setPopPicture5(String popPicture5) {
            this.popPicture5 = popPicture5;
        }

        public int getBigQuanTity() {
            return bigQuanTity;
        }

        public void setBigQuanTity(int bigQuanTity) {
            this.bigQuanTity = bigQuanTity;
        }

        public String getQualification_certificate2() {
            return qualification_certificate2;
        }

        public void setQualification_certificate2(String qualification_certificate2) {
            this.qualification_certificate2 = qualification_certificate2;
        }

        public String getPopPicture() {
            return popPicture;
        }

        public void setPopPicture(String popPicture) {
            this.popPicture = popPicture;
        }

        public String getProductsArea() {
            return productsArea;
        }

        public void setProductsArea(String productsArea) {
            this.productsArea = productsArea;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Returns the raw Object; callers must cast to the type they expect, and a wrong cast
         * fails at run time with ClassCastException.
         */
        public Object getProduct_no() {
            return product_no;
        }

        public void setProduct_no(Object product_no) {
            this.product_no = product_no;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getCert_status() {
            return cert_status;
        }

        public void setCert_status(String cert_status) {
            this.cert_status = cert_status;
        }

        public double getRefer_price() {
            return refer_price;
        }

        public void setRefer_price(double refer_price) {
            this.refer_price = refer_price;
        }

        /**
         * guige and spec are separate fields with no link; setting one does not update the other.
         */
        public String getGuige() {
            return guige;
        }

        public void setGuige(String guige) {
            this.guige = guige;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public List<SameProListBean> getSameProList() {
            return sameProList;
        }

        /**
         * Stores the given list as is; a null argument clears the field, and no element is checked
         * or copied.
         */
        public void setSameProList(List<SameProListBean> sameProList) {
            this.sameProList = sameProList;
        }

        public List<String> getIphoneNum() {
            return iphoneNum;
        }

        public void setIphoneNum(List<String> iphoneNum) {
            this.iphoneNum = iphoneNum;
        }

        public int getBookings() {
            return bookings;
        }

        public void setBookings(int bookings) {
            this.bookings = bookings;
        }


        public int getFnumber() {
            return fnumber;
        }

        public void setFnumber(int fnumber) {
            this.fnumber = fnumber;
        }

        public double getAgent_price() {
            return agent_price;
        }

        public void setAgent_price(double agent_price) {
            this.agent_price = agent_price;
        }

        public List<cpListListBean> getCpList() {
            return cpList;
        }

        public void setCpList(List<cpListListBean> cpList) {
            this.cpList = cpList;
        }

        public long getRainBowid() {
            return rainBowid;
        }

        public void setRainBowid(long rainBowid) {
            this.rainBowid = rainBowid;
        }

        /**
         * Named in lower case and nested inside InfoBean, so outside code refers to it as
         * PurchaseGoodsDetailBean.InfoBean.cpListListBean. Each entry is a flat record of strings
         * and numbers, with no reference back to the InfoBean that lists it.
         */
        public static class cpListListBean implements Serializable{

            /**
             * cpsid and cpid are distinct string fields; nothing ties one to the other or checks
             * uniqueness across the list.
             */
            private String cpsid;
            /**
             * cpmoney is a double and cpnumber an int, while starnum, starfishnum and iscolonel
             * are kept as strings, so any numeric or yes/no reading of those three is left to the
             * caller.
             */
            private double cpmoney;
            /**
             * Kept as text; nothing here parses it or checks its format.
             */
            private String create_time;
            private String customer_id;
            private String customer_address;
            private String starfishnum;
            private int cpnumber;
            private String iscolonel;
            private String starnum;
            private String cpid;
            private String customer_name;

            public String getStarnum() {
                return starnum;
            }

            public void setStarnum(String starnum) {
                this.starnum = starnum;
            }

            public String getIscolonel() {
                return iscolonel;
            }

            public void setIscolonel(String iscolonel) {
                this.iscolonel = iscolonel;
            }

            public String getStarfishnum() {
                return starfishnum;
            }

            public void setStarfishnum(String starfishnum) {
                this.starfishnum = starfishnum;
            }

            public double getCpmoney() {
                return cpmoney;
            }

            public void setCpmoney(double cpmoney) {
                this.cpmoney = cpmoney;
            }

            public String getCustomer_address() {
                return customer_address;
            }

            public void setCustomer_address(String customer_address) {
                this.customer_address = customer_address;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getCpsid() {
                return cpsid;
            }

            public void setCpsid(String cpsid) {
                this.cpsid = cpsid;
            }

            public String getCustomer_name() {
                return customer_name;
            }

            public void setCustomer_name(String customer_name) {
                this.customer_name = customer_name;
            }

            public int getCpnumber() {
                return cpnumber;
            }

            public void setCpnumber(int cpnumber) {
                this.cpnumber = cpnumber;
            }

            public String getCpid() {
                return cpid;
            }

            public void setCpid(String cpid) {
                this.cpid = cpid;
            }

            public String getCustomer_id() {
                return customer_id;
            }

            public void setCustomer_id(String customer_id) {
                this.customer_id = customer_id;
            }
        }

        /**
         * Repeats most InfoBean price, count and picture fields under the same names, but has
         * ynumber, ynumber1 and ynumber2 where InfoBean has fnumber, fnumber1 and fnumber2, and
         * lacks store name, mobile and certificate fields. The two classes share no type, so
         * moving data between them means copying field by field. PurchaseGoodsSelectBean wraps one
         * of these entries.
         */
        public static class SameProListBean implements Serializable{

            private int status;
            private double agent_price;
            private double pfprice1;
            private double pfprice2;
            private int bigQuanTity;
            private String spec;
            private String productId;
            private String productName;
            private String storeId;
            private double refer_price;
            /**
             * Object-typed like InfoBean.product_no, with the same cast and serialization rule.
             */
            private Object product_no;
            private int pifanum1;
            /**
             * ynumber, ynumber1 and ynumber2 are independent ints that default to 0 when unset.
             */
            private int ynumber1;
            private int ynumber2;
            private int pifanum2;
            private double unitPrice;
            private int bookings;
            private String productsArea;
            private String popPicture;
            private String popPicture1;
            private String popPicture2;
            private String popPicture3;
            private String popPicture4;
            private String popPicture5;
            private int ynumber;
            private String guige;
            private String unit;
            /**
             * Accessors below only read or write their own field; none touches another field or
             * the enclosing InfoBean.
             */
            public int getPifanum1() {
                return pifanum1;
            }

            public void setPifanum1(int pifanum1) {
                this.pifanum1 = pifanum1;
            }

            public int getPifanum2() {
                return pifanum2;
            }

            public void setPifanum2(int pifanum2) {
                this.pifanum2 = pifanum2;
            }

            public int getYnumber1() {
                return ynumber1;
            }

            public void setYnumber1(int ynumber1) {
                this.ynumber1 = ynumber1;
            }

            public int getYnumber2() {
                return ynumber2;
            }

            public void setYnumber2(int ynumber2) {
                this.ynumber2 = ynumber2;
            }

            public double getPfprice1() {
                return pfprice1;
            }

            public void setPfprice1(double pfprice1) {
                this.pfprice1 = pfprice1;
            }

            public double getPfprice2() {
                return pfprice2;
            }

            public void setPfprice2(double pfprice2) {
                this.pfprice2 = pfprice2;
            }

            public String getSpec() {
                return spec;
            }

            public void setSpec(String spec) {
                this.spec = spec;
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

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public double getUnitPrice() {
                return unitPrice;
            }

            public void setUnitPrice(double unitPrice) {
                this.unitPrice = unitPrice;
            }

            public Object getProduct_no() {
                return product_no;
            }

            public void setProduct_no(Object product_no) {
                this.product_no = product_no;
            }

            public String getPopPicture5() {
                return popPicture5;
            }

            public void setPopPicture5(String popPicture5) {
                this.popPicture5 = popPicture5;
            }

            public int getBigQuanTity() {
                return bigQuanTity;
            }

            public void setBigQuanTity(int bigQuanTity) {
                this.bigQuanTity = bigQuanTity;
            }

            public String getProductId() {
                return productId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public double getRefer_price() {
                return refer_price;
            }

            public void setRefer_price(double refer_price) {
                this.refer_price = refer_price;
            }

            public String getGuige() {
                return guige;
            }

            public void setGuige(String guige) {
                this.guige = guige;
            }

            public String getPopPicture() {
                return popPicture;
            }

            public void setPopPicture(String popPicture) {
                this.popPicture = popPicture;
            }

            public String getStoreId() {
                return storeId;
            }

            public void setStoreId(String storeId) {
                this.storeId = storeId;
            }

            public String getProductsArea() {
                return productsArea;
            }

            public void setProductsArea(String productsArea) {
                this.productsArea = productsArea;
            }

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public int getYnumber() {
                return ynumber;
            }

            public void setYnumber(int ynumber) {
                this.ynumber = ynumber;
            }

            public double getAgent_price() {
                return agent_price;
            }

            public void setAgent_price(double agent_price) {
                this.agent_price = agent_price;
            }

            public int getBookings() {
                return bookings;
            }

            public void setBookings(int bookings) {
                this.bookings = bookings;
            }
        }
    }
}
