package com.bralador.frm.modeling.core.utils.common.primitive.pair;

import org.apache.commons.lang3.tuple.ImmutablePair;

/** Immutable pair consisting of a primitive left (double) and a primitive right (double) element. */
public final class ImmutableDoublePair extends DoublePair {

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
  public static ImmutableDoublePair of(
     final double left, final double right) {
    // Builds a new instance on every call; nothing is cached or shared.
    return new ImmutableDoublePair(left, right);
  }

  // Fields

  /** Left object. */
  public final double left;
  /** Right object. */
  public final double right;

  // Constructor

  /**
   * Create a new pair instance.
   *
   * @param left the left value
   * @param right the right value
   */
  public ImmutableDoublePair(final double left, final double right) {
    // Both fields are final and primitive, so the values cannot change after construction.
    this.left = left;
    this.right = right;
  }

  // Pair Methods
  @Override
  public double getLeft() {
    return left;
  }

  @Override
  public double getRight() {
    return right;
  }

  @Override
  public ImmutablePair<Double, Double> boxed() {
    // Allocates a new ImmutablePair and boxes both elements on every call; the result does not
    // share state with this pair.
    return new ImmutablePair<Double, Double>(this.left, this.right);
  }

}
