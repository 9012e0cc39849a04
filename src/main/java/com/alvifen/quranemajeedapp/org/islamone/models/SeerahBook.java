package com.alvifen.quranemajeedapp.org.islamone.models;

import java.io.Serializable;

/**
 * One row of the seerah book list, filled through setters.
 */
public class SeerahBook implements Serializable {
    private Integer id;
    private String name;

    public SeerahBook() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
