/*
 * Checks an Ornstein-Uhlenbeck process against its closed-form moments, drift and diffusion. With
 * zero reversion it must behave as Brownian motion.
 */
package com.bralador.frm.modeling.core.math.process;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class OrnsteinUhlenbeckProcessTest {

    @Test
    void momentsFollowTheClosedForm() {
        // The arguments are reversion speed 1, volatility 0.2, start 0.5 and long-run mean 0.1.
        OrnsteinUhlenbeckProcess process = new OrnsteinUhlenbeckProcess(1.0, 0.2, 0.5, 0.1);
        // sigma^2 / (2 theta) * (1 - exp(-2 theta dt)) = 0.02 * (1 - e^-2)
        assertEquals(0.017293294335267745, process.getVariance(0, 0.5, 1.0), 1e-15);
        assertEquals(Math.sqrt(0.017293294335267745), process.getStdDeviation(0, 0.5, 1.0), 1e-15);
        // Over a step of 2 the mean decays from 0.5 towards 0.1: 0.1 + (0.5 - 0.1) e^-2.
        assertEquals(0.1 + 0.4 * Math.exp(-2.0), process.getExpectation(0, 0.5, 2.0), 1e-15);
        // The drift is speed times (mean - value): 1 * (0.1 - 0.5) = -0.4.
        assertEquals(-0.4, process.getDrift(0, 0.5), 1e-15);
        assertEquals(0.2, process.getDiffusion(0, 0.5));
        assertEquals(0.5, process.getStartPoint());
    }

    @Test
    void negligibleReversionIsBrownianMotion() {
        OrnsteinUhlenbeckProcess process = new OrnsteinUhlenbeckProcess(0.0, 0.2, 0.5, 0.1);
        // With speed 0 the variance is sigma^2 dt = 0.04 * 3, and the expectation stays at the
        // value 0.5.
        assertEquals(0.04 * 3.0, process.getVariance(0, 0.5, 3.0), 1e-15);
        assertEquals(0.5, process.getExpectation(0, 0.5, 3.0), 1e-15);
    }
}
