/*
 * Fixes the contract that Customer inherits from PersistentObject. Ids decide equality when both
 * are set, and otherwise the business key does. A proxy class-name suffix is tolerated, and the
 * hash is the class-name hash plus the business-key hash. The tests also cover isNew, date
 * copying, version, JSON omissions and the static list helpers. Each test builds fresh instances,
 * so no state carries between tests.
 */
package com.landetia.vsoweb.client.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class PersistentObjectTest {

    @Test
    void equalsUsesIdsWhenBothAreSetElseBusinessKey() {
        Customer ann = new Customer(1, "Ann");
        assertTrue(ann.equals(ann));
        // Both ids are 1, so the objects are equal despite the different names; ids outrank the
        // business key.
        assertTrue(ann.equals(new Customer(1, "Bob")));
        assertFalse(ann.equals(new Customer(2, "Ann")));
        // One id is null, so only the names are compared, and "Ann" matches "Ann".
        assertTrue(ann.equals(new Customer(null, "Ann")));
        assertFalse(new Customer(null, "Ann").equals(new Customer(null, "Bob")));
    }

    @Test
    void equalsIgnoresOnlyProxySuffixOfClassName() {
        Customer ann = new Customer(1, "Ann");
        // The proxy's class name differs from Customer's only after "$$", so equality must hold in
        // both directions and the hash codes must match.
        assertTrue(ann.equals(new Customer$$Proxy(1, "Ann")));
        assertTrue(new Customer$$Proxy(1, "Ann").equals(ann));
        assertEquals(ann.hashCode(), new Customer$$Proxy(1, "Ann").hashCode());
        // The anonymous subclass's name is not Customer's name plus a "$$" suffix, so the same id
        // is still unequal.
        assertFalse(ann.equals(new Customer(1, "Ann") { }));
        assertFalse(ann.equals(null));
        assertFalse(ann.equals("Ann"));
    }

    @Test
    void hashCodeAddsClassAndBusinessKeyHashes() {
        // With a null id the hash is the class-name hash plus the name hash; the int sum may wrap,
        // which the expected value reproduces.
        assertEquals(Customer.class.getName().hashCode() + "Ann".hashCode(), new Customer(null, "Ann").hashCode());
        assertEquals(Integer.valueOf(7).hashCode(), new Customer(7, "Ann").getIdHashCode());
    }

    @Test
    void isNewAndIsForFundamentalIdFollowTheId() {
        Customer saved = new Customer(1, "Ann");
        Customer unsaved = new Customer(null, "Ann");
        assertFalse(saved.isNew());
        assertTrue(unsaved.isNew());
        assertTrue(saved.isForFundamentalId(1));
        assertFalse(saved.isForFundamentalId(2));
        // A null id never matches, not even a null argument.
        assertFalse(unsaved.isForFundamentalId(null));
    }

    @Test
    void datesAreDefensiveCopies() {
        Customer ann = new Customer(1, "Ann");
        Date date = new Date(1000L);
        ann.setCreatedDate(date);
        ann.setUpdatedDate(date);
        // Changing the caller's date afterwards, and the returned dates, leaves the stored value
        // at 1000, so both setter and getter must copy.
        date.setTime(2000L);
        ann.getCreatedDate().setTime(3000L);
        ann.getUpdatedDate().setTime(3000L);
        assertEquals(new Date(1000L), ann.getCreatedDate());
        assertEquals(new Date(1000L), ann.getUpdatedDate());
        ann.setCreatedDate(null);
        ann.setUpdatedDate(null);
        assertNull(ann.getCreatedDate());
        assertNull(ann.getUpdatedDate());
    }

    @Test
    void versionIsKept() {
        Customer ann = new Customer(1, "Ann");
        ann.setVersion(4);
        assertEquals(4, ann.getVersion());
    }

    @Test
    void jsonLeavesOutNullsVersionDatesAndNew() throws Exception {
        Customer ann = new Customer(null, "Ann");
        ann.setVersion(4);
        ann.setCreatedDate(new Date());
        ann.setUpdatedDate(new Date());
        assertEquals("{\"name\":\"Ann\"}", new ObjectMapper().writeValueAsString(ann));
    }

    @Test
    void businessKeyEqualityOfStringsHandlesNulls() {
        Customer ann = new Customer(1, "Ann");
        // The String cast selects the string overload; two nulls are equal, and one null is not.
        assertTrue(ann.businessKeyEquality((String) null, null));
        assertFalse(ann.businessKeyEquality(null, "Ann"));
        assertFalse(ann.businessKeyEquality("Ann", null));
        assertTrue(ann.businessKeyEquality("Ann", "Ann"));
    }

    @Test
    void areEqualsTakesNullAsEmptyListAndListsInAnyOrder() {
        // A null counts as an empty list, but it is unequal to a non-empty one.
        assertTrue(PersistentObject.areEquals(null, List.of()));
        assertTrue(PersistentObject.areEquals(List.of(), null));
        assertFalse(PersistentObject.areEquals(null, List.of("a")));
        assertFalse(PersistentObject.areEquals(List.of("a"), null));
        assertTrue(PersistentObject.areEquals(null, null));
        // Order is ignored, so ["a","b"] equals ["b","a"]; a size mismatch or a differing element
        // fails, and non-lists compare by equals.
        assertTrue(PersistentObject.areEquals(List.of("a", "b"), List.of("b", "a")));
        assertFalse(PersistentObject.areEquals(List.of("a"), List.of("a", "b")));
        assertFalse(PersistentObject.areEquals(List.of("a", "c"), List.of("a", "b")));
        assertTrue(PersistentObject.areEquals("a", "a"));
        assertFalse(PersistentObject.areEquals("a", null));
    }

    @Test
    void businessKeyEqualityOfListsIgnoresOrderAndIds() {
        List<Customer> list = List.of(new Customer(1, "Ann"), new Customer(2, "Bob"));
        // Only names are compared, so ids 8 and 9 against 1 and 2 do not matter.
        assertTrue(PersistentObject.businessKeyEquality(list, List.of(new Customer(8, "Bob"), new Customer(9, "Ann"))));
        assertFalse(PersistentObject.businessKeyEquality(list, List.of(new Customer(1, "Ann"))));
        assertFalse(PersistentObject.businessKeyEquality(list, List.of(new Customer(1, "Ann"), new Customer(2, "Cid"))));
    }

    @Test
    void subtractSetAndListRemoveEqualEntities() {
        Customer ann = new Customer(1, "Ann");
        Customer bob = new Customer(2, "Bob");
        // Removal uses equals, so a new Customer(1, "Ann") removes ann through the shared id.
        assertEquals(List.of(bob), ann.subtractList(List.of(ann, bob), List.of(new Customer(1, "Ann"))));
        assertEquals(Set.of(ann), ann.subtractSet(Set.of(ann, bob), Set.of(new Customer(2, "Bob"))));
    }
}

/** A proxy's class name, as a persistence library makes one: the entity's name with a suffix after "$$". */
class Customer$$Proxy extends Customer {

    Customer$$Proxy(final Integer anId, final String aName) {
        super(anId, aName);
    }
}

