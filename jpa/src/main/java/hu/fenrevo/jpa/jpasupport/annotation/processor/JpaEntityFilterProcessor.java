/*
 * Annotation processor that writes one Java source file per collected class model, named after the
 * class plus "Filter", holding nullable search-criteria fields with getters and setters. process
 * gathers members annotated with Id, Column, Version, OneToOne, ManyToOne or OneToMany into
 * per-class Model maps. cleanModels then removes overlapping names from the column and association
 * maps, and createHierarchy records a supertype so that generated filters extend each other.
 * generateCode writes each file last. typeMirrorMapping is filled by processElement and read by
 * every generation step, so collection must finish before generation starts.
 */
package hu.fenrevo.jpa.jpasupport.annotation.processor;

import hu.fenrevo.jpa.jpasupport.dao.model.Versioned;

import java.beans.Introspector;
import java.io.IOException;
import java.io.Serializable;
import java.io.Writer;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.FilerException;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.Name;
import javax.lang.model.element.TypeElement;
import javax.lang.model.type.TypeMirror;
import javax.lang.model.util.Types;
import javax.tools.JavaFileObject;

/**
 * Annotation processor for generating filter beans for every JPA Entity class.
 */
@SupportedAnnotationTypes({
        "javax.persistence.Entity",
        "javax.persistence.Id",
        "javax.persistence.Column",
        "javax.persistence.Version",
        "javax.persistence.OneToOne",
        "javax.persistence.ManyToOne",
        "javax.persistence.OneToMany"
})
@SupportedSourceVersion(value = SourceVersion.RELEASE_6)
public class JpaEntityFilterProcessor
        extends AbstractProcessor {

    // Kind of search criterion chosen per column by getColumnFilterType; it decides which fields
    // generateColumnFilters writes.
    enum FilterType {

        EQ,
        LIKE,
        LOW_HIGH,
        IN_TYPE,
        IN_IDS;
    }

    // Source-text type name for each TypeMirror seen by processElement. Seven primitives (short,
    // long, byte, double, int, boolean, float) are replaced by wrapper class names, and other
    // types keep their toString form. A lookup by a mirror that was never registered returns null.
    private Map<TypeMirror, String> typeMirrorMapping = new HashMap<TypeMirror, String>();

    // Models for the current round, keyed by the element's toString, which is the qualified name
    // for a class. Insertion order is kept, so files are generated in the order classes were first
    // seen.
    private LinkedHashMap<String, Model> models = new LinkedHashMap<String, Model>();

    // Makes each property land in at most one generated group. Ids are removed from columns and
    // associations, names in getMapsIds from both associations and columns, and versions from
    // columns. Ids themselves stay, so a field carrying both Id and Column yields only an idEq
    // filter. generateCode never writes versions, so a version field gets no filter at all.
    private void cleanModels() {
        for (String className : models.keySet()) {
            Model model = models.get(className);
            for (Name idName : model.getIds().keySet()) {
                model.getColumns().remove(idName);
            }
            for (Name mapsIdName : model.getMapsIds().keySet()) {
                model.getAssociations().remove(mapsIdName);
                model.getColumns().remove(mapsIdName);
            }
            for (Name versionName : model.getVersions().keySet()) {
                model.getColumns().remove(versionName);
            }
            // An explicit Iterator is needed to remove entries while walking the key set; removing
            // through the map inside a for-each would throw ConcurrentModificationException.
            Iterator<Name> assocIterator = model.getAssociations().keySet().iterator();
            while (assocIterator.hasNext()) {
                Name assocName = assocIterator.next();
                if (model.getIds().containsKey(assocName)) {
                    assocIterator.remove();
                }
            }
        }
    }

    // For each model, checks every direct supertype and keeps as parent the one whose name is not
    // Object or Serializable and does not contain the Versioned class name. If several pass, the
    // last one checked wins, since each call overwrites the previous one. Direct supertypes
    // include implemented interfaces, so those are candidates too. The name comes from
    // typeMirrorMapping when that mirror was registered, otherwise from toString, so type
    // arguments of a generic supertype stay in the name.
    private void createHierarchy() {
        Types typeUtils = processingEnv.getTypeUtils();
        Iterator<String> parentIterator = models.keySet().iterator();
        while (parentIterator.hasNext()) {
            String parentClass = parentIterator.next();
            Model parentModel = models.get(parentClass);
            List<? extends TypeMirror> directSupertypes =
                    typeUtils.directSupertypes(parentModel.getTypeMirror());
            for (TypeMirror typeMirror : directSupertypes) {
                String typeMirrorAsString = typeMirrorMapping.get(typeMirror);
                if (typeMirrorAsString == null) {
                    typeMirrorAsString = typeMirror.toString();
                }
                // contains rather than equals, so a parameterized form such as Versioned<Long> is
                // excluded as well.
                if (!Object.class.getName().equals(typeMirrorAsString)
                        && !Serializable.class.getName().equals(typeMirrorAsString)
                        && !typeMirrorAsString.contains(Versioned.class.getName())) {
                    parentModel.setParentClassName(typeMirrorAsString);
                }
            }
        }
    }

    // Upper-cases only the first character, e.g. "ageLow" gives "AgeLow"; an empty text throws
    // StringIndexOutOfBoundsException.
    private String firstCapital(final String text) {
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    // For each association, writes a list field "<name>In" plus single-value Eq accessors over it.
    // A List or Set association is filtered by a list of element-type filters, e.g. List<a.Order>
    // gives java.util.List<a.OrderFilter>. Any other type, such as a to-one reference, is filtered
    // by a list of Long ids instead.
    private void generateAssociationFilters(final Writer writer,
            final LinkedHashMap<Name, TypeMirror> associations) throws IOException {
        for (Name assocName : associations.keySet()) {
            TypeMirror assocType = associations.get(assocName);
            String assocTypeAsString = typeMirrorMapping.get(assocType);
            // The name is split at its last "<", and the closing ">" is dropped. For
            // "java.util.Set<a.Tag>", genericIndex is 13, genericType becomes "a.Tag" and the base
            // "java.util.Set". With no "<", the element type stays java.lang.Object.
            int genericIndex = assocTypeAsString.lastIndexOf("<");
            String genericType = "java.lang.Object";
            if (genericIndex != -1) {
                genericType = assocTypeAsString.substring(genericIndex + 1,
                        assocTypeAsString.length() - 1);
                assocTypeAsString = assocTypeAsString.substring(0, genericIndex);
            }
            if (assocTypeAsString.equals(List.class.getName())
                    || assocTypeAsString.equals(Set.class.getName())) {
                generateFieldWithGetterAndSetter(writer,
                        "java.util.List<" + genericType + "Filter>", assocName + "In");
                generateGetterAndSetterForInEq(writer, genericType + "Filter", assocName.toString());
            } else {
                generateFieldWithGetterAndSetter(writer, "java.util.List<java.lang.Long>",
                        assocName + "In");
                generateGetterAndSetterForInEq(writer, "java.lang.Long", assocName.toString());
            }
        }
    }

    // Writes one source file per model into the model's package. Only the root of a hierarchy
    // declares the Boolean andSearch flag, which defaults to TRUE in the no-arg constructor.
    // Subclasses inherit the flag and pass both constructors through to super. Id, column and
    // association members then follow in that order.
    private void generateCode() throws IOException {
        for (String className : models.keySet()) {
            Model model = models.get(className);
            String qualifiedClassName = model.getClassName();
            String packageName = model.getPackageName();
            // Keeps the text after the last dot, e.g. "a.b.Order" gives "Order", and the file
            // becomes "<package>.OrderFilter". With no dot, lastIndexOf returns -1 and the whole
            // name is kept.
            String onlyClassName = qualifiedClassName.substring(
                    qualifiedClassName.lastIndexOf(".") + 1,
                    qualifiedClassName.length());
            String generatedOnlyClassName = onlyClassName + "Filter";
            String qualifiedFullClassName = packageName + "." + generatedOnlyClassName;

            System.out.println("### generating " + qualifiedFullClassName);
            // The Filer throws FilerException when the same type name is created twice in one
            // compilation. process catches that exception without clearing models.
            JavaFileObject javaFileObject =
                    processingEnv.getFiler().createSourceFile(qualifiedFullClassName);

            Writer writer = javaFileObject.openWriter();
            writer.write("package " + model.getPackageName() + ";\n");
            writer.write("\n");
            writer.write("\n");
            writer.write("@java.lang.SuppressWarnings(\"serial\")\n");
            writer.write("public class " + generatedOnlyClassName);
            // The parent is named as its own class name plus "Filter", matching the name this
            // method gives the generated filter of that class.
            if (model.hasParentClassName()) {
                writer.write(" extends " + model.getParentClassName() + "Filter");
            }
            writer.write(" implements java.io.Serializable { \n");

            writer.write("\n");
            String andSearchFieldName = "andSearch";
            if (!model.hasParentClassName()) {
                generateFieldWithGetterAndSetter(writer, "java.lang.Boolean", andSearchFieldName);
            }
            // The no-arg constructor is opened here and closed inside each branch. The Boolean
            // constructor opened in each branch is closed by the shared brace written after them.
            writer.write("\tpublic " + generatedOnlyClassName + "() {\n");
            if (!model.hasParentClassName()) {
                writer.write("\t\tthis." + andSearchFieldName + " = java.lang.Boolean.TRUE;\n");
                writer.write("\t}\n");
                writer.write("\tpublic " + generatedOnlyClassName
                        + "(final java.lang.Boolean " + andSearchFieldName + ") {\n");
                writer.write("\t\tthis." + andSearchFieldName + " = " + andSearchFieldName + ";\n");
            } else {
                writer.write("\t\tsuper();\n");
                writer.write("\t}\n");
                writer.write("\tpublic " + generatedOnlyClassName
                        + "(final java.lang.Boolean " + andSearchFieldName + ") {\n");
                writer.write("\t\tsuper(" + andSearchFieldName + ");\n");
            }
            writer.write("\t}\n");

            generateIdFilters(writer, model.getIds());
            generateColumnFilters(writer, model.getColumns());
            generateAssociationFilters(writer, model.getAssociations());

            writer.write("\n");
            writer.write("} \n");
            writer.flush();
            writer.close();
        }
    }

    // Numeric and date/time columns get a "<name>Low"/"<name>High" pair of the column's type.
    // String and Boolean columns get a single "<name>Like" field. Any other type, such as an enum
    // or embeddable class, gets a "<name>In" list with Eq accessors. For example, int age maps to
    // java.lang.Integer and yields ageLow and ageHigh.
    private void generateColumnFilters(final Writer writer,
            final LinkedHashMap<Name, TypeMirror> columns) throws IOException {
        for (Name columnName : columns.keySet()) {
            TypeMirror columnType = columns.get(columnName);
            String columnTypeAsString = typeMirrorMapping.get(columnType);

            FilterType filterType = getColumnFilterType(columnType);
            if (FilterType.LOW_HIGH.equals(filterType)) {
                generateFieldWithGetterAndSetter(writer, columnTypeAsString, columnName
                        + "Low");
                generateFieldWithGetterAndSetter(writer, columnTypeAsString, columnName
                        + "High");
            } else if (FilterType.LIKE.equals(filterType) || FilterType.EQ.equals(filterType)) {
                generateFieldWithGetterAndSetter(writer, columnTypeAsString, columnName
                        + "Like");
            } else {

                if (FilterType.IN_TYPE.equals(filterType)) {
                    generateFieldWithGetterAndSetter(writer, "java.util.List<" + columnTypeAsString
                            + ">", columnName + "In");
                    generateGetterAndSetterForInEq(writer, columnTypeAsString,
                            columnName.toString());
                } else {
                    generateFieldWithGetterAndSetter(writer, "java.util.List<java.lang.Long>",
                            columnName + "In");
                    generateGetterAndSetterForInEq(writer, "java.lang.Long", columnName.toString());
                }
            }
        }

    }

    // Every generated field starts as null, which is why callers pass wrapper or reference type
    // names taken from typeMirrorMapping rather than primitives.
    private void generateField(final Writer writer, final String fieldType, final String fieldName)
            throws IOException {
        writer.write("\tprivate " + fieldType + " " + fieldName + " = null;\n");
    }

    private void generateFieldWithGetterAndSetter(final Writer writer, final String fieldType,
            final String fieldName) throws IOException {
        generateField(writer, fieldType, fieldName);
        generateGetterAndSetter(writer, fieldType, fieldName);
    }

    // Bean-style accessors, e.g. "ageLow" gives getAgeLow() and setAgeLow(...). Boolean fields
    // also use the get prefix, not is.
    private void generateGetterAndSetter(final Writer writer, final String fieldType,
            final String fieldName)
                    throws IOException {
        String capitalFieldName = firstCapital(fieldName);

        writer.write("\tpublic " + fieldType + " get" + capitalFieldName + "() {\n");
        writer.write("\t\treturn " + fieldName + ";\n");
        writer.write("\t}\n");

        writer.write("\tpublic void set" + capitalFieldName + "(final " + fieldType + " "
                + fieldName + ") {\n");
        writer.write("\t\tthis." + fieldName + " = " + fieldName + ";\n");
        writer.write("\t}\n");

    }

    // Lets a single value be read or set through the list field "<name>In". The getter returns
    // null for a null or empty list and the sole element when the size is one, and it throws
    // IndexOutOfBoundsException for more. The setter replaces the list with a new one-element
    // ArrayList, or with null when given null, so any earlier list contents are discarded.
    private void generateGetterAndSetterForInEq(final Writer writer, final String fieldType,
            final String fieldName) throws IOException {
        String capitalFieldName = firstCapital(fieldName);
        String fieldNameIn = fieldName + "In";
        writer.write("\tpublic " + fieldType + " get" + capitalFieldName + "Eq() {\n");
        writer.write("\t\tif ((" + fieldNameIn + " == null) || " + fieldNameIn + ".isEmpty()) {\n");
        writer.write("\t\t\treturn null;\n");
        writer.write("\t\t}\n");
        writer.write("\t\tif (" + fieldNameIn + ".size() > 1) {\n");
        writer.write("\t\t\tthrow new java.lang.IndexOutOfBoundsException(\"Size must be 0 or 1!\");\n");
        writer.write("\t\t}\n");
        writer.write("\t\treturn " + fieldNameIn + ".get(0);\n");
        writer.write("\t}\n");

        // The parameter has the same name as the list field, so the body must go through this. to
        // reach the field.
        writer.write("\tpublic void set" + capitalFieldName + "Eq(final " + fieldType + " "
                + fieldNameIn + ") {\n");
        writer.write("\t\tif (" + fieldNameIn + " != null) {\n");
        writer.write("\t\t\tthis." + fieldNameIn + " = new java.util.ArrayList<" + fieldType
                + ">();\n");
        writer.write("\t\t\tthis." + fieldNameIn + ".add(" + fieldNameIn + ");\n");
        writer.write("\t\t} else {\n");
        writer.write("\t\t\tthis." + fieldNameIn + " = null;\n");
        writer.write("\t\t}\n");
        writer.write("\t}\n");
    }

    // Each id becomes one "<name>Eq" field of its mapped type, e.g. Long id gives Long idEq. A
    // missing mapping stops generation with a NullPointerException naming the type, instead of
    // writing "null" as a type into the source.
    private void generateIdFilters(final Writer writer, final LinkedHashMap<Name, TypeMirror> ids)
            throws IOException {
        for (Name idName : ids.keySet()) {
            TypeMirror idType = ids.get(idName);
            String idTypeAsString = typeMirrorMapping.get(idType);
            if (idTypeAsString == null) {
                throw new NullPointerException("id is not mapped for " + idType.toString());
            }
            generateFieldWithGetterAndSetter(writer, idTypeAsString, idName + "Eq");
        }
    }

    // Numeric wrappers, BigDecimal, BigInteger and the util and sql date/time types give LOW_HIGH;
    // String gives LIKE; Boolean gives EQ; everything else gives IN_TYPE. Matching is on the
    // mapped name, so a primitive int matches as java.lang.Integer.
    private FilterType getColumnFilterType(final TypeMirror columnType) {
        String columnTypeAsString = typeMirrorMapping.get(columnType);
        if (columnTypeAsString == null) {
            throw new NullPointerException("columnType is not mapped for " + columnType.toString());
        }
        if (BigDecimal.class.getName().equals(columnTypeAsString)
                || BigInteger.class.getName().equals(columnTypeAsString)
                || Byte.class.getName().equals(columnTypeAsString)
                || Double.class.getName().equals(columnTypeAsString)
                || Float.class.getName().equals(columnTypeAsString)
                || Integer.class.getName().equals(columnTypeAsString)
                || Long.class.getName().equals(columnTypeAsString)
                || Short.class.getName().equals(columnTypeAsString)
                || Date.class.getName().equals(columnTypeAsString)
                || java.sql.Date.class.getName().equals(columnTypeAsString)
                || Time.class.getName().equals(columnTypeAsString)
                || Timestamp.class.getName().equals(columnTypeAsString)) {
            return FilterType.LOW_HIGH;
        } else if (String.class.getName().equals(columnTypeAsString)) {
            return FilterType.LIKE;
        } else if (Boolean.class.getName().equals(columnTypeAsString)) {
            return FilterType.EQ;
        } else {
            return FilterType.IN_TYPE;
        }
    }

    // The element and its type mirror are stored only on the first call for a class name; later
    // calls return the existing model unchanged.
    private Model getModelByEntityElement(final Element entityElement) {
        String className = entityElement.toString();
        Model model = models.get(className);
        if (model == null) {
            model = new Model(className);
            model.setTypeMirror(entityElement.asType());
            model.setElement(entityElement);
            models.put(className, model);
        }
        return model;
    }

    // Each mirror is registered once; a later call with an equal key changes nothing. For example,
    // primitive long maps to "java.lang.Long", while java.util.List<a.Tag> keeps its toString
    // form, which generateAssociationFilters later splits.
    private void initTypeMirrorMapping(final TypeMirror typeMirror) {
        if (!typeMirrorMapping.containsKey(typeMirror)) {
            String typeMirrorAsString = typeMirror.toString();
            if (typeMirrorAsString.equals("short")) {
                typeMirrorAsString = Short.class.getName();
            } else if (typeMirrorAsString.equals("long")) {
                typeMirrorAsString = Long.class.getName();
            } else if (typeMirrorAsString.equals("byte")) {
                typeMirrorAsString = Byte.class.getName();
            } else if (typeMirrorAsString.equals("double")) {
                typeMirrorAsString = Double.class.getName();
            } else if (typeMirrorAsString.equals("int")) {
                typeMirrorAsString = Integer.class.getName();
            } else if (typeMirrorAsString.equals("boolean")) {
                typeMirrorAsString = Boolean.class.getName();
            } else if (typeMirrorAsString.equals("float")) {
                typeMirrorAsString = Float.class.getName();
            }
            typeMirrorMapping.put(typeMirror, typeMirrorAsString);
        }
    }

    // Annotation types arrive in no fixed order, so models are created on first sight from either
    // the entity or one of its fields. Cleanup, hierarchy and generation then run over the models
    // of this round, which are dropped once generated, so a later round writes only its own.
    // Returning true claims these annotations for this processor.
    @Override
    public boolean process(final Set<? extends TypeElement> annotations,
            final RoundEnvironment roundEnv) {
        System.out.println("++++++ generating DAO filters for entities");
        // Annotation types are matched by qualified name. Member-level annotations reach their
        // model through the enclosing element, which for a field or getter is its class.
        for (TypeElement typeElement : annotations) {
            for (Element element : roundEnv.getElementsAnnotatedWith(typeElement)) {
                String typeElementAsString = typeElement.toString();
                if (typeElementAsString.equals("javax.persistence.Entity")) {
                    getModelByEntityElement(element);
                } else if (typeElementAsString.equals("javax.persistence.Id")) {
                    processElement(element, getModelByEntityElement(element.getEnclosingElement())
                            .getIds());
                } else if (typeElementAsString.equals("javax.persistence.Column")) {
                    processElement(element, getModelByEntityElement(element.getEnclosingElement())
                            .getColumns());
                } else if (typeElementAsString.equals("javax.persistence.Version")) {
                    processElement(element, getModelByEntityElement(element.getEnclosingElement())
                            .getVersions());
                } else if (typeElementAsString.equals("javax.persistence.OneToOne")
                        || typeElementAsString.equals("javax.persistence.ManyToOne")
                        || typeElementAsString.equals("javax.persistence.OneToMany")) {
                    processElement(element, getModelByEntityElement(element.getEnclosingElement())
                            .getAssociations());
                }
            }
        }

        // Cleanup must run before generation so ids are not repeated as column or association
        // filters; both steps need every model of the round collected first.
        cleanModels();
        createHierarchy();

        try {
            generateCode();
            models.clear();
        } catch (FilerException e) {
        } catch (IOException e) {
            // Any IOException other than FilerException is rethrown unchecked, which ends
            // processing.
            throw new RuntimeException(e);
        }
        return true;
    }

    // Keyed by the field's simple name, so a later field with the same name in the same model
    // replaces the earlier one. An annotated getter stands for its property: "getName()" gives
    // the name "name" and the getter's return type.
    private void processElement(final Element element, final LinkedHashMap<Name, TypeMirror> map) {
        TypeMirror typeMirror = element.asType();
        Name name = element.getSimpleName();
        if (element.getKind() == ElementKind.METHOD) {
            typeMirror = ((ExecutableElement) element).getReturnType();
            name = processingEnv.getElementUtils().getName(
                    Introspector.decapitalize(name.toString().replaceFirst("^(get|is)", "")));
        }
        // The type is registered before it is stored, so every type held in a model has a name for
        // the generators.
        initTypeMirrorMapping(typeMirror);
        map.put(name, typeMirror);
    }
}
