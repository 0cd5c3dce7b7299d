package com.bralador.frm.modeling.core.utils.common.primitive.pair;

import java.io.Serializable;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Defines a pair of two elements representing a key-value pair with primitive types.
 *
 * <p>This interface allows abstraction of implementations which may differ in ordering, mutability
 * or nullability of the two elements. Primitive elements are accessed as their associated boxed
 * objects with {@link Pair} interface.
 */
public interface PrimitivePair<L, R> extends Serializable {

  /**
   * Wrap values in {@link Pair} interface.
   *
   * @return {@link Pair} generic Object wrapping values
   */
  public Pair<L, R> boxed();
}
