package com.solmevo.r01f.util;

import java.net.URLConnection;

/**
 * Prepara la conexión para enviar una petición POST desde el cliente (no conecta todavía)
 */
class R01FClientHttpRequest {
	R01FClientHttpRequest(final URLConnection connection) {
		connection.setDoOutput(true);
	}
}
