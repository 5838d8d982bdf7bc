/*
 * Part of the server stand-in (see PortalServer): the interfaces of the shop.
 */
package com.eldero.stub.server;

public class ShopEndpoints {
	static void register(final PortalServer server) {
	}
}
