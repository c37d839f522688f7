package com.ralvirel.xsl;

import java.util.Hashtable;

/**
 * The parts of a stylesheet that a run reads: its result document type and its constants.
 */
class XSLStylesheet {

  private String resultDocType;
  private Hashtable constants = new Hashtable();

  /**
   * @return The name of the result document type, or <CODE>null</CODE> if there is none
   */
  protected String getResultDocType() {
    return resultDocType;
  }

  protected void setResultDocType(String docType) {
    resultDocType = docType;
  }

  /**
   * @return The <CODE>Hashtable</CODE> of constant names to <CODE>String</CODE> values
   */
  protected Hashtable getConstants() {
    return constants;
  }
}
