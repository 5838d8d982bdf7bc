/*
 * Part of the server stand-in (see PortalServer): the interfaces of the leader mailbox.
 */
package com.eldero.stub.server;

public class MailboxEndpoints {
	static void register(final PortalServer server) {
	}
}
