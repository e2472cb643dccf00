/*
 * Test entity feeding the filter processor, with fields of several kinds: an id, a version, text,
 * number, boolean and enum columns, a self-reference and a collection.
 */
package hu.fenrevo.jpa.jpasupport.annotation.processor;

import hu.fenrevo.jpa.jpasupport.dao.model.Versioned;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Version;

@Entity
public class Item implements Versioned<Long> {

    public enum Kind {
        SMALL,
        LARGE;
    }

    @Id
    private Long id;

    /**
     * Recorded as a version; ItemFilter gets no field for it.
     */
    @Version
    private long version;

    @Column
    private String name;

    @Column
    private int amount;

    @Column
    private boolean active;

    @Column
    private Kind kind;

    @ManyToOne
    private Item parent;

    @OneToMany
    private List<Item> children;
}
