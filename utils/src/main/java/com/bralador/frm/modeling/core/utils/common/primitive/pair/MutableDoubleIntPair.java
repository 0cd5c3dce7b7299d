package com.bralador.frm.modeling.core.utils.common.primitive.pair;

import org.apache.commons.lang3.tuple.MutablePair;

/** Mutable pair consisting of a primitive left (double) and a primitive right (int) element. */
public class MutableDoubleIntPair extends DoubleIntPair {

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
  public static MutableDoubleIntPair of(
      final double left, final int right) {
    // Returns a new mutable instance on every call.
    return new MutableDoubleIntPair(left, right);
  }

  // Fields

  /** Left object. */
  public double left;
  /** Right object. */
  public int right;

  // Constructors

  /** Create a new pair instance of default values. */
  public MutableDoubleIntPair() {
    // Leaves left at 0.0 and right at 0.
    super();
  }

  /**
   * Create a new pair instance.
   *
   * @param left the left value
   * @param right the right value
   */
  public MutableDoubleIntPair(final double left, final int right) {
    // The fields are public as well as settable, so values can change without going through the
    // setters.
    this.left = left;
    this.right = right;
  }

  // Pair Methods
  @Override
  public double getLeft() {
    return left;
  }

  /**
   * Sets the left element of the pair.
   *
   * @param left the new value of the left element
   */
  public void setLeft(final double left) {
    // Changing either element while the pair sits in a hashed or sorted collection can leave it
    // misplaced there.
    this.left = left;
  }

  @Override
  public int getRight() {
    return right;
  }

  /**
   * Sets the right element of the pair.
   *
   * @param right the new value of the right element
   */
  public void setRight(final int right) {
    this.right = right;
  }

  @Override
  public MutablePair<Double, Integer> boxed() {
    // The boxed pair is a snapshot: setting its elements does not write back here, and later
    // changes here do not reach it.
    return new MutablePair<Double, Integer>(this.left, this.right);
  }
}
