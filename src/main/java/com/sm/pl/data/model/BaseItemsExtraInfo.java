package com.sm.pl.data.model;

/**
 * Body of the live-items extra-info call. No caller reads a field of it.
 */
public class BaseItemsExtraInfo {
}
