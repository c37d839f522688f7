package com.ralvirel.xsl;

/**
 * A select expression, kept as its text.
 */
class SelectExpr {

  private String expr;

  protected SelectExpr(String expr) {
    this.expr = expr;
  }

  /**
   * @return The text of the expression
   */
  public String toString() {
    return expr;
  }
}
