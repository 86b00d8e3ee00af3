package com.landetia.vsoweb.client.model;

/**
 * A caller's entity, written the way a subclass of PersistentObject is: an Integer id as its fundamental id and a
 * String name as its business key. The example and the tests share it.
 */
public class Customer extends PersistentObject {

    private final Integer id;

    private final String name;

    public Customer(final Integer anId, final String aName) {
        id = anId;
        name = aName;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    protected Object getFundamentalId() {
        return id;
    }

    @Override
    protected boolean businessKeyEquality(final PersistentObject anotherPersObj) {
        return businessKeyEquality(name, ((Customer) anotherPersObj).name);
    }

    @Override
    protected int getBusinessKeyHashCode() {
        return name != null ? name.hashCode() : 0;
    }
}
