package com.bralador.frm.modeling.core.utils.common.primitive.pair;

import org.apache.commons.lang3.tuple.ImmutablePair;

/** Immutable pair consisting of a primitive left (long) and a primitive right (long) element. */
public final class ImmutableLongPair extends LongPair {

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
  public static ImmutableLongPair of(
     final long left, final long right) {
    // Builds a new instance on every call; nothing is cached or shared.
    return new ImmutableLongPair(left, right);
  }

  // Fields

  /** Left object. */
  public final long left;
  /** Right object. */
  public final long right;

  // Constructor

  /**
   * Create a new pair instance.
   *
   * @param left the left value
   * @param right the right value
   */
  public ImmutableLongPair(final long left, final long right) {
    // Both fields are final and primitive, so the values cannot change after construction.
    this.left = left;
    this.right = right;
  }

  // Pair Methods
  @Override
  public long getLeft() {
    return left;
  }

  @Override
  public long getRight() {
    return right;
  }

  @Override
  public ImmutablePair<Long, Long> boxed() {
    // Allocates a new ImmutablePair and boxes both elements on every call; the result does not
    // share state with this pair.
    return new ImmutablePair<Long,Long>(this.left, this.right);
  }

}
