/*
 * JPA entity with an assigned id and a name column, referenced by Order.
 */
package hu.fenrevo.jpa.example;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class Customer {

    @Id
    private Long id;

    @Column
    private String name;
}
