package com.bralador.frm.modeling.core.utils.common.primitive.pair;

import org.apache.commons.lang3.tuple.MutablePair;

/** Mutable pair consisting of a primitive left (double) and a primitive right (double) element. */
public class MutableDoublePair extends DoublePair {

  /** Special serialVersionUID. */
  private static final long serialVersionUID = 1L;

  // Static Factory

  /**
   * Obtains a mutable pair from two primitive values.
   *
   * @param left the left element
   * @param right the right element
   * @return a pair formed from the two parameters, not null
   */
  public static MutableDoublePair of(
      final double left, final double right) {
    // Returns a new mutable instance on every call.
    return new MutableDoublePair(left, right);
  }

  // Fields

  /** Left object. */
  public double left;
  /** Right object. */
  public double right;

  // Constructor

  /**
   * Create a new pair instance.
   *
   * @param left the left value
   * @param right the right value
   */
  public MutableDoublePair(final double left, final double right) {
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
  public MutablePair<Double, Double> boxed() {
    // The boxed pair is a snapshot: later changes here do not reach it.
    return new MutablePair<Double, Double>(this.left, this.right);
  }
}
