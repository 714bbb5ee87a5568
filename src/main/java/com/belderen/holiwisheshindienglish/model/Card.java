package com.belderen.holiwisheshindienglish.model;

/**
 * One wish card. Image names a drawable, shown when ShowImage is set.
 */
public class Card {
    public int Id;
    public String Title;
    public String Description;
    public String Image;
    public boolean ShowImage;
}
