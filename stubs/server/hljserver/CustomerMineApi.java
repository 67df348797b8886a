/*
 * Part of the stand-in server (see HljServer): the endpoints of the customer mine-tab (orders, evaluations, collections, account, profile) screens.
 */
package hljserver;

class CustomerMineApi {

    static void register() {
    }
}
