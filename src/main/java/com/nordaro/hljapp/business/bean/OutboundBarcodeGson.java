/*
 * Models a response with a flag, a message and one info object that describes a single product and
 * its store. The info holds ids, names, a picture, an area, a unit, a stock_warning string, an
 * integer bigQuanTity and a double unitPrice.
 */
package com.nordaro.hljapp.business.bean;

public class OutboundBarcodeGson {

    private int flag;
    private String msg;
    private InfoBean info;

    public int getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        /**
         * An int, so a missing value reads as 0 rather than null, and callers cannot tell it apart
         * from a real zero.
         */
        private int bigQuanTity;
        private String popPicture;
        private String productId;
        private String productName;
        private String productsArea;
        private String stock_warning;
        private String storeId;
        private String storeName;
        private String unit;
        /**
         * A double, so a missing value reads as 0.0, while the string fields beside it read as
         * null.
         */
        private double unitPrice;

        public int getBigQuanTity() {
            return bigQuanTity;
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

        public String getProductsArea() {
            return productsArea;
        }

        public String getStock_warning() {
            return stock_warning;
        }

        public String getStoreId() {
            return storeId;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getUnit() {
            return unit;
        }

        public double getUnitPrice() {
            return unitPrice;
        }
    }
}
