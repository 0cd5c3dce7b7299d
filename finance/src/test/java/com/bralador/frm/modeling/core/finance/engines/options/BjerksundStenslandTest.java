/*
 * Checks the three risk-neutral density overloads against a lognormal reference from Apache
 * Commons Math. The density per log strike must equal the discounted terminal density at the
 * strike times the strike.
 */
package com.bralador.frm.modeling.core.finance.engines.options;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.apache.commons.math3.distribution.LogNormalDistribution;
import org.junit.jupiter.api.Test;

class BjerksundStenslandTest {

    @Test
    void densityIsTheDiscountedLognormalDensityPerLogStrike() {
        double spot = 100;
        double strike = 110;
        double t = 0.5;
        double r = 0.04;
        double q = 0.01;
        double sigma = 0.25;
        // ln S_T ~ N(ln S + (r - q - sigma^2 / 2) t, sigma^2 t)
        LogNormalDistribution terminal = new LogNormalDistribution(Math.log(spot) + (r - q - sigma * sigma / 2) * t, sigma * Math.sqrt(t));
        // Multiplying by the strike turns a density in S_T into a density in ln S_T, and exp(-r t)
        // discounts it.
        double expected = Math.exp(-r * t) * strike * terminal.density(strike);
        assertEquals(expected, BjerksundStensland.getRiskNeutralDensity(spot, strike, t, r, q, sigma), 1e-12);
        // The same inputs go in through the parameter object, in the order spot, strike, sigma, t,
        // a false flag, q, r.
        assertEquals(expected, BjerksundStensland.getRiskNeutralDensity(new OptionPricingParameters(spot, strike, sigma, t, false, q, r)), 1e-12);
        // The log-moneyness overload takes no q, and its reference mean drops r - q, giving ln S -
        // sigma^2 t / 2.
        LogNormalDistribution noCarry = new LogNormalDistribution(Math.log(spot) - sigma * sigma / 2 * t, sigma * Math.sqrt(t));
        assertEquals(Math.exp(-r * t) * strike * noCarry.density(strike),
                BjerksundStensland.getRiskNeutralDensity(Math.log(spot / strike), t, r, sigma), 1e-12);
    }
}
