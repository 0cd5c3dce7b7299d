package com.bralador.frm.modeling.core.utils.common.primitive.pair;

/** Pair consisting of a primitive left (long) and a primitive right (long) element. */
public abstract class LongPair
    implements PrimitivePair<Long, Long>, Comparable<LongPair> {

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
  public static LongPair of(final long left, final long right) {
    // Returns the immutable implementation.
    return ImmutableLongPair.of(left, right);
  }

  // Abstract Methods

  /**
   * Gets the left element from this pair.
   *
   * <p>When treated as a key-value pair, this is the key.
   *
   * @return the left element
   */
  public abstract long getLeft();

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
  public int compareTo(LongPair other) {

      // Long.compare avoids the overflow a subtraction would hit, e.g. comparing Long.MIN_VALUE
      // with 1.
      int cmp = Long.compare(this.getLeft(), other.getLeft());

      return (cmp != 0) ? cmp : Long.compare(this.getRight(), other.getRight());

  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
      return true;
    }

    // Any subclass matches, so pairs of different implementations holding the same values are
    // equal.
    if (obj instanceof LongPair) {
      final LongPair o = (LongPair) obj;
      return (this.getLeft() == o.getLeft())
              && (this.getRight() == o.getRight());
    }

    return false;
  }

  @Override
  public int hashCode() {
    // XOR is symmetric, so (4,7) and (7,4) hash alike, and any pair with equal elements hashes to
    // 0.
    return Long.hashCode(this.getLeft()) ^ Long.hashCode(this.getRight());
  }

  @Override
  public String toString() {
    return "(" + this.getLeft() + "," + this.getRight() + ")";
  }
}
