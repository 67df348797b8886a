package com.nordaro.hljapp.business.bean;

/**
 * The same answer as OrderChild1Bean (order list rows).
 */
public class OrderChild6Bean extends OrderChild1Bean {
}
