/*
 * Sends one request to an authentication server over TCP and returns the reply bytes. send sets
 * the read timeout, connects using the same timeout, writes the message, keeps whatever a single
 * read returns, and closes the socket in every case, so each instance serves one send call.
 */
package com.zalrotix.softpos;

import com.zalrotix.utils.common.StringUtils;

import logging.AppLoggerFactory;
import logging.AppLogger;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

public class AuthServerClient {

    private static final AppLogger LOG = AppLoggerFactory.getLogger(AuthServerClient.class);

    /**
     * Reply buffer; a reply longer than 4096 bytes, or one split across several reads, is cut to
     * what the first read returned.
     */
    private final byte[] BUFFER = new byte[4096];

    private final Socket socket;
    private final int timeout;
    private final String host;
    private final int port;

    public AuthServerClient(String host, int port, int timeout) {
        this.host = host;
        this.port = port;
        this.timeout = timeout;
        this.socket = new Socket();
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    public byte[] send(final byte[] message) throws IOException {
        try {
            socket.setSoTimeout(timeout);
            LOG.logWarnArgs("Connecting to auth server: {}:{}", host, port);
            socket.connect(new InetSocketAddress(host, port), timeout);
            socket.getOutputStream().write(message);
            int size = socket.getInputStream().read(BUFFER);
            // read returns -1 at end of stream, and Math.max turns that into an empty array rather
            // than a negative copy length.
            byte[] response = Arrays.copyOf(BUFFER, Math.max(size, 0));
            LOG.logWarnArgs("Received {} bytes: {}", size, StringUtils.convertBytesToHex(response));
            return response;
        } finally {
            socket.close();
        }
    }
}
