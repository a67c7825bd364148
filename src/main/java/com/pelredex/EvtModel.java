package com.pelredex;

import java.util.HashMap;

/**
 * The report parameters a web page hands over with an event (v1_* keys and their values), kept as
 * the page sent them.
 */
public class EvtModel extends HashMap<String, Object> {
}
