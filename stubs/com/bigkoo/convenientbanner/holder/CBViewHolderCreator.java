// Stands in for ConvenientBanner's holder factory.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H extends Holder<?>> {
    H createHolder();
}
