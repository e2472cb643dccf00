/*
 * Runs three demonstrations in order: loading the metamodel through JpaInitializer, filling the
 * generated OrderFilter and printing it, then building an OrderByStringList and printing its
 * entries.
 */
package hu.fenrevo.jpa.example;

import java.math.BigDecimal;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import hu.fenrevo.jpa.JpaInitializer;
import hu.fenrevo.jpa.jpasupport.dao.orderby.OrderByString;
import hu.fenrevo.jpa.jpasupport.dao.orderby.OrderByStringList;

/**
 * Runs the library as a user project does: OrderFilter is written by the processor when this
 * module compiles.
 */
public class Example {

    public static void main(final String[] args) {
        EntityManagerFactory emFactory = Persistence.createEntityManagerFactory("example");
        JpaInitializer initializer = new JpaInitializer();
        initializer.setEmFactory(emFactory);
        // init must run while the factory is open; JpaInitializerTest shows that it throws
        // IllegalStateException once the factory is closed.
        initializer.init();
        emFactory.close();
        System.out.println("JpaInitializer: metamodel loaded");

        OrderFilter filter = new OrderFilter();
        filter.setProductLike("book%");
        filter.setTotalLow(new BigDecimal("10"));
        filter.setTotalHigh(new BigDecimal("50"));
        // As the processor's tests check for ItemFilter, each Eq setter stores a one-element list,
        // so statusIn should print [OPEN] and customerIn [1].
        filter.setStatusEq(Order.Status.OPEN);
        filter.setCustomerEq(1L);
        System.out.println("OrderFilter: andSearch=" + filter.getAndSearch()
                + " productLike=" + filter.getProductLike()
                + " totalLow=" + filter.getTotalLow()
                + " totalHigh=" + filter.getTotalHigh()
                + " statusIn=" + filter.getStatusIn()
                + " customerIn=" + filter.getCustomerIn());

        OrderByStringList orderBy = new OrderByStringList("product");
        orderBy.add(new OrderByString("total"));
        orderBy.add(new OrderByString("status"));
        // This repeated status matches the head entry, so as in OrderByStringListTest no entry is
        // added and its direction flips to descending; the loop prints newest first: status,
        // total, product.
        orderBy.add(new OrderByString("status"));
        for (OrderByString element : orderBy) {
            System.out.println("order by " + element.getAttributeName()
                    + (element.isAscending() ? " ascending" : " descending"));
        }
    }
}
