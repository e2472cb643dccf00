package hu.fenrevo.jpa.jpasupport.dao.orderby;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * List type which contains {@link AbstractOrderBy} or any class inherit from it. The most recently added element is
 * at the head of the list.
 */
public class OrderByList<OT extends AbstractOrderBy<?>> extends ArrayList<OT> {

    /**
     * The maximum number of elements in the list.
     */
    private int maxSize = 5;

    /**
     * Parameterless constructor.
     */
    public OrderByList() {
    }

    /**
     * Construct a list with the given element added to it.
     *
     * @param firstOrderBy
     *            The element which is added to our list.
     */
    public OrderByList(OT firstOrderBy) {
        // This goes through the overridden add. On the empty list nothing matches, so the element
        // keeps the order it was built with.
        this.add(firstOrderBy);
    }

    /**
     * Inserts the element at the given position. If the list is full, the last elements are removed first.
     */
    @Override
    public void add(int index, OT element) {
        while (this.size() >= maxSize && !this.isEmpty()) {
            // Dropping the tail first keeps the size at maxSize, also after maxSize was lowered. For
            // example, with maxSize 5 and five elements, adding a sixth removes the oldest one.
            remove(this.size() - 1);
        }
        super.add(index, element);
    }

    /**
     * Inserts the specified element at the head of this list. Every element with the same attribute is removed. If the
     * former head had the same attribute, the new element gets the opposite sort order, otherwise it gets ascending
     * order.
     *
     * @see ArrayList#add
     */
    @Override
    public boolean add(OT newOrderBy) {
        Iterator<OT> iterator = iterator();
        // True only while the head of the list is checked.
        boolean isHead = true;
        // The whole list is scanned, so every older entry with the same name is removed, not only
        // the first.
        while (iterator.hasNext()) {
            OT orderBy = iterator.next();
            if (orderBy.sameAttribute(newOrderBy)) {
                // The head had the same attribute: the sort order is toggled.
                if (isHead) {
                    newOrderBy.setAscending(!orderBy.isAscending());
                } else {
                    // A match below the head resets the order to ascending. If nothing matches,
                    // the element keeps its own order.
                    newOrderBy.setAscending(true);
                }
                // Removing through the iterator lets the scan continue.
                iterator.remove();
            }
            isHead = false;
        }
        // Inserting via add(int, OT) applies the size limit.
        add(0, newOrderBy);
        return true;
    }

    /**
     * @return the maxSize
     */
    public int getMaxSize() {
        return maxSize;
    }

    /**
     * @param maxSize
     *            The maximum number of elements in the list.
     */
    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }
}
