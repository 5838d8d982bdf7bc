/*
 * Part of the server stand-in (see PortalServer): the interfaces of idea levy, online survey and phone directory.
 */
package com.eldero.stub.server;

public class PublicServiceEndpoints {
	static void register(final PortalServer server) {
	}
}
