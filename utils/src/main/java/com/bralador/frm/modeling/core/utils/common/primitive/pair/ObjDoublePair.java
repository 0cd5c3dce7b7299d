package com.bralador.frm.modeling.core.utils.common.primitive.pair;

import java.util.Objects;

/** Pair consisting of a generic object left element and a primitive right (double) element. */
public abstract class ObjDoublePair<L> implements PrimitivePair<L, Double> {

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
  public abstract double getRight();

  // Pair Interface
  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
      return true;
    }

    // Any subclass matches, so pairs of different implementations holding the same values are
    // equal.
    if (obj instanceof ObjDoublePair) {
      final ObjDoublePair<?> o = (ObjDoublePair<?>) obj;
      return Objects.equals(this.getLeft(), o.getLeft())
          && (Double.compare(this.getRight(), o.getRight()) == 0);
    }

    return false;
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(this.getLeft()) ^ Double.hashCode(this.getRight());
  }

  @Override
  public String toString() {
    return "(" + this.getLeft() + "," + this.getRight() + ")";
  }
}
