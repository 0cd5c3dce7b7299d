package com.bralador.frm.modeling.core.utils.common.primitive.pair;

/** Pair consisting of a primitive left (int) and a primitive right (long) element. */
public abstract class IntLongPair
    implements PrimitivePair<Integer, Long>, Comparable<IntLongPair> {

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
  public static IntLongPair of(final int left, final long right) {
    // Returns the immutable implementation.
    return ImmutableIntLongPair.of(left, right);
  }

  // Abstract Methods

  /**
   * Gets the left element from this pair.
   *
   * <p>When treated as a key-value pair, this is the key.
   *
   * @return the left element
   */
  public abstract int getLeft();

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
  public int compareTo(IntLongPair other) {

      // The left element decides the order and the right element only breaks ties, e.g. (1,9) <
      // (2,0) < (2,5).
      int cmp = Integer.compare(this.getLeft(), other.getLeft());

      return (cmp != 0) ? cmp : Long.compare(this.getRight(), other.getRight());

  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
      return true;
    }

    // Any subclass matches, so pairs of different implementations holding the same values are
    // equal.
    if (obj instanceof IntLongPair) {
      final IntLongPair o = (IntLongPair) obj;
      return (this.getLeft() == o.getLeft())
              && (this.getRight() == o.getRight());
    }

    return false;
  }

  @Override
  public int hashCode() {
    // The two hashes are XOR-ed: (3, 3L) hashes to 3 ^ 3 = 0.
    return Integer.hashCode(this.getLeft()) ^ Long.hashCode(this.getRight());
  }

  @Override
  public String toString() {
    // Prints e.g. (3,10), with no space after the comma.
    return "(" + this.getLeft() + "," + this.getRight() + ")";
  }
}
