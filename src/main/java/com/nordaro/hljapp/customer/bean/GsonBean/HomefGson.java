/*
 * Holds a summary result: a flag and message around one InfoBean. That InfoBean carries order
 * counters in OrderNumBean, a list of NewOrderBean entries and a list of StoresBean records. Each
 * NewOrderBean pairs an OrderInfoBean with its ProductlistBean lines. Data only flows down through
 * getters and nothing is computed, so counters are never checked against the lists or against each
 * other. None of these classes implements Serializable, unlike GoodsDetailGson, so these instances
 * cannot go through Java serialization as they stand.
 */
package com.nordaro.hljapp.customer.bean.GsonBean;

import java.util.List;

public class HomefGson {

    /**
     * This is a status number with no meaning enforced here; it is 0 until set.
     */
    private int flag;
    private String msg;
    /**
     * This is a single object rather than a list, unlike info in GoodsDetailGson. It is null until
     * set, so callers must check before reading through it.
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
     * It holds three independent parts, and any of them may be null when the result did not
     * include it.
     */
    public static class InfoBean {

        private OrderNumBean orderNum;
        private List<NewOrderBean> newOrder;
        private List<StoresBean> stores;

        public OrderNumBean getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(OrderNumBean orderNum) {
            this.orderNum = orderNum;
        }

        public List<NewOrderBean> getNewOrder() {
            return newOrder;
        }

        public void setNewOrder(List<NewOrderBean> newOrder) {
            this.newOrder = newOrder;
        }

        public List<StoresBean> getStores() {
            return stores;
        }

        public void setStores(List<StoresBean> stores) {
            this.stores = stores;
        }

        /**
         * This holds three counters, each paired with a status string. allOrderNum is not derived
         * from the other two, so for example CompleNum 3 and notCompleNum 2 need not come with
         * allOrderNum 5.
         */
        public static class OrderNumBean {

            /**
             * CompleNum and CompleStatus begin with a capital letter while their accessors are
             * getCompleNum and getCompleStatus. The setters assign through this because their
             * parameters share the field names exactly.
             */
            private int CompleNum;
            private String CompleStatus;
            private int allOrderNum;
            private String allOrderStatus;
            private int notCompleNum;
            private String notCompleStatus;

            public int getNotCompleNum() {
                return notCompleNum;
            }

            public void setNotCompleNum(int notCompleNum) {
                this.notCompleNum = notCompleNum;
            }

            public String getAllOrderStatus() {
                return allOrderStatus;
            }

            public void setAllOrderStatus(String allOrderStatus) {
                this.allOrderStatus = allOrderStatus;
            }

            public int getCompleNum() {
                return CompleNum;
            }

            public void setCompleNum(int CompleNum) {
                this.CompleNum = CompleNum;
            }

            public String getNotCompleStatus() {
                return notCompleStatus;
            }

            public void setNotCompleStatus(String notCompleStatus) {
                this.notCompleStatus = notCompleStatus;
            }

            public int getAllOrderNum() {
                return allOrderNum;
            }

            public void setAllOrderNum(int allOrderNum) {
                this.allOrderNum = allOrderNum;
            }

            public String getCompleStatus() {
                return CompleStatus;
            }

            public void setCompleStatus(String CompleStatus) {
                this.CompleStatus = CompleStatus;
            }
        }

        /**
         * This is one order: header data in orderInfo and its product lines in productlist. The
         * two are set separately, so either may be null.
         */
        public static class NewOrderBean {

            private OrderInfoBean orderInfo;
            private List<ProductlistBean> productlist;

            public OrderInfoBean getOrderInfo() {
                return orderInfo;
            }

            public void setOrderInfo(OrderInfoBean orderInfo) {
                this.orderInfo = orderInfo;
            }

            public List<ProductlistBean> getProductlist() {
                return productlist;
            }

            public void setProductlist(List<ProductlistBean> productlist) {
                this.productlist = productlist;
            }

            /**
             * It holds the order header; orderId, orderTime and orderStatus are kept as raw
             * strings and never parsed here.
             */
            public static class OrderInfoBean {

                private String orderId;
                /**
                 * orderTotalCost is stored as given, not summed from the product lines. For
                 * example, two lines of productNum 2 at productUnitprice 1.5 add up to 6.0, but
                 * nothing here compares that with this value.
                 */
                private double orderTotalCost;
                private String orderTime;
                private String orderStatus;

                public String getOrderTime() {
                    return orderTime;
                }

                public void setOrderTime(String orderTime) {
                    this.orderTime = orderTime;
                }

                public String getOrderStatus() {
                    return orderStatus;
                }

                public void setOrderStatus(String orderStatus) {
                    this.orderStatus = orderStatus;
                }

