package com.pellalix.refcomp.constants;

/**
 * Server address and HTTP timeouts.
 */
public class HttpGetConstast {

	// The server is chosen by the refcomp.server setting; without it the local stand-in is used.
	public static final String BASE_ADDRESS = System.getProperty("refcomp.server", "http://localhost:18080");

	// 连接超时，毫秒
	public static final int CONNECT_TIMEOUT = 10000;
	// 读取超时，毫秒
	public static final int SOCKET_TIMEOUT = 20000;
}
