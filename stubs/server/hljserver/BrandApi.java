/*
 * Part of the stand-in server (see HljServer): the endpoints of the brand (supplier) screens.
 */
package hljserver;

class BrandApi {

    static void register() {
    }
}
