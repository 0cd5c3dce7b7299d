package com.bralador.frm.modeling.core.market.util;

/** Helpers for text written to the log. */
public class LogUtils {

  /**
   * Static helpers only. The constructor throws so that even a reflective call cannot create an
   * instance.
   */
  private LogUtils() {
    throw new AssertionError();
  }

  /**
   * Replaces every carriage return and every line feed with an underscore, so the text stays on
   * one log line.
   *
   * @param text the text to log
   * @return the text with each CR and each LF replaced by '_'
   */
  public static String replaceCRLFWithUnderscore(String text) {
    return text.replace('\r', '_').replace('\n', '_');
  }
}
