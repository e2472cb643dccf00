package hu.fenrevo.jpa.jpasupport.dao.orderby;

/**
 * List type which contains {@link OrderByString} elements.
 */
public class OrderByStringList extends OrderByList<OrderByString> {

    /**
     * Parameterless constructor.
     */
    public OrderByStringList() {
    }

    /**
     * Construct a list with the given element added to it.
     *
     * @param orderBy
     *            The <code>OrderByString</code> object which is added to our list.
     */
    public OrderByStringList(OrderByString orderBy) {
        super(orderBy);
    }

    /**
     * Parameterized constructor where the attribute is the attribute of the first created
     * {@link OrderByString}.
     * 
     * @param attribute
     *            The attribute of the first created element in this list.
     */
    public OrderByStringList(String attribute) {
        // A null attribute throws NullPointerException in the AbstractOrderBy constructor before
        // the list gets any element.
        super(new OrderByString(attribute));
    }

    /**
     * Parameterized constructor where the orderby string and sort order is fully initialized.
     * 
     * @param attribute
     *            The orderby string;
     * @param ascending
     *            The sort order.
     */
    public OrderByStringList(String attribute, boolean ascending) {
        // The given order is kept only because the new list is empty. A later add with the same
        // name while this is the head would toggle it.
        super(new OrderByString(attribute, ascending));
    }

}
