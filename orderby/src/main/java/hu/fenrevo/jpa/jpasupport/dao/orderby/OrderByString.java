package hu.fenrevo.jpa.jpasupport.dao.orderby;

/**
 * Order-by element whose attribute is the attribute name itself.
 */
public class OrderByString extends AbstractOrderBy<String> {

    /**
     * Parameterless constructor.
     */
    public OrderByString() {
        super();
    }

    /**
     * Parameterized constructor where we can initialize the attribute.
     * 
     * @param attribute
     *            The name of an attribute which we use as a hook to order.
     */
    public OrderByString(String attribute) {
        super(attribute);
    }

    /**
     * Parameterized constructor where we can initialize every value.
     * 
     * @param attribute
     *            The attribute which we use as a hook to order the objects.
     * @param ascending
     *            A sort order is ascending.
     */
    public OrderByString(String attribute, boolean ascending) {
        super(attribute, ascending);
    }

    @Override
    public String getAttributeName() {
        // The attribute is the name itself, so sameAttribute compares the strings. After the
        // no-argument constructor this returns null, and the element matches no other.
        return this.getAttribute();
    }

}
