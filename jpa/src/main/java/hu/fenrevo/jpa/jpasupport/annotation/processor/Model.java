/*
 * Holds, per entity, what is needed to write its filter: the class name, type and element, the
 * parent entity's class name, and five field maps by annotation kind. The getters return the maps
 * themselves, so callers fill them through the getters, and LinkedHashMap keeps fields in the
 * order they were put.
 */
package hu.fenrevo.jpa.jpasupport.annotation.processor;

import java.util.LinkedHashMap;

import javax.lang.model.element.Element;
import javax.lang.model.element.Name;
import javax.lang.model.element.PackageElement;
import javax.lang.model.type.TypeMirror;

/**
 * One entity's record, filled by {@link JpaEntityFilterProcessor}: its fields by kind, keyed by
 * field name, and its parent entity.
 */
class Model {

    private final String className;

    private TypeMirror typeMirror;

    /**
     * Must be set before getPackageName is called, which otherwise fails on a null element.
     */
    private Element element;

    // Null for a root entity.
    private String parentClassName;

    /**
     * Keyed by field or property name; a second put under the same name replaces the type but
     * keeps the first position.
     */
    private LinkedHashMap<Name, TypeMirror> ids = new LinkedHashMap<Name, TypeMirror>();

    private LinkedHashMap<Name, TypeMirror> mapsIds = new LinkedHashMap<Name, TypeMirror>();

    private LinkedHashMap<Name, TypeMirror> columns = new LinkedHashMap<Name, TypeMirror>();

    private LinkedHashMap<Name, TypeMirror> versions = new LinkedHashMap<Name, TypeMirror>();

    private LinkedHashMap<Name, TypeMirror> associations = new LinkedHashMap<Name, TypeMirror>();

    Model(final String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    // The package that encloses the entity's element, so a nested entity's filter lands there
    // too.
    public String getPackageName() {
        Element enclosingElement = element;
        // Walks outward through enclosing elements: for a class nested in Order it goes to Order,
        // then to the package hu.fenrevo.jpa.example.
        while (!(enclosingElement instanceof PackageElement)) {
            enclosingElement = enclosingElement.getEnclosingElement();
        }
        return ((PackageElement) enclosingElement).getQualifiedName().toString();
    }

    public TypeMirror getTypeMirror() {
        return typeMirror;
    }

    public void setTypeMirror(final TypeMirror typeMirror) {
        this.typeMirror = typeMirror;
    }

    public void setElement(final Element element) {
        this.element = element;
    }

    public String getParentClassName() {
        return parentClassName;
    }

    public void setParentClassName(final String parentClassName) {
        this.parentClassName = parentClassName;
    }

    public boolean hasParentClassName() {
        return parentClassName != null;
    }

    public LinkedHashMap<Name, TypeMirror> getIds() {
        return ids;
    }

    public LinkedHashMap<Name, TypeMirror> getMapsIds() {
        return mapsIds;
    }

    public LinkedHashMap<Name, TypeMirror> getColumns() {
        return columns;
    }

    public LinkedHashMap<Name, TypeMirror> getVersions() {
        return versions;
    }

    public LinkedHashMap<Name, TypeMirror> getAssociations() {
        return associations;
    }
}
