/*
 * Resolves the user's home directory from one environment variable picked by operating system,
 * HOME on Unix-like systems and HOMESHARE on every other system, and returns null with a warning
 * when that variable is unset or empty.
 */
package com.bralador.frm.modeling.core.utils.common;

import org.apache.commons.lang3.SystemUtils;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Useful helper methods for paths. */
public class PathHelpers {

  private PathHelpers() {
    // Throws even when called reflectively, keeping the class static-only.
    throw new IllegalStateException("Cannot instantiate static utility class.");
  }

  private static final Logger logger = LoggerFactory.getLogger(PathHelpers.class);

  // Get OS-specific home directory using HOME or HOMESHARE environment variables
  public static @Nullable String getHomeDirectory() {
    logger.debug("Looking for OS-specific home directory using HOME or HOMESHARE environment variables.");
    String home =
        (SystemUtils.IS_OS_UNIX)
            ? System.getenv("HOME")
            : System.getenv("HOMESHARE");

    // An empty value is treated the same as an unset one, so callers only ever get a non-empty
    // string or null.
    if ((home != null) && !home.isEmpty()) {
      return home;
    } else {
      logger.warn("HOME (or HOMESHARE for Windows OS) environment variable is not set!");
      return null;
    }
  }

}
