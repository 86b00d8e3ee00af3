/*
 * Builds a few Customer instances, some with ids and some without, and prints how equality, hash
 * codes, isNew, isForFundamentalId, list and set subtraction, and Jackson serialization behave on
 * them. Everything runs from main in one pass, while show and names only format the printed lines.
 */
package com.landetia.vsoweb.client.model;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Shows PersistentObject at work through a caller's entity, Customer: run with {@code mvn -q test-compile exec:java}.
 */
public class Example {

    public static void main(final String[] args) throws Exception {
        Customer ann = new Customer(1, "Ann");
        Customer annAgain = new Customer(1, "Ann");
        Customer bob = new Customer(2, "Bob");
        // Customers with a null id are not yet saved, so the tests expect their equality to fall
        // back to comparing names.
        Customer newAnn = new Customer(null, "Ann");
        Customer newAnnAgain = new Customer(null, "Ann");

        // Going by the tests, the first pair is equal because both ids are 1, the second is
        // unequal because the ids differ, and the unsaved pair is equal because the names match.
        show("saved, same id", ann, annAgain);
        show("saved, different ids", ann, bob);
        show("new, same name", newAnn, newAnnAgain);

        System.out.println("isNew: " + ann.getName() + "(" + ann.getId() + ") " + ann.isNew()
                + ", " + newAnn.getName() + "(" + newAnn.getId() + ") " + newAnn.isNew());
        System.out.println("isForFundamentalId(1): " + ann.isForFundamentalId(1)
                + ", isForFundamentalId(2): " + ann.isForFundamentalId(2));

        List<Customer> list1 = List.of(ann, bob);
        List<Customer> list2 = List.of(annAgain);
        Set<Customer> set1 = Set.of(ann, bob);
        Set<Customer> set2 = Set.of(bob);
        // annAgain equals ann by id, so removing list2 from list1 leaves only Bob; Set.of has no
        // fixed iteration order, so the printed set names may vary.
        System.out.println("subtractList(" + names(list1) + ", " + names(list2) + "): "
                + names(ann.subtractList(list1, list2)));
        System.out.println("subtractSet(" + names(set1) + ", " + names(set2) + "): "
                + names(ann.subtractSet(set1, set2)));

        // The JSON test expects only the name to be written, leaving out the null id, the version
        // and the dates, giving {"name":"Cid"}.
        Customer json = new Customer(null, "Cid");
        json.setVersion(3);
        json.setCreatedDate(new Date());
        json.setUpdatedDate(new Date());
        System.out.println("JSON of Cid (id null, version " + json.getVersion() + ", dates set): "
                + new ObjectMapper().writeValueAsString(json));
    }

    private static void show(final String aLabel, final Customer aFirst, final Customer aSecond) {
        System.out.println(aLabel + ": " + aFirst.getName() + "(" + aFirst.getId() + ") vs " + aSecond.getName()
                + "(" + aSecond.getId() + ") equals " + aFirst.equals(aSecond) + ", hashCodes "
                + aFirst.hashCode() + " / " + aSecond.hashCode());
    }

    private static List<String> names(final Collection<Customer> aCustomers) {
        // toList returns an unmodifiable list, which is enough here because the result is only
        // printed.
        return aCustomers.stream().map(Customer::getName).toList();
    }
}
