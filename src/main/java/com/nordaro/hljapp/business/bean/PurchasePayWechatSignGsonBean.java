/*
 * Models a response with a flag, a message and an info object that nests one SignBean of eight
 * strings: appid, mch_id, nonce_str, prepay_id, packageValue, timeStamp, sign and newSign. Reading
 * a value takes getInfo().getSign() and then a getter, and either step can return null.
 */
package com.nordaro.hljapp.business.bean;

public class PurchasePayWechatSignGsonBean {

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

        private SignBean sign;

        public SignBean getSign() {
            return sign;
        }

        public static class SignBean {

            private String appid;
            private String mch_id;
            /**
             * sign and newSign are two separate strings, and nothing here derives one from the
             * other.
             */
            private String newSign;
            private String nonce_str;
            private String packageValue;
            private String prepay_id;
            private String sign;
            /**
             * timeStamp is a String, not a number, so it is read exactly as given.
             */
            private String timeStamp;

            public String getAppid() {
                return appid;
            }

            public String getMch_id() {
                return mch_id;
            }

            public String getNewSign() {
                return newSign;
            }

            public String getNonce_str() {
                return nonce_str;
            }

            public String getPackageValue() {
                return packageValue;
            }

            public String getPrepay_id() {
                return prepay_id;
            }

            public String getSign() {
                return sign;
            }

            public String getTimeStamp() {
                return timeStamp;
            }
        }
    }
}
