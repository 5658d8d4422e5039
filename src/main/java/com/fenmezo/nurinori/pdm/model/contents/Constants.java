package com.fenmezo.nurinori.pdm.model.contents;

/**
 * Category codes the screens ask for by name: the education program codes (five-digit) and the
 * two program groups (three-digit).
 */
public class Constants {
    public static final String CODE_001 = "001";
    public static final String CODE_002 = "002";
    public static final String CODE_00002 = "00002";
    public static final String CODE_00003 = "00003";
    public static final String CODE_00004 = "00004";
    public static final String CODE_00005 = "00005";
    public static final String CODE_00007 = "00007";
    public static final String CODE_00012 = "00012";
    public static final String CODE_00013 = "00013";
}
