/*
 * Immutable holder of a single collection name.
 */
package com.alvifen.quranemajeedapp.org.islamone.models;

public class Collection {
    private final String collectionName;

    public Collection(String collectionName) {
        this.collectionName = collectionName;
    }

    public String getCollectionName() {
        return collectionName;
    }
}
