/*
 * Gson model of one response that groups several shop summary parts. Under info2 it has orderNum,
 * with total, completed and not-completed counts; sales, with the string lists x and y; and the
 * item lists cplist and product. ProductBean also has a constructor taking an int myPic and a
 * hasShow flag, so entries can be built in code as well as parsed.
 */
package com.nordaro.hljapp.business.bean;

import java.util.List;

public class MyShopFragmentBean {

    private int flag;
    private String msg;
    /**
     * Only info2 is mapped; Gson skips any other keys in the response, such as an info key.
     */
    private Info2Bean info2;

    public int getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

    public Info2Bean getInfo2() {
        return info2;
    }

    public static class Info2Bean {

        private List<CplistBean> cplist;
        private OrderNumBean orderNum;
        private List<ProductBean> product;
        private SalesBean sales;

        public List<CplistBean> getCplist() {
            return cplist;
        }

        public OrderNumBean getOrderNum() {
            return orderNum;
        }

        public List<ProductBean> getProduct() {
            return product;
        }

        public SalesBean getSales() {
            return sales;
        }

        public static class OrderNumBean {

            /**
             * The counts are strings, so they need parsing before any arithmetic or comparison.
             */
            private String allOrderNum;
            private String compleNum;
            private String notCompleNum;

            public String getAllOrderNum() {
                return allOrderNum;
            }

            public String getCompleNum() {
                return compleNum;
            }

            public String getNotCompleNum() {
                return notCompleNum;
            }
        }

        public static class SalesBean {

            /**
             * Both lists hold strings; there are no setters, so they only carry parsed values.
             */
            private List<String> x;
            private List<String> y;

            public List<String> getX() {
                return x;
            }

            public List<String> getY() {
                return y;
            }
        }

        public static class CplistBean {

            private String agent_price;
            /**
             * bookings and fnumber are ints and read as 0 when missing, while the prices beside
             * them are strings.
             */
            private int bookings;
            private int fnumber;
            private String pname;
            private String pop_picture;
            private String product_id;
            private String unit_price;

            public String getAgent_price() {
                return agent_price;
            }

            public int getBookings() {
                return bookings;
            }

            public int getFnumber() {
                return fnumber;
            }

            public String getPname() {
                return pname;
            }

            public String getPop_picture() {
                return pop_picture;
            }

            public String getProduct_id() {
                return product_id;
            }

            public String getUnit_price() {
                return unit_price;
            }
        }

        public static class ProductBean {

            /**
             * There is no no-arg constructor, so Gson builds parsed entries without running the
             * one below. Parsed entries take myPic and hasShow from the JSON if present, and
             * otherwise 0 and false.
             */
            private int myPic;
            private String popPicture;
            private String productId;
            private String productName;
            private String quanTity;
            private String storeId;
            private String unitPrice;
            private boolean hasShow;

            /**
             * Leaves every string field null; only myPic and hasShow are set.
             */
            public ProductBean(int myPic, boolean hasShow) {
                this.myPic = myPic;
                this.hasShow = hasShow;
            }

            public int getMyPic() {
                return myPic;
            }

            public String getPopPicture() {
                return popPicture;
            }

            public String getProductId() {
                return productId;
            }

            public String getProductName() {
                return productName;
            }

            public String getQuanTity() {
                return quanTity;
            }

            public String getStoreId() {
                return storeId;
            }

            public String getUnitPrice() {
                return unitPrice;
            }

            /**
             * hasShow has no setter, so it keeps the value given at creation or by parsing.
             */
            public boolean isHasShow() {
                return hasShow;
            }
        }
    }
}
