/*
 * Part of the stand-in server (see HljServer): the endpoints of the customer screens.
 */
package hljserver;

class CustomerApi {

    static void register() {
    }
}
