package com.fenmezo.nurinori.pdm.model.ui;

/**
 * Element type of the class data lists that PreferenceUtils reads back with Gson
 * (LIST_DATA_CLASS_*_OLD_TAG). No member of it is read anywhere.
 */
public class ObjectExcelStructure {
}
