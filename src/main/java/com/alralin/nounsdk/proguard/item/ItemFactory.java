package com.alralin.nounsdk.proguard.item;

/** Turns a piece of list data into its cell; null leaves the data out of the list. */
public interface ItemFactory {
    BaseItem<?> create(Object rawData);
}
