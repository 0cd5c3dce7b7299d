/*
 * Checks how Option parses put/call text and formats itself. Only the exact upper-case names are
 * accepted: lower-case text yields null, and unrecognised text leaves the earlier value in place,
 * as the PUT-then-other step shows.
 */
package com.bralador.frm.modeling.core.utils.quoteplant.optionchains;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class OptionTest {

    @Test
    void putCallParsesOnlyExactText() {
        Option option = new Option();
        option.setStrikePrice(105.0);
        option.setPutCall("put");
        assertNull(option.getPutCall());
        option.setPutCall("CALL");
        assertEquals(Option.PUT_CALL.CALL, option.getPutCall());
        option.setPutCall("PUT");
        option.setPutCall("other");
        assertEquals(Option.PUT_CALL.PUT, option.getPutCall());
        assertTrue(option.toString().contains("putCall = 'PUT'"));
        // toString is expected to end with the quoted strike price field.
        assertTrue(option.toString().endsWith("strikePrice = '105.0'}"));
    }
}
