/*
 * Example entity from which the processor writes OrderFilter, with a LIKE pattern on product, a
 * range on total and value lists on status and customer.
 */
package hu.fenrevo.jpa.example;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "orders")
public class Order {

    public enum Status {
        OPEN,
        SHIPPED;
    }

    @Id
    private Long id;

    @Column
    private String product;

    @Column
    private BigDecimal total;

    @Column
    @Enumerated(EnumType.STRING)
    private Status status;

    @ManyToOne
    private Customer customer;
}
