package com.ralvirel.xsl;

import java.util.Hashtable;

/**
 * The named counters of one result <CODE>Node</CODE>.
 */
class CounterSet {

  private Hashtable counters = new Hashtable();

  /**
   * @return The value of the counter, or <CODE>null</CODE> if this set does not hold the name
   */
  protected Integer get(String name) {
    return (Integer)counters.get(name);
  }

  protected void put(String name, Integer value) {
    counters.put(name, value);
  }
}
