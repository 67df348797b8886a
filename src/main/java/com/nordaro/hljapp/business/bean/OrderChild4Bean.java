/*
 * Declares an empty class: no fields and no methods beyond those inherited from Object.
 */
package com.nordaro.hljapp.business.bean;

public class OrderChild4Bean {
}
