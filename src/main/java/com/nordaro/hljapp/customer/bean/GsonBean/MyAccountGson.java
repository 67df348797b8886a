/*
 * Wraps the account summary reply. OrderNumBean holds two parallel String lists, x and y, and
 * CategoryReteBean holds a total plus one amount per category. All values arrive by reflection;
 * nothing here computes or checks them.
 */
package com.nordaro.hljapp.customer.bean.GsonBean;

import java.util.List;

/**
 * 我的账户: order counts per period and spending per category.
 */
public class MyAccountGson {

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

        private OrderNumBean orderNum;
        private CategoryReteBean categoryRete;

        public OrderNumBean getOrderNum() {
            return orderNum;
        }

        public CategoryReteBean getCategoryRete() {
            return categoryRete;
        }

        public static class OrderNumBean {

            /**
             * x and y pair up by index, so x.get(i) belongs with y.get(i). Pairing only works
             * while both lists have the same length.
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

        public static class CategoryReteBean {

            /**
             * A reader dividing categoryNum by total gets a share, for example 25 / 200 = 0.125.
             * With total 0, double division gives NaN or Infinity rather than an exception.
             */
            private double total;
            private List<ListBean> list;

            public double getTotal() {
                return total;
            }

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {

                private String categoryName;
                private double categoryNum;

                public String getCategoryName() {
                    return categoryName;
                }

                public double getCategoryNum() {
                    return categoryNum;
                }
            }
        }
    }
}
