/*
 * Part of the server stand-in (see PortalServer): the interfaces of microblog, city list, mining search and classify search.
 */
package com.eldero.stub.server;

public class SearchEndpoints {
	static void register(final PortalServer server) {
	}
}
