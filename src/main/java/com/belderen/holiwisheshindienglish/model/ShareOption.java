package com.belderen.holiwisheshindienglish.model;

/**
 * The list's footer row: the captions of its share and rate items.
 */
public class ShareOption {
    public String ShareCaption;
    public String RateCaption;

    public ShareOption(String shareCaption, String rateCaption) {
        ShareCaption = shareCaption;
        RateCaption = rateCaption;
    }
}
