package com.nordaro.hljapp.customer.bean.GsonBean;

/**
 * Alipay's result text; parsed but not read, the status comes from PayResult.
 */
public class AlipayResultGson {
}
