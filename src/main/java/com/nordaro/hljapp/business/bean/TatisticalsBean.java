/*
 * Models a statistics response made of a flag, a message and an info object with four groups.
 * evaluationTJ holds a float list, membershipTJ holds four tier strings and a ranking list,
 * orderTJ holds paired x and y string lists, and productTJ is a list of category name and count
 * pairs. Callers walk from info down into each group, and any level may be null when absent.
 */
package com.nordaro.hljapp.business.bean;

import java.util.List;

public class TatisticalsBean {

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

        private EvaluationTJBean evaluationTJ;
        private MembershipTJBean membershipTJ;
        private OrderTJBean orderTJ;
        private List<ProductTJBean> productTJ;

        public EvaluationTJBean getEvaluationTJ() {
            return evaluationTJ;
        }

        public MembershipTJBean getMembershipTJ() {
            return membershipTJ;
        }

        public OrderTJBean getOrderTJ() {
            return orderTJ;
        }

        public List<ProductTJBean> getProductTJ() {
            return productTJ;
        }

        public static class EvaluationTJBean {

            /**
             * The elements are boxed Floats, so an element can be null, and unboxing it into a
             * float then throws NullPointerException.
             */
            private List<Float> y;

            public List<Float> getY() {
                return y;
            }
        }

        public static class MembershipTJBean {

            private String baiYin;
            private String huangJin;
            private String puTong;
            private List<RankingBean> ranking;
            private String zuanShi;

            public String getBaiYin() {
                return baiYin;
            }

            public String getHuangJin() {
                return huangJin;
            }

            public String getPuTong() {
                return puTong;
            }

            public List<RankingBean> getRanking() {
                return ranking;
            }

            public String getZuanShi() {
                return zuanShi;
            }

            public static class RankingBean {

                private String mobile;
                /**
                 * totalCost is a String, so sorting ranking by it compares text, and "9" sorts
                 * after "10".
                 */
                private String totalCost;
                private String userName;

                public String getMobile() {
                    return mobile;
                }

                public String getTotalCost() {
                    return totalCost;
                }

                public String getUserName() {
                    return userName;
                }
            }
        }

        public static class OrderTJBean {

            /**
             * x and y are separate lists, and nothing here checks that their lengths match. Code
             * that pairs x.get(i) with y.get(i) must guard against one list being shorter.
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

        public static class ProductTJBean {

            private String categoryName;
            /**
             * Counts are Strings such as "12", so summing them needs Integer.parseInt or similar
             * first.
             */
            private String categoryNum;

            public String getCategoryName() {
                return categoryName;
            }

            public String getCategoryNum() {
                return categoryNum;
            }
        }
    }
}
