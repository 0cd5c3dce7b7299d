/*
 * Checks real and complex Gamma at known points, including the reflection branch and a point off
 * the real axis.
 */
package com.bralador.frm.modeling.core.math.special;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.apache.commons.math3.complex.Complex;
import org.junit.jupiter.api.Test;

class GammaFunctionTest {

    @Test
    void realAndComplexGammaMatchKnownValues() {
        // Gamma(5) = 4! = 24.
        assertEquals(24.0, GammaFunction.gamma(5.0), 1e-12);
        Complex five = GammaFunction.complexGamma(GammaFunction.toComplex(5.0));
        assertEquals(24.0, five.getReal(), 1e-9);
        // A real argument passed through the complex path must give no imaginary part.
        assertEquals(0.0, five.getImaginary(), 1e-9);
        // Gamma(1/2) = sqrt(pi).
        assertEquals(Math.sqrt(Math.PI), GammaFunction.complexGamma(GammaFunction.toComplex(0.5)).getReal(), 1e-12);
        // Below one half the reflection formula is used: Gamma(0.2) = 4.5908437...
        assertEquals(4.5908437119988035, GammaFunction.complexGamma(GammaFunction.toComplex(0.2)).getReal(), 1e-10);
        // |Gamma(1 + i)|^2 = pi / sinh(pi)
        assertEquals(Math.PI / Math.sinh(Math.PI), Math.pow(GammaFunction.complexGamma(new Complex(1, 1)).abs(), 2), 1e-12);
    }
}
