package com.bralador.frm.modeling.core.utils.net;

import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.URL;

import sun.net.www.protocol.http.ntlm.NTLMAuthenticationCallback;

/**
 * Answers authentication requests with the given user name qualified by a fixed domain.
 */
public final class NtlmAuthenticator extends Authenticator {

  private String username;
  private char[] password;

  private static final String DOMAIN = "CORP-EXAMPLE";

  public NtlmAuthenticator(String username, char[] password) {
    this.username = username;
    // The array is kept as given, not copied, so later changes the caller makes to it affect what
    // is returned.
    this.password = password;
  }

  /**
   * The callback is registered through a static method, so it is not tied to this instance and
   * stays in place until it is replaced.
   */
  public void useExplicitCredentials() {
    // Treat no site as trusted, so the logged-on user's credentials are never sent
    // transparently and the credentials given here are used instead.
    NTLMAuthenticationCallback.setNTLMAuthenticationCallback(
        new NTLMAuthenticationCallback() {
          @Override
          public boolean isTrustedSite(URL url) {
            return false;
          }
        });
  }

  @Override
  public PasswordAuthentication getPasswordAuthentication() {
    return new PasswordAuthentication(String.format("%s\\%s", DOMAIN, username), password);
  }
}
