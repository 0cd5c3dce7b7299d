// Stand-in for FreeHEP JMinuit, which no reachable registry serves: only the members this library calls.
package org.freehep.math.minuit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.math3.exception.TooManyEvaluationsException;
import org.apache.commons.math3.optim.InitialGuess;
import org.apache.commons.math3.optim.MaxEval;
import org.apache.commons.math3.optim.SimpleBounds;
import org.apache.commons.math3.optim.nonlinear.scalar.GoalType;
import org.apache.commons.math3.optim.nonlinear.scalar.ObjectiveFunction;
import org.apache.commons.math3.optim.nonlinear.scalar.noderiv.BOBYQAOptimizer;

/**
 * Minimizes a function within the parameters' limits. The search is handed to commons-math3's
 * BOBYQA, with a trust region sized from the limits. Each call goes on from the best point found
 * by the call before. The parameters' errors and the strategy are accepted as the callers give
 * them; the search is the same for every strategy.
 */
public class MnMigrad {

    private final FCNBase function;

    private final List<String> names;

    private final double[] start;

    private final double[] lower;

    private final double[] upper;

    private int numOfCalls;

    public MnMigrad(FCNBase function, MnUserParameters parameters) {
        this(function, parameters, 1);
    }

    public MnMigrad(FCNBase function, MnUserParameters parameters, int strategy) {
        this.function = function;
        this.names = new ArrayList<>(parameters.parameters.keySet());
        final int n = names.size();
        start = new double[n];
        lower = new double[n];
        upper = new double[n];
        for (int i = 0; i < n; i++) {
            final double[] parameter = parameters.parameters.get(names.get(i));
            lower[i] = parameter[2];
            upper[i] = parameter[3];
            start[i] = Math.min(Math.max(parameter[0], lower[i]), upper[i]);
        }
    }

    public FunctionMinimum minimize() {
        final int n = names.size();
        return minimize(200 + 100 * n + 5 * n * n);
    }

    public FunctionMinimum minimize(int maxCalls) {
        final int n = names.size();
        double smallestRange = Double.POSITIVE_INFINITY;
        for (int i = 0; i < n; i++) {
            smallestRange = Math.min(smallestRange, upper[i] - lower[i]);
        }
        final double radius = Double.isInfinite(smallestRange) ? 1.0 : smallestRange / 10.0;
        final double[] best = start.clone();
        final double[] bestValue = {Double.POSITIVE_INFINITY};
        numOfCalls = 0;
        final ObjectiveFunction objective = new ObjectiveFunction(x -> {
            numOfCalls++;
            final double value = function.valueOf(x);
            if (value < bestValue[0]) {
                bestValue[0] = value;
                System.arraycopy(x, 0, best, 0, n);
            }
            // A value that is not a number counts as worse than any other.
            return Double.isNaN(value) ? Double.POSITIVE_INFINITY : value;
        });
        boolean valid = true;
        try {
            new BOBYQAOptimizer(2 * n + 1, radius, radius * 1e-8).optimize(new MaxEval(maxCalls),
                    objective, GoalType.MINIMIZE, new InitialGuess(start), new SimpleBounds(lower, upper));
        } catch (TooManyEvaluationsException e) {
            valid = false;
        }
        System.arraycopy(best, 0, start, 0, n);
        final Map<String, Double> values = new LinkedHashMap<>();
        for (int i = 0; i < n; i++) {
            values.put(names.get(i), best[i]);
        }
        return new FunctionMinimum(new MnUserParameterState(values), valid);
    }

    public int numOfCalls() {
        return numOfCalls;
    }
}
