/*
 * Wraps a title string so that the searchdialog library's Searchable interface can read it through
 * getTitle.
 */
package com.alvifen.quranemajeedapp.org.islamone.models;

import ir.mirrajabi.searchdialog.core.Searchable;

public class DialogSearchModel implements Searchable {
    private final String title;

    public DialogSearchModel(String title) {
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