                public String getOrderId() {
                    return orderId;
                }

                public void setOrderId(String orderId) {
                    this.orderId = orderId;
                }

                public double getOrderTotalCost() {
                    return orderTotalCost;
                }

                public void setOrderTotalCost(double orderTotalCost) {
                    this.orderTotalCost = orderTotalCost;
                }
            }

            /**
             * It holds one product line of an order, with name, picture, category, count, unit
             * price and id kept as given.
             */
            public static class ProductlistBean {

                private String productModelCateGory;
                private String productPic;
                /**
                 * productNum is an int that defaults to 0, and it has no lower bound here.
                 */
                private int productNum;
                private String productName;
                /**
                 * productUnitprice is a double, so a line total such as productNum times this
                 * value can show binary rounding error.
                 */
                private double productUnitprice;
                private String productId;

                public double getProductUnitprice() {
                    return productUnitprice;
                }

                public void setProductUnitprice(double productUnitprice) {
                    this.productUnitprice = productUnitprice;
                }

                public String getProductName() {
                    return productName;
                }

                public void setProductName(String productName) {
                    this.productName = productName;
                }

                public String getProductPic() {
                    return productPic;
                }

                public void setProductPic(String productPic) {
                    this.productPic = productPic;
                }

                public String getProductModelCateGory() {
                    return productModelCateGory;
                }

                public void setProductModelCateGory(String productModelCateGory) {
                    this.productModelCateGory = productModelCateGory;
                }

                public int getProductNum() {
                    return productNum;
                }

                public void setProductNum(int productNum) {
                    this.productNum = productNum;
                }

                public String getProductId() {
                    return productId;
                }

                public void setProductId(String productId) {
                    this.productId = productId;
                }
            }
        }

        /**
         * This is one store record with identity, account, contact and picture fields kept as raw
         * values. checkStatus is a string, so any status test is a string comparison.
         */
        public static class StoresBean {

            private String alipay_no;
            private String checkStatus;
            private String company_fullname;
            private String id_card;
            private String logo;
            private String main_category;
            /**
             * mixed_batch_price is a double that reads 0.0 when unset, which cannot be told apart
             * from an explicit zero.
             */
            private double mixed_batch_price;
            private String opening_account;
            private String opening_bank;
            private String popPic;
            /**
             * storeName and account_name are typed Object, so they hold whatever value is
             * assigned. Callers must cast them or call toString, and a null stays null.
             */
            private Object storeName;
            private Object account_name;
            private String weixin_no;

            /**
             * storeId is declared below its accessors, which Java allows for instance fields.
             */
            public String getStoreId() {
                return storeId;
            }

            public void setStoreId(String storeId) {
                this.storeId = storeId;
            }

            private String storeId;



            /**
             * It returns Object, so code that expects a String must check the runtime type first.
             */
            public Object getStoreName() {
                return storeName;
            }

            public void setStoreName(Object storeName) {
                this.storeName = storeName;
            }


            public String getCompany_fullname() {
                return company_fullname;
            }

            public void setCompany_fullname(String company_fullname) {
                this.company_fullname = company_fullname;
            }

            public String getPopPic() {
                return popPic;
            }

            public void setPopPic(String popPic) {
                this.popPic = popPic;
            }


            public String getCheckStatus() {
                return checkStatus;
            }

            public void setCheckStatus(String checkStatus) {
                this.checkStatus = checkStatus;
            }


            public String getWeixin_no() {
                return weixin_no;
            }

            public void setWeixin_no(String weixin_no) {
                this.weixin_no = weixin_no;
            }

            public String getAlipay_no() {
                return alipay_no;
            }

            public void setAlipay_no(String alipay_no) {
                this.alipay_no = alipay_no;
            }

            public String getId_card() {
                return id_card;
            }

            public void setId_card(String id_card) {
                this.id_card = id_card;
            }

            public String getMain_category() {
                return main_category;
            }

            public void setMain_category(String main_category) {
                this.main_category = main_category;
            }

            public double getMixed_batch_price() {
                return mixed_batch_price;
            }

            public void setMixed_batch_price(double mixed_batch_price) {
                this.mixed_batch_price = mixed_batch_price;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getOpening_account() {
                return opening_account;
            }

            public void setOpening_account(String opening_account) {
                this.opening_account = opening_account;
            }

            /**
             * It returns Object like getStoreName, so the same type check applies before use.
             */
            public Object getAccount_name() {
                return account_name;
            }

            public void setAccount_name(Object account_name) {
                this.account_name = account_name;
            }

            public String getOpening_bank() {
                return opening_bank;
            }

            public void setOpening_bank(String opening_bank) {
                this.opening_bank = opening_bank;
            }
        }
    }
}
