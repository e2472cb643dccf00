package hu.fenrevo.jpa.jpasupport.dao.orderby;

import java.io.Serializable;

/**
 * <p>In this class we can handle the attribute according to which we want to sort our objects or any time we want to
 * get an ordered list of objects.</p>
 * 
 * <p>This is an abstract class; subclasses tell the name of the attribute by {@link #getAttributeName()}.</p>  
 */
public abstract class AbstractOrderBy<OT> implements Serializable {

    /**
     * The attribute which we use as a hook to order the objects.
     */
    private OT attribute = null;

    /**
     * Whether the sort order is ascending.
     */
    private boolean ascending = false;

    /**
     * Parameterless constructor.
     */
    public AbstractOrderBy() {
    }

    /**
     * Parameterized constructor with ascending sort order.
     * 
     * @param attribute
     *            The attribute which we use as a hook to order.
     */
    public AbstractOrderBy(OT attribute) {
        // Single-argument construction always yields ascending order.
        this(attribute, true);
    }

    /**
     * Parameterized constructor where we can initialize every value.
     * 
     * @param attribute
     *            The attribute which we use as a hook to order.
     * @param ascending
     *            A sort order is ascending.
     */
    public AbstractOrderBy(OT attribute, boolean ascending) {
        // Only the constructors reject a null attribute. The no-argument constructor and
        // setAttribute can still leave it null, and isNull reports that case.
        if (attribute == null) {
            throw new NullPointerException("Parameter 'attributeName' is null! ");
        }        
        this.attribute = attribute;
        this.ascending = ascending;
    }

    /**
     * @return The attribute, by which we wanted to order our objects.
     */
    public OT getAttribute() {
        return attribute;
    }
    
    /**
     * @return The name of an attribute, by which we wanted to order our objects.
     */
    public abstract String getAttributeName();

    /**
     * @return true if the sort order is ascending, and false otherwise (descending)
     */
    public boolean isAscending() {
        return ascending;
    }

    /**
     * @return true if the sort order is descending, and false otherwise (ascending)
     */
    public boolean isDescending() {
        // isDescending is always the negation of isAscending, so there is no unordered state.
        return !ascending;
    }

    /**
     *
     * @return <code>true</code> if the set attribute is <code>null</code>, <code>false</code> otherwise.
     */
    public boolean isNull() {
        return attribute == null;
    }

    /**
     *
     * @param orderBy
     *            An orderby object with which we compare ourselves.
     * @return <code>true</code> if the attribute names are equal and <code>false</code> otherwise.
     */
    public boolean sameAttribute(AbstractOrderBy<?> orderBy) {
        // The same instance always matches, even when its attribute name is null.
        if (this == orderBy) {
            return true;
        }
        if (orderBy == null) {
            return false;
        }
        // Matching goes by getAttributeName, not by the attribute objects. Elements of different
        // subclasses therefore match when their names are equal.
        return sameAttribute(orderBy.getAttributeName());
    }

    /**
     *
     * @param attributeName
     *            The name of an attribute with which we compare ourselves.
     * @return <code>true</code> if our attribute name is the same as the given one and <code>false</code>
     *         otherwise.
     */
    private boolean sameAttribute(String attributeName) {
        // A null name never matches, so two distinct elements whose names are both null are not
        // the same attribute.
        if (attributeName == null) {
            return false;
        }

        return attributeName.equals(this.getAttributeName());
    }

    /**
     * @param ascending
     *            A sort order is ascending or not
     */
    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }

    /**
     * @param attribute
     *            The attribute which we use as a hook to order the objects.
     */
    public void setAttribute(OT attribute) {
        this.attribute = attribute;
    }
}
