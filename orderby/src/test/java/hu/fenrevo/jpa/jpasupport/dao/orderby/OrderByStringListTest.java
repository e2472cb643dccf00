/*
 * Checks that OrderByStringList keeps the newest attribute first, flips a repeated head
 * attribute's direction, moves a repeated attribute to the head, caps its size and rejects a null
 * attribute.
 */
package hu.fenrevo.jpa.jpasupport.dao.orderby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OrderByStringListTest {

    @Test
    public void newestFirstToggledAtTheHeadAndCapped() {
        OrderByStringList list = new OrderByStringList("name");
        // Same attribute as the head: no new entry, and its direction flips to descending.
        list.add(new OrderByString("name"));
        assertEquals(1, list.size());
        assertFalse(list.get(0).isAscending());

        list.add(new OrderByString("age"));
        list.add(new OrderByString("name", false));
        assertEquals(2, list.size());
        assertEquals("name", list.get(0).getAttributeName());
        assertTrue(list.get(0).isAscending());

        list.setMaxSize(2);
        // The list is name then age; with the cap at two, the oldest entry, age, is dropped to
        // make room for city.
        list.add(new OrderByString("city"));
        assertEquals(2, list.size());
        assertEquals("city", list.get(0).getAttributeName());
        assertEquals("name", list.get(1).getAttributeName());
    }

    @Test(expected = NullPointerException.class)
    public void constructorRejectsANullAttribute() {
        new OrderByStringList((String) null);
    }
}
