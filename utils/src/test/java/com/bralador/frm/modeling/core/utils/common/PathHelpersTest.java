/*
 * Checks that PathHelpers reports the HOME environment variable as the home directory, and null
 * when HOME is unset or empty.
 */
package com.bralador.frm.modeling.core.utils.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PathHelpersTest {

    @Test
    void homeDirectoryComesFromHomeOnUnix() {
        String home = System.getenv("HOME");
        assertEquals(home == null || home.isEmpty() ? null : home, PathHelpers.getHomeDirectory());
    }
}
