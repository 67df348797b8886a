package com.nordaro.hljapp.business.bean;

/**
 * The same answer as MyGongyingshangGson (brands with their stores).
 */
public class MyYaoqingGysKyqGson extends MyGongyingshangGson {
}
