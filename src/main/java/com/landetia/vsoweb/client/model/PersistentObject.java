package com.landetia.vsoweb.client.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

@JsonInclude(JsonInclude.Include.NON_NULL)
public abstract class PersistentObject implements Serializable {

    /**
     * Shared by every instance; only getIdHashCode draws from it.
     */
    protected static final Random random = new Random();

    private Integer version;

    private Date createdDate;

    private Date updatedDate;

    private static final long serialVersionUID = -8456955509815070719L;

    /**
     * Default constructor.
     */
    public PersistentObject() {}

    /**
     * Returns the version representing this object's optimistic synch value
     * 
     * @return version
     */
    @JsonIgnore
    protected Integer getVersion() {
        return version;
    }

    /**
     * Sets the version representing this object's optimistic synch value
     * 
     * @param aVersion version
     */
    protected void setVersion(final Integer aVersion) {
        version = aVersion;
    }

    /**
     * Evaluates equality of two objects.
     * 
     * Overridden method which checks if incoming object is of the same entity class. If so, equality of DB
     * identities is evaluated. If the identifier(s) are undefined, because the objects have not been assigned identities
     * yet, business key equality is evaluated instead.
     * 
     * @param obj Object to evaluate for equality.
     * @return true if given object is equal to this object.
     */
    @Override
    public boolean equals(final Object obj) {

        // First try fundamental identifiers for both
        // Second try business key
        // Third there are null variations
        if (!(obj instanceof PersistentObject)) {
            return false;
        }

        // hasBaseEquality answers true or false only when the outcome is settled; null means
        // undecided, so the identifier check runs next and the business key check runs only when
        // that is also null.
        Boolean result = hasBaseEquality(obj);
        if (result == null) {
            PersistentObject persistentObject = (PersistentObject) obj;

            result = hasFundamentalEquality(persistentObject);
            if (result == null) {
                return businessKeyEquality(persistentObject);
            }
        }

        return result;
    }

    protected Boolean hasBaseEquality(final Object obj) {
        // Null is never equal
        if (obj == null) {
            return false;
        }

        // Same object reference
        if (obj == this) {
            return true;
        }

        // Same object type (proxy class name suffixes after "$$" are ignored)
        if (obj.getClass() != getClass()) {

            String myClassName  = this.getClass().getName();
            String objClassName = obj.getClass().getName();
            if (myClassName.contains("$$")) {
                myClassName = myClassName.substring(0, myClassName.indexOf("$$"));
            }

            if (objClassName.contains("$$")) {
                objClassName = objClassName.substring(0, objClassName.indexOf("$$"));
            }

            if (!myClassName.equals(objClassName)) {
                return false;
            }
        }

        return null;
    }

    protected Boolean hasFundamentalEquality(final PersistentObject anotherPersObj) {
        final Object tempMyFundId   = getFundamentalId();
        final Object tempYourFundId = anotherPersObj.getFundamentalId();
        // When either side has no identifier yet, null is returned so an unsaved object is
        // compared by business key rather than counted as unequal.
        if (tempMyFundId != null && tempYourFundId != null) {
            // Fundamental identifier equality for both
            return tempMyFundId.equals(tempYourFundId);
        }

        return null;
    }

    public boolean isForFundamentalId(final Object anObject) {
        // A new object never matches, even when anObject is null.
        return getFundamentalId() != null && getFundamentalId().equals(anObject);
    }

    @JsonIgnore
    public boolean isNew() {
        return getFundamentalId() == null;
    }

    protected abstract Object getFundamentalId();

    protected abstract boolean businessKeyEquality(PersistentObject anotherPersObj);

    /**
     * Returns hash code for this.
     * 
     * The hash code combines the base hash code of the class with the business key hash code supplied by the
     * concrete implementation.
     * 
     * @return hash code.
     */
    @Override
    public int hashCode() {
        // The identifier is not used, so the hash stays the same when an unsaved object is later
        // given an identifier.
        return baseHashCode() + getBusinessKeyHashCode();
    }

    protected int baseHashCode() {
        // Hash of the class name, with proxy class name suffixes after "$$" ignored as in equality
        final String className = this.getClass().getName();
        // Trimmed the same way as in hasBaseEquality, so a proxy and its entity hash alike.
        return (className.contains("$$") ? className.substring(0, className.indexOf("$$")) : className).hashCode();
    }

