package com.bralador.frm.modeling.core.math.process;

/**
 * Implementation of the Ornstein-Uhlenbeck process whose dynamics are given by
 * dx = -theta * (x - mu) * dt + sigma * dW.
 */
public class OrnsteinUhlenbeckProcess implements StochasticProcess {
	
	/**
	 * Start point.
	 */
	protected double startPoint;
	/**
	 * Reversion speed.
	 */
	protected double theta;
	/**
	 * Equilibrium point (long-term mean).
	 */
	protected double mu;
	/**
	 * Standard deviation.
	 */
	protected double sigma;
	
	/**
	 * Constructor for the process with given parameters for long-term mean, reversion speed, standard deviation and
	 * start point.
	 *
	 * @param theta reversion speed.
	 * @param sigma standard deviation.
	 * @param startPoint start point.
	 * @param mu equilibrium point
	 */
	public OrnsteinUhlenbeckProcess(double theta, double sigma, double startPoint, double mu) {
		// Parameters arrive as theta, sigma, startPoint, mu, which is not the field order; callers
		// must follow the signature.
		this.startPoint = startPoint;
		this.theta = theta;
		this.mu = mu;
		this.sigma = sigma;
	}
	
	/* (non-Javadoc)
	* @see StochasticProcess#getDiffusion(double, double)
	*/
	@Override
	public double getDiffusion(double t, double x) {
		return sigma;
	}
	
	/* (non-Javadoc)
	* @see StochasticProcess#getDrift(double, double)
	*/
	@Override
	public double getDrift(double t, double x) {
		// Same as -theta * (x - mu): the pull is toward mu, stronger the farther x is from it.
		return theta * (mu - x);
	}
	
	/* (non-Javadoc)
	* @see StochasticProcess#getVariance(double, double, double)
	*/
	@Override
	public double getVariance(double t, double x, double dt) {
		/*
		variance = sigma^2/(2*theta) * (1 - exp(-2*theta*dt))
		*/
		if (theta < LIMIT_SPEED) { /*negligible reversion speed: Brownian motion limit*/
			// Covers theta at or below zero too, and avoids dividing by theta when it is zero.
			return sigma * sigma * dt;
		}
		// Example: theta = 1, sigma = 0.2, dt = 1 gives 0.02 * (1 - e^-2), about 0.0173.
		return 0.5 * sigma * sigma / theta * (1.0 - Math.exp(-2.0 * theta * dt));
	}
	
	/* (non-Javadoc)
	* @see StochasticProcess#getStdDeviation(double, double, double)
	*/
	@Override
	public double getStdDeviation(double t, double x, double dt) {
		return Math.sqrt(getVariance(t, x, dt));
	}
	
	/* (non-Javadoc)
	* @see StochasticProcess#getExpectation(double, double, double)
	*/
	@Override
	public double getExpectation(double t, double x, double dt) {
		/*
		E(X_t+dt | X_t) = mu + (X_t - mu) * exp(-theta*dt)
		*/
		return mu + (x - mu) * Math.exp(-theta * dt);
	}
	
	/* (non-Javadoc)
	* @see StochasticProcess#getStartPoint()
	*/
	@Override
	public double getStartPoint() {
		return startPoint;
	}
	
	/**
	 * @return reversion speed of this process.
	 */
	public double getTheta() {
		return theta;
	}
	
	/**
	 * @return equilibrium point of this process.
	 */
	public double getMu() {
		return mu;
	}
	
	/**
	 * @return standard deviation of this process.
	 */
	public double getSigma() {
		return sigma;
	}
}
