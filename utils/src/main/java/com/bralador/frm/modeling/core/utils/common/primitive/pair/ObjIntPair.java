package com.bralador.frm.modeling.core.utils.common.primitive.pair;

import java.util.Objects;

/** Pair consisting of a generic object left element and a primitive right (int) element. */
public abstract class ObjIntPair<L> implements PrimitivePair<L, Integer> {

  /** Special serialVersionUID. */
  private static final long serialVersionUID = 1L;

  // Abstract Methods

  /**
   * Gets the left element from this pair.
   *
   * <p>When treated as a key-value pair, this is the key.
   *
   * @return the left element, may be null
   */
  public abstract L getLeft();

  /**
   * Gets the right element from this pair.
   *
   * <p>When treated as a key-value pair, this is the value.
   *
   * @return the right element
   */
  public abstract int getRight();

  // Pair Interface
  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
      return true;
    }

    // Any subclass matches, so pairs of different implementations holding the same values are
    // equal.
    if (obj instanceof ObjIntPair) {
      final ObjIntPair<?> o = (ObjIntPair<?>) obj;
      return Objects.equals(this.getLeft(), o.getLeft())
          && (this.getRight() == o.getRight());
    }

    return false;
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(this.getLeft()) ^ Integer.hashCode(this.getRight());
  }

  @Override
  public String toString() {
    return "(" + this.getLeft() + "," + this.getRight() + ")";
  }
}
