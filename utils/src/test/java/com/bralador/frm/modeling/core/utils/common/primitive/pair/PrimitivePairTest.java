/*
 * Exercises the primitive pair types through their factories, sorting, equality, hashing, boxing
 * and string form, mixing immutable and mutable implementations to show that pairs compare and
 * match by value alone.
 */
package com.bralador.frm.modeling.core.utils.common.primitive.pair;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.MutablePair;
import org.junit.jupiter.api.Test;

class PrimitivePairTest {

    @Test
    void factoriesOrderByLeftThenRight() {
        List<DoubleLongPair> doubleLongs = new ArrayList<>(Arrays.asList(
                DoubleLongPair.of(2.0, 0), DoubleLongPair.of(1.0, 7), DoubleLongPair.of(1.0, 5)));
        // The natural order compares left first and uses right only to break ties, so (1.0,5)
        // sorts before (1.0,7).
        Collections.sort(doubleLongs);
        assertEquals("[(1.0,5), (1.0,7), (2.0,0)]", doubleLongs.toString());

        assertTrue(IntLongPair.of(1, 9).compareTo(IntLongPair.of(2, 0)) < 0);
        // Long.MIN_VALUE against 1 checks that the order holds at the bottom of the range, where
        // comparing by subtraction would overflow.
        assertTrue(LongPair.of(Long.MIN_VALUE, 0).compareTo(LongPair.of(1, 0)) < 0);
        // The lefts are equal, so the rights decide: 2.0 against 1.0 gives a positive result.
        assertTrue(DoublePair.of(1.0, 2.0).compareTo(DoublePair.of(1.0, 1.0)) > 0);
        assertTrue(new ImmutableDoubleIntPair(0.5, 3).compareTo(MutableDoubleIntPair.of(0.5, 4)) < 0);
    }

    @Test
    void pairsOfEitherImplementationWithEqualValuesAreEqual() {
        // Equality and hash code depend only on the values and not on the class, so immutable and
        // mutable pairs holding 1.5 and 2.5 match.
        assertEquals(new ImmutableDoublePair(1.5, 2.5), new MutableDoublePair(1.5, 2.5));
        assertEquals(new ImmutableDoublePair(1.5, 2.5).hashCode(), MutableDoublePair.of(1.5, 2.5).hashCode());
        assertEquals(ImmutableDoubleIntPair.of(1.5, 2), new MutableDoubleIntPair(1.5, 2));
        assertNotEquals(DoublePair.of(1.5, 2.5), DoublePair.of(2.5, 1.5));
        assertEquals(ImmutableObjDoublePair.of("a", 1.0), ImmutableObjDoublePair.of("a", 1.0));
        assertNotEquals(ImmutableObjDoublePair.of("a", 1.0), ImmutableObjDoublePair.of("b", 1.0));
        // A null left element is allowed, and two null lefts count as equal.
        assertEquals(ImmutableObjIntPair.of(null, 3), ImmutableObjIntPair.of(null, 3));
        assertEquals(LongPair.of(4, 7), ImmutableLongPair.of(4, 7));
    }

    @Test
    void mutablePairChangesAndBoxesAsSnapshot() {
        // Starts from the no-argument constructor and sets both elements afterwards.
        MutableDoubleIntPair pair = new MutableDoubleIntPair();
        pair.setLeft(2.5);
        pair.setRight(3);
        // boxed copies the current values, so setting the right to 4 afterwards leaves the boxed
        // pair at 3 while toString shows 4.
        MutablePair<Double, Integer> boxed = pair.boxed();
        pair.setRight(4);
        assertEquals(MutablePair.of(2.5, 3), boxed);
        assertEquals("(2.5,4)", pair.toString());

        assertEquals(ImmutablePair.of(1.0, 2.0), DoublePair.of(1.0, 2.0).boxed());
        assertEquals(ImmutablePair.of(3, 10L), IntLongPair.of(3, 10).boxed());
        assertEquals(ImmutablePair.of("x", 2), ImmutableObjIntPair.of("x", 2).boxed());
        assertEquals("(x,0.5)", ImmutableObjDoublePair.of("x", 0.5).toString());
    }
}
