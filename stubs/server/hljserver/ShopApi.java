/*
 * Part of the stand-in server (see HljServer): the endpoints of the shop (and clerk) screens.
 */
package hljserver;

class ShopApi {

    static void register() {
    }
}
