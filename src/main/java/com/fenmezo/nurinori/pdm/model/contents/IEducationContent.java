package com.fenmezo.nurinori.pdm.model.contents;

import io.realm.RealmList;

/**
 * The education-program content shape shared by Contents_Nature and Contents_Environment.
 */
public interface IEducationContent {
    Long getStartDate();
    Long getEndDate();
    String getTitle();
    String getSubtitle();
    String getDescription();
    int getOrder();
    int getCount();
    String getAuthor();
    RealmList getPages();
    String getPath();
    int getLevel();
}
