package hu.fenrevo.jpa.jpasupport.annotation.processor;

import javax.persistence.Column;
import javax.persistence.Entity;

@Entity
public class SpecialItem extends Item {

    @Column
    private String note;
}
