package hu.fenrevo.jpa.jpasupport.annotation.processor;

import javax.persistence.Column;
import javax.persistence.Entity;

@Entity
public class SpecialItem extends Item {

    @Column
    private String note;

    private Integer rank;

    // Property access: the filter takes the property's name and type from the getter.
    @Column
    public Integer getRank() {
        return rank;
    }
}
