/*
 * Wraps the login reply: flag and msg give the status and InfoBean holds the user's details.
 * Unlike most replies here, every field has a public setter, so code can also build or change one
 * by hand as well as receive it from parsing.
 */
package com.nordaro.hljapp.customer.bean.GsonBean;

/**
 * 登录
 */
public class LoginGson {

    private int flag;
    private String msg;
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

    public static class InfoBean {
        /**
         * type is a String, so comparisons must use equals.
         */
        private String type;
        private String name;
        private String touxiang;
        private String vipgrade;
        /**
         * rainbowId is a long, so values above 2147483647 still fit. Cast to an int, such a value
         * would wrap around to a wrong number.
         */
        private long rainbowId;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTouxiang() {
            return touxiang;
        }

        public void setTouxiang(String touxiang) {
            this.touxiang = touxiang;
        }

        public String getVipgrade() {
            return vipgrade;
        }

        public void setVipgrade(String vipgrade) {
            this.vipgrade = vipgrade;
        }

        public long getRainbowId() {
            return rainbowId;
        }

        public void setRainbowId(long rainbowId) {
            this.rainbowId = rainbowId;
        }
    }
}
