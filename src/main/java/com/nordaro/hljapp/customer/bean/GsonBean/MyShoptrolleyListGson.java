/*
 * Wraps the cart reply. info holds one InfoBean per store, and each pairs a StoreInfoBean with
 * that store's ProductListBean rows. Every field is private with a getter only, so values come
 * from reflective parsing. StoreInfoBean and ProductListBean are Serializable on their own, but
 * InfoBean is not.
 */
package com.nordaro.hljapp.customer.bean.GsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车: goods grouped by store.
 */
public class MyShoptrolleyListGson {

    private int flag;
    private String msg;
    private List<InfoBean> info;

    public int getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    /**
     * InfoBean does not implement Serializable, so Java serialization of a whole InfoBean throws
     * NotSerializableException. Its StoreInfoBean or individual product rows can still be
     * serialized separately.
     */
    public static class InfoBean {

        private StoreInfoBean storeInfo;
        private List<ProductListBean> productList;

        public StoreInfoBean getStoreInfo() {
            return storeInfo;
        }

        public List<ProductListBean> getProductList() {
            return productList;
        }

        public static class StoreInfoBean implements Serializable {

            /**
             * storeid is all lower case here, while other replies use storeId. With a
             * name-matching mapper these are different keys.
             */
            private String storeid;
            private String storeName;

            public String getStoreid() {
                return storeid;
            }

            public String getStoreName() {
                return storeName;
            }
        }

        public static class ProductListBean implements Serializable {

            /**
             * Each row has its own uuid, separate from productid. Nothing here ties the two
             * together.
             */
            private String uuid;
            private String productid;
            private String product_no;
            private String productName;
            private String popPicture;
            private String model_category;
            private double unitprice;
            private int quantity;
            /**
             * totalprice is parsed from the reply, not computed from unitprice and quantity.
             * Recomputing it in double arithmetic can differ; for example, 1.1 × 3 gives
             * 3.3000000000000003.
             */
            private double totalprice;
            /**
             * kuCunNum is an int, so a missing key leaves it at 0.
             */
            private int kuCunNum;

            public String getUuid() {
                return uuid;
            }

            public String getProductid() {
                return productid;
            }

            public String getProduct_no() {
                return product_no;
            }

            public String getProductName() {
                return productName;
            }

            public String getPopPicture() {
                return popPicture;
            }

            public String getModel_category() {
                return model_category;
            }

            public double getUnitprice() {
                return unitprice;
            }

            public int getQuantity() {
                return quantity;
            }

            public double getTotalprice() {
                return totalprice;
            }

            public int getKuCunNum() {
                return kuCunNum;
            }
        }
    }
}
