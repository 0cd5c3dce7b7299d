package com.bralador.frm.modeling.core.utils.common.primitive.pair;

import org.apache.commons.lang3.tuple.ImmutablePair;

/**
 * Immutable pair consisting of a generic object left element and a primitive right
 * (double) element.
 */
public final class ImmutableObjDoublePair<L> extends ObjDoublePair<L> {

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
  public static <L> ImmutableObjDoublePair<L> of(
      final L left, final double right) {
    // A null left is accepted without any check.
    return new ImmutableObjDoublePair<L>(left, right);
  }

  // Fields

  /** Left object. */
  public final L left;
  /** Right object. */
  public final double right;

  // Constructor

  /**
   * Create a new pair instance.
   *
   * @param left the left value, may be null
   * @param right the right value
   */
  public ImmutableObjDoublePair(final L left, final double right) {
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
  public double getRight() {
    return right;
  }

  @Override
  public ImmutablePair<L, Double> boxed() {
    // The boxed pair shares the same left reference; only the right element is boxed into a new
    // Double.
    return new ImmutablePair<L, Double>(this.left, this.right);
  }
}
