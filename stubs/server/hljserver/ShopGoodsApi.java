/*
 * Part of the stand-in server (see HljServer): the endpoints of the shop goods, own shop, selling and people screens.
 */
package hljserver;

class ShopGoodsApi {

    static void register() {
    }
}
