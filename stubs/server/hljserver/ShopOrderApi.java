/*
 * Part of the stand-in server (see HljServer): the endpoints of the shop customer-order, printing and finance (with the wallet s_mine_* ones) screens.
 */
package hljserver;

class ShopOrderApi {

    static void register() {
    }
}
