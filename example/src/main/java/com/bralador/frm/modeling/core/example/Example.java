/*
 * Runs two separate demonstrations and prints their results. First, a five-year bond with a 5%
 * annual coupon, quoted at 102, is built through a factory that holds a par yield curve, an
 * actual/actual day count, a government-bond calendar and a following date roll. Its prices,
 * yield, duration and z-spread are then printed. Second, one option series of eleven strikes, with
 * bids, offers, implied vols, sizes and vegas, is packed into market inputs. SVI curve parameters
 * are fitted from those inputs, wrapped in a volatility curve, and the curve is read at two
 * strikes.
 */
package com.bralador.frm.modeling.core.example;

import com.bralador.frm.modeling.core.finance.curves.yieldcurve.ParYieldCurve;
import com.bralador.frm.modeling.core.finance.instruments.fixedincome.bonds.VanillaBond;
import com.bralador.frm.modeling.core.finance.instruments.fixedincome.bonds.VanillaBondFactory;
import com.bralador.frm.modeling.core.finance.time.calendar.ICalendar;
import com.bralador.frm.modeling.core.finance.time.calendar.USACalendar;
import com.bralador.frm.modeling.core.finance.time.daycountconventions.ActualActualAfb;
import com.bralador.frm.modeling.core.finance.time.period.PeriodGenerator;
import com.bralador.frm.modeling.core.market.util.MarketDataInputs;
import com.bralador.frm.modeling.core.market.volatility.curve.IVolatilityCurve;
import com.bralador.frm.modeling.core.market.volatility.curve.VolatilityCurveFactory;
import com.bralador.frm.modeling.core.market.volatility.curve.parameters.VolatilityCurveParametersFactory;
import com.bralador.frm.modeling.core.utils.common.primitive.pair.MutableDoublePair;

import java.time.LocalDate;
import java.util.Arrays;

/** Prices a vanilla bond on a par curve, then fits an SVI volatility curve to one option series. */
public final class Example {

    public static void main(String[] args) throws Exception {
        LocalDate today = LocalDate.of(2024, 1, 15);
        ParYieldCurve parCurve = new ParYieldCurve("par", today);
        // Each row is {tenor in years, par rate}. For example, {2, 0.034} means 3.4% at two years.
        double[][] parRates = {{0.5, 0.030}, {1, 0.032}, {2, 0.034}, {3, 0.036}, {4, 0.038}, {5, 0.040}};
        for (double[] point : parRates) {
            parCurve.addPoint(new MutableDoublePair(point[0], point[1]));
        }
        VanillaBondFactory bondFactory = new VanillaBondFactory(today, new ActualActualAfb(),
                new USACalendar(USACalendar.Market.GOVERNMENTBOND), ICalendar.DateRollConvention.FOLLOWING, parCurve);
        // The arguments are the maturity five years after today, a 0.05 coupon rate and a quote of
        // 102 per 100. The bond therefore trades above par.
        VanillaBond bond = bondFactory.createVanillaBond(LocalDate.of(2029, 1, 15), 0.05, 102.0, 1000, 1000,
                PeriodGenerator.Frequency.ANNUAL);
        // The reference date and maturity match those of the at-par case in VanillaBondTest, where
        // accrued interest is zero. The z-spread is printed to six places because it is a small
        // rate spread.
        System.out.printf("Bond: dirty %.4f, clean %.4f, YTM %.4f, duration %.4f, z-spread %.6f%n", bond.getDirtyPrice(),
                bond.getCleanPrice(), bond.getYTM(), bond.getDuration(), bond.getZSpread());

        double[] strikes = {70, 76, 82, 88, 94, 100, 106, 112, 118, 124, 130};
        // Every strike gets the same size, 10, and the same array is reused for all four sides.
        long[] sizes = new long[strikes.length];
        Arrays.fill(sizes, 10L);
        // Every strike gets a vega of 1.0, so the inputs weight no strike above another.
        double[] vegas = new double[strikes.length];
        Arrays.fill(vegas, 1.0);
        // A zero call bid at strike 130 and a zero put bid at strike 70 mark the deep
        // out-of-the-money ends. The implied vols fall from 0.3162 to a low of 0.1778 at strike
        // 106, then rise again.
        MarketDataInputs series = MarketDataInputs.builder()
                .setSeries("EXAMPLE 2024-04")
                .setStrikePrices(strikes)
                .setCallBids(new double[] {31.42, 25.78, 20.37, 15.12, 9.8, 4.14, 2.97, 2.37, 1.61, 0.95, 0.0})
                .setCallOffers(new double[] {31.52, 25.88, 20.47, 15.22, 9.9, 4.24, 3.07, 2.47, 1.71, 1.05, 0.62})
                .setPutBids(new double[] {0.0, 0.78, 1.37, 2.12, 2.8, 3.14, 7.97, 13.37, 18.61, 23.95, 29.52})
                .setPutOffers(new double[] {0.52, 0.88, 1.47, 2.22, 2.9, 3.24, 8.07, 13.47, 18.71, 24.05, 29.62})
                .setImpliedVolatilities(new double[] {0.3162, 0.2826, 0.2522, 0.225, 0.2017, 0.1849, 0.1778, 0.1791, 0.1843, 0.1909, 0.198})
                .setVegas(vegas)
                .setCallBidSizes(sizes).setCallOfferSizes(sizes).setPutBidSizes(sizes).setPutOfferSizes(sizes)
                .setSpotPrice(100.0).setForwardPrice(101.0).setInterestRate(0.02).setTau(0.25)
                .createInputParameters();
        // The parameters are fitted from the series first, and only then turned into a curve.
        IVolatilityCurve curve = VolatilityCurveFactory.createSVICurve(VolatilityCurveParametersFactory.createSVICurveParameters(series));
        System.out.println("SVI curve: " + curve + ", limits " + series.getLowerLimit() + " to " + series.getUpperLimit());
        // The second argument is the forward, 101, the same value set on the series. Strike 95
        // lies between the quoted 94 and 100, and 110 lies between 106 and 112.
        System.out.printf("Volatility at strike 95: %.4f, at strike 110: %.4f%n", curve.getVolatility(95, 101.0),
                curve.getVolatility(110, 101.0));
    }
}
