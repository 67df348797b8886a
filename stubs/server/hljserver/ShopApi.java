/*
 * Part of the stand-in server (see HljServer): the endpoints of the shop home and buying-from-brands screens.
 */
package hljserver;

class ShopApi {

    static void register() {
    }
}
