package com.bralador.frm.modeling.core.utils.common.primitive.pair;

import org.apache.commons.lang3.tuple.ImmutablePair;

/** Immutable pair consisting of a primitive left (int) and a primitive right (long) element. */
public final class ImmutableIntLongPair extends IntLongPair {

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
  public static ImmutableIntLongPair of(
     final int left, final long right) {
    // Builds a new instance on every call; nothing is cached or shared.
    return new ImmutableIntLongPair(left, right);
  }

  // Fields

  /** Left object. */
  public final int left;
  /** Right object. */
  public final long right;

  // Constructor

  /**
   * Create a new pair instance.
   *
   * @param left the left value
   * @param right the right value
   */
  public ImmutableIntLongPair(final int left, final long right) {
    // Both fields are final and primitive, so the values cannot change after construction.
    this.left = left;
    this.right = right;
  }

  // Pair Methods
  @Override
  public int getLeft() {
    return left;
  }

  @Override
  public long getRight() {
    return right;
  }

  @Override
  public ImmutablePair<Integer, Long> boxed() {
    // Allocates a new ImmutablePair and boxes both elements on every call; the result does not
    // share state with this pair.
    return new ImmutablePair<Integer, Long>(this.left, this.right);
  }

}
