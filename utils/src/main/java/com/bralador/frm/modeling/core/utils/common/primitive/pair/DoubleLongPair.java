package com.bralador.frm.modeling.core.utils.common.primitive.pair;

/** Pair consisting of a primitive left (double) and a primitive right (long) element. */
public abstract class DoubleLongPair
    implements PrimitivePair<Double, Long>, Comparable<DoubleLongPair> {

  /** Special serialVersionUID. */
  private static final long serialVersionUID = 1L;

  // Static Factory

  /**
   * Obtains an immutable pair from two primitive values.
   *
   * @param left the left element
   * @param right the right element
   * @return a pair formed from the two parameters, not null
   */
  public static DoubleLongPair of(final double left, final long right) {
    // Returns the immutable implementation.
    return ImmutableDoubleLongPair.of(left, right);
  }

  // Abstract Methods

  /**
   * Gets the left element from this pair.
   *
   * <p>When treated as a key-value pair, this is the key.
   *
   * @return the left element
   */
  public abstract double getLeft();

  /**
   * Gets the right element from this pair.
   *
   * <p>When treated as a key-value pair, this is the value.
   *
   * @return the right element
   */
  public abstract long getRight();

  // Pair Interface
  @Override
  public int compareTo(DoubleLongPair other) {

      // Double.compare orders NaN above every other value and -0.0 below 0.0, so sorting stays
      // total even with those values.
      int cmp = Double.compare(this.getLeft(), other.getLeft());

      // The right element only breaks ties, e.g. (1.0,5) < (1.0,7) < (2.0,0).
      return (cmp != 0) ? cmp : Long.compare(this.getRight(), other.getRight());

  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
      return true;
    }

    // Any subclass matches, so pairs of different implementations holding the same values are
    // equal.
    if (obj instanceof DoubleLongPair) {
      final DoubleLongPair o = (DoubleLongPair) obj;
      return (Double.compare(this.getLeft(), o.getLeft()) == 0)
          && (this.getRight() == o.getRight());
    }

    return false;
  }

  @Override
  public int hashCode() {
    return Double.hashCode(this.getLeft()) ^ Long.hashCode(this.getRight());
  }

  @Override
  public String toString() {
    // Prints e.g. (1.5,2), with no space after the comma.
    return "(" + this.getLeft() + "," + this.getRight() + ")";
  }
}
