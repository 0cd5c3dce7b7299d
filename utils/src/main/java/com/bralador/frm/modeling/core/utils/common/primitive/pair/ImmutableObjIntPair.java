package com.bralador.frm.modeling.core.utils.common.primitive.pair;

import org.apache.commons.lang3.tuple.ImmutablePair;

/**
 * Immutable pair consisting of a generic object left element and a primitive right (int)
 * element.
 */
public final class ImmutableObjIntPair<L> extends ObjIntPair<L> {

  /** Special serialVersionUID. */
  private static final long serialVersionUID = 1L;

  // Static Factory

  /**
   * Obtains an immutable pair from an object and a primitive value inferring the generic type.
   *
   * <p>This factory allows the pair to be created using inference to obtain the generic type.
   *
   * @param left the left element, may be null
   * @param right the right element
   * @return a pair formed from the two parameters, not null
   */
  public static <L> ImmutableObjIntPair<L> of(
      final L left, final int right) {
    // A null left is accepted without any check.
    return new ImmutableObjIntPair<L>(left, right);
  }

  // Fields

  /** Left object. */
  public final L left;
  /** Right object. */
  public final int right;

  // Constructor

  /**
   * Create a new pair instance.
   *
   * @param left the left value, may be null
   * @param right the right value
   */
  public ImmutableObjIntPair(final L left, final int right) {
    // Only the reference is final: a mutable left object can still change its own state after
    // construction.
    this.left = left;
    this.right = right;
  }

  // Pair Methods
  @Override
  public L getLeft() {
    return left;
  }

  @Override
  public int getRight() {
    return right;
  }

  @Override
  public ImmutablePair<L, Integer> boxed() {
    // The boxed pair shares the same left reference; only the right element is boxed into a new
    // Integer.
    return new ImmutablePair<L, Integer>(this.left, this.right);
  }
}
