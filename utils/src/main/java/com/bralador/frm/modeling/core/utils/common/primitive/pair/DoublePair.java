package com.bralador.frm.modeling.core.utils.common.primitive.pair;

/** Pair consisting of a primitive left (double) and a primitive right (double) element. */
public abstract class DoublePair
    implements PrimitivePair<Double, Double>, Comparable<DoublePair> {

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
  public static DoublePair of(final double left, final double right) {
    // Returns the immutable implementation.
    return ImmutableDoublePair.of(left, right);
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
  public abstract double getRight();

  // Pair Interface
  @Override
  public int compareTo(DoublePair other) {

      int cmp = Double.compare(this.getLeft(), other.getLeft());

      return (cmp != 0) ? cmp : Double.compare(this.getRight(), other.getRight());

  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
      return true;
    }

    // Any subclass matches, so pairs of different implementations holding the same values are
    // equal.
    if (obj instanceof DoublePair) {
      final DoublePair o = (DoublePair) obj;
      return (Double.compare(this.getLeft(), o.getLeft()) == 0)
          && (Double.compare(this.getRight(), o.getRight()) == 0);
    }

    return false;
  }

  @Override
  public int hashCode() {
    return Double.hashCode(this.getLeft()) ^ Double.hashCode(this.getRight());
  }

  @Override
  public String toString() {
    return "(" + this.getLeft() + "," + this.getRight() + ")";
  }
}
