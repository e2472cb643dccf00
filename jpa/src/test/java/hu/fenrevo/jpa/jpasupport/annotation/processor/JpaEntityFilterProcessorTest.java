/*
 * Inspects the generated ItemFilter and SpecialItemFilter by reflection and through their setters:
 * which fields each declares, the andSearch default, how Eq setters feed In lists, and that the
 * subclass filter extends the parent's.
 */
package hu.fenrevo.jpa.jpasupport.annotation.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * ItemFilter and SpecialItemFilter are written by the processor while this module's tests compile.
 */
public class JpaEntityFilterProcessorTest {

    /**
     * Only declared fields, so a subclass filter's set leaves out those it inherits.
     */
    private static Set<String> fieldNames(final Class<?> type) {
        Set<String> names = new HashSet<String>();
        for (Field field : type.getDeclaredFields()) {
            names.add(field.getName());
        }
        return names;
    }

    @Test
    public void writesAFilterForEachEntity() {
        // No filter for the version field; the typed setters fail to compile if a type is wrong.
        assertEquals(new HashSet<String>(Arrays.asList("andSearch", "idEq", "nameLike", "amountLow",
                "amountHigh", "activeLike", "kindIn", "parentIn", "childrenIn")),
                fieldNames(ItemFilter.class));
        // A no-argument filter defaults andSearch to TRUE; the Boolean constructor at the end sets
        // it instead.
        ItemFilter filter = new ItemFilter();
        assertEquals(Boolean.TRUE, filter.getAndSearch());
        filter.setIdEq(1L);
        filter.setNameLike("a%");
        // The int amount gets Low and High bounds instead of an Eq or In field.
        filter.setAmountLow(Integer.valueOf(1));
        filter.setAmountHigh(Integer.valueOf(9));
        // The boolean active is filtered as Like, not as a range.
        filter.setActiveLike(Boolean.TRUE);
        filter.setKindEq(Item.Kind.LARGE);
        filter.setParentEq(7L);
        // setKindEq and setParentEq each replaced their In list with a one-element list; the
        // parent association is matched by its Long id.
        assertEquals(Collections.singletonList(Item.Kind.LARGE), filter.getKindIn());
        assertEquals(Collections.singletonList(7L), filter.getParentIn());
        // A collection is filtered by filters of its elements.
        ItemFilter child = new ItemFilter();
        filter.setChildrenEq(child);
        assertEquals(Collections.singletonList(child), filter.getChildrenIn());
        assertEquals(Boolean.FALSE, new ItemFilter(Boolean.FALSE).getAndSearch());
    }

    @Test
    public void subclassFilterExtendsItsParentsFilter() {
        assertEquals(ItemFilter.class, SpecialItemFilter.class.getSuperclass());
        // note comes from its field and rank from its getter; ItemFilter's fields are inherited
        // and so not listed.
        assertEquals(new HashSet<String>(Arrays.asList("noteLike", "rankLow", "rankHigh")),
                fieldNames(SpecialItemFilter.class));
        assertEquals(Boolean.TRUE, new SpecialItemFilter().getAndSearch());
        assertEquals(Boolean.FALSE, new SpecialItemFilter(Boolean.FALSE).getAndSearch());
    }

    @Test
    public void eqViewHoldsAtMostOneValue() {
        ItemFilter filter = new ItemFilter();
        assertNull(filter.getKindEq());
        // An empty In list still gives a null Eq value.
        filter.setKindIn(new ArrayList<Item.Kind>());
        assertNull(filter.getKindEq());
        filter.setKindEq(Item.Kind.SMALL);
        assertEquals(Item.Kind.SMALL, filter.getKindEq());
        // Setting Eq to null clears the In list to null, not to an empty list.
        filter.setKindEq(null);
        assertNull(filter.getKindIn());
        filter.setKindIn(Arrays.asList(Item.Kind.SMALL, Item.Kind.LARGE));
        try {
            // Two values leave no single Eq value, so the getter throws.
            filter.getKindEq();
            fail();
        } catch (IndexOutOfBoundsException e) {
            // expected: more than one value
        }
    }
}
