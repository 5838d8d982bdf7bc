/*
 * Part of the server stand-in (see PortalServer): the interfaces of fact reports.
 */
package com.eldero.stub.server;

public class FactEndpoints {
	static void register(final PortalServer server) {
	}
}
