package com.sina.licaishi_discover.model;

import java.io.Serializable;

/**
 * Common base of the discover list items (plans, transactions), so one list can hold them.
 */
public class DiscoverBaseModel implements Serializable {
}