    /**
     * Returns hash code for this based on the business key of the entity.
     * 
     * @return Integer.
     */
    protected abstract int getBusinessKeyHashCode();

    /**
     * @return the createdDate
     */
    @JsonIgnore
    public Date getCreatedDate() {
        // always give defense copy since Date is mutable
        return createdDate != null ? new Date(createdDate.getTime()) : null;
    }

    /**
     * @param createdDate the createdDate to set
     */
    public void setCreatedDate(final Date createdDate) {
        // always store defense copy since Date is mutable
        this.createdDate = createdDate != null ? new Date(createdDate.getTime()) : null;
    }

    /**
     * @return the updatedDate
     */
    @JsonIgnore
    public Date getUpdatedDate() {
        // always give defense copy since Date is mutable
        return updatedDate != null ? new Date(updatedDate.getTime()) : null;
    }

    /**
     * @param updatedDate the updatedDate to set
     */
    public void setUpdatedDate(final Date updatedDate) {
        // always store defense copy since Date is mutable
        this.updatedDate = updatedDate != null ? new Date(updatedDate.getTime()) : null;
    }

    protected boolean businessKeyEquality(final String aFirstValue, final String aSecondValue) {
        // Two nulls count as equal.
        return aFirstValue == null ? aSecondValue == null : aFirstValue.equals(aSecondValue);
    }

    protected int getIdHashCode() {
        if (getFundamentalId() != null) {
            return getFundamentalId().hashCode();
        }

        // Without an identifier, each call returns a new random value, so two calls on the same
        // unsaved object can differ.
        return random.nextInt();
    }

    protected static boolean areEquals(final Object obj1, final Object obj2) {
        if (obj1 == null) {
            // Null and an empty list count as equal in either order.
            if (obj2 instanceof List) {
                return ((List) obj2).isEmpty();
            }
            return obj2 == null;
        } else {
            if (obj2 == null) {
                return (obj1 instanceof List) ? ((List) obj1).isEmpty() : false;
            }

            if ((obj1 instanceof List) && (obj2 instanceof List<?>)) {

                final List<?> list1 = (List<?>) obj1;
                final List<?> list2 = (List<?>) obj2;

                // Sizes must be equal
                if (list1.size() != list2.size()) {
                    return false;
                }

                for (final Object listObj1 : list1) {

                    // Must be found from other list also, as many times
                    if (Collections.frequency(list1, listObj1) != Collections.frequency(list2, listObj1)) {
                        return false;
                    }
                }

                return true;

            } else {
                return obj1.equals(obj2);
            }

        }
    }

    protected static boolean businessKeyEquality(final List<? extends PersistentObject> list1,
            final List<? extends PersistentObject> list2) {

        // Order or indexes of objects in lists are irrelevant
        // Lists are considered identical if:
        // 1. They have the same number of objects in them and have
        // 2. Every object in list 1 can be found from list 2

        if (list1.size() != list2.size()) {
            return false;
        }

        // At this point steps 1 and 2 apply at the same treatment time.
        // If the firs list item cannot be found from list 2, the whole
        // lists cannot be equal -> return of false.

        for (PersistentObject object1 : list1) {
            boolean found = false;

            // Matches are not used up, so one element of list 2 can satisfy several elements of
            // list 1; only the size check ties the two lists together.
            for (PersistentObject object2 : list2) {
                if (object2.businessKeyEquality(object1)) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                return false;
            }
        }

        return true;
    }

    public <T extends PersistentObject> Set<T> subtractSet(final Set<T> set1, final Set<T> set2) {
        // set1 is copied, so neither argument is changed; removal relies on the equals and
        // hashCode above.
        Set<T> results = new HashSet<>(set1);
        results.removeAll(set2);
        return results;
    }

    public <T extends PersistentObject> List<T> subtractList(final List<T> list1, final List<T> list2) {
        List<T> results = new ArrayList<>(list1);
        // removeAll drops every occurrence of each matching element, not only one per element of
        // list2.
        results.removeAll(list2);
        return results;
    }

}
