/*
 * Part of the server stand-in (see PortalServer): the interfaces of the public funds and social insurance queries.
 */
package com.eldero.stub.server;

public class FundsEndpoints {
	static void register(final PortalServer server) {
	}
}
