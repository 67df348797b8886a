/*
 * Groups one store's info with a list of its goods, each of which carries its own check flag. The
 * store flag and the goods flags are separate mutable booleans. Nothing here keeps them in step,
 * so code that toggles one level must update the other itself.
 */
package com.nordaro.hljapp.customer.bean;

import com.nordaro.hljapp.customer.bean.GsonBean.MyShoptrolleyListGson;

import java.io.Serializable;
import java.util.List;

public class CustermShoptrolleyBean implements Serializable{

    private boolean isStoreCheck;

    private MyShoptrolleyListGson.InfoBean.StoreInfoBean storeInfo;

    private List<GoodsBean> goodsList;

    /**
     * Keeps the given references as they are. The list is not copied, so later changes to the
     * caller's list show through getGoodsList, and a null list stays null.
     */
    public CustermShoptrolleyBean(boolean isStoreCheck, MyShoptrolleyListGson.InfoBean.StoreInfoBean storeInfo, List<GoodsBean> goodsList){
        this.isStoreCheck = isStoreCheck;
        this.storeInfo = storeInfo;
        this.goodsList = goodsList;
    }


    public boolean isStoreCheck() {
        return isStoreCheck;
    }

    public void setStoreCheck(boolean storeCheck) {
        isStoreCheck = storeCheck;
    }

    public MyShoptrolleyListGson.InfoBean.StoreInfoBean getStoreInfo() {
        return storeInfo;
    }

    public void setStoreInfo(MyShoptrolleyListGson.InfoBean.StoreInfoBean storeInfo) {
        this.storeInfo = storeInfo;
    }

    public List<GoodsBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsBean> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Pairs one product record with a check flag that is independent of the enclosing store's
     * flag.
     */
    public static class GoodsBean implements Serializable{

        private boolean isGoodsCheck;

        private MyShoptrolleyListGson.InfoBean.ProductListBean goodsInfo;

        /**
         * It implements Serializable like the outer class, so a goods list can be serialized with
         * its store entry, provided the referenced product type is serializable too.
         */
        public GoodsBean(boolean isGoodsCheck, MyShoptrolleyListGson.InfoBean.ProductListBean goodsInfo) {
            this.isGoodsCheck = isGoodsCheck;
            this.goodsInfo = goodsInfo;
        }

        public boolean isGoodsCheck() {
            return isGoodsCheck;
        }

        public void setGoodsCheck(boolean goodsCheck) {
            isGoodsCheck = goodsCheck;
        }

        public MyShoptrolleyListGson.InfoBean.ProductListBean getGoodsInfo() {
            return goodsInfo;
        }

        public void setGoodsInfo(MyShoptrolleyListGson.InfoBean.ProductListBean goodsInfo) {
            this.goodsInfo = goodsInfo;
        }
    }



}
