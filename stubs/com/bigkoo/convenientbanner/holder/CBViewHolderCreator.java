// Stand-in for the ConvenientBanner library (not served): makes the view holder of each page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator {
    Holder createHolder();
}
