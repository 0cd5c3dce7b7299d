/*
 * Runs a local HTTP server that demands Basic credentials with a domain-qualified user name. It
 * checks that the authenticator, given only the bare user name, still answers the challenge, so
 * the request returns 204. After a switch to explicit credentials, the JDK's NTLM callback must no
 * longer treat the URL as trusted for automatic login.
 */
package com.bralador.frm.modeling.core.utils.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpServer;

import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

import org.junit.jupiter.api.Test;

import sun.net.www.protocol.http.ntlm.NTLMAuthenticationCallback;

class NtlmAuthenticatorTest {

    @Test
    void answersTheServersChallengeWithTheDomainQualifiedUser() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        }).setAuthenticator(new BasicAuthenticator("corp") {
            @Override
            public boolean checkCredentials(String user, String password) {
                return user.equals("CORP-EXAMPLE\\alice") && password.equals("secret");
            }
        });
        server.start();
        NtlmAuthenticator authenticator = new NtlmAuthenticator("alice", "secret".toCharArray());
        // The default authenticator is shared by the whole JVM, so the finally block clears it and
        // stops the server whatever the outcome.
        Authenticator.setDefault(authenticator);
        try {
            URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            assertEquals(204, connection.getResponseCode());

            authenticator.useExplicitCredentials();
            assertFalse(NTLMAuthenticationCallback.getNTLMAuthenticationCallback().isTrustedSite(url));
        } finally {
            Authenticator.setDefault(null);
            server.stop(0);
        }
    }
}
