package com.ralvirel.xsl;

import java.io.PrintWriter;

class ReferenceExpr {
  public static final int CONSTANT_REF = 0;
  public static final int MACRO_ARG_REF = 1;
  public static final int NAME_REF = 2;

/** This identifies the substitution function to the Constant instance
*/
  public static final String CONSTANT_FN = "constant";

/**
 * This identifies a substitution expression where the <CODE>String</CODE>
 * substituted for the expression is an argument passed to the current macro
 */
  public static final String MACRO_ARG_FN = "arg";

/**
 * The name of a type of expression
 */
  public static final String NAME_FN = "name";

  private static final String LPAREN = "(";
  private static final String RPAREN = ")";

  private String name;
  private SelectExpr selectExpr;
  /**
   * -1 matches no constant, so toString() returns "" until a valid type is given.
   */
  private int type = -1;

  protected ReferenceExpr(int type) {
    this.type = type;
  }

  /**
   * @return A human-readable string version of this object
   */
  public String toString() {
    String result = "";
    switch (type) {
      case ReferenceExpr.CONSTANT_REF:
        // This prints "constant(null)" when no name has been set.
        result = new StringBuffer(ReferenceExpr.CONSTANT_FN).append(
            ReferenceExpr.LPAREN).append(this.name).append(
            ReferenceExpr.RPAREN).toString();
        break;
      case ReferenceExpr.MACRO_ARG_REF:
        result = new StringBuffer(ReferenceExpr.MACRO_ARG_FN).append(
            ReferenceExpr.LPAREN).append(this.name).append(
            ReferenceExpr.RPAREN).toString();
        break;
      // The name reference prints its select expression, not its name; with no expression the
      // result is "name()".
      case ReferenceExpr.NAME_REF:
        StringBuffer sb = new StringBuffer(ReferenceExpr.NAME_FN).append(ReferenceExpr.LPAREN);
        if (selectExpr != null) sb.append(selectExpr.toString());
        result = sb.append(ReferenceExpr.RPAREN).toString();
        break;
      default:
        break;
    }
    return result;
  }
  protected String getName() {
    return name;
  }

  protected int getType() {
    return type;
  }

  protected SelectExpr getSelectExpr() {
    return selectExpr;
  }

  protected void print(PrintWriter out) {
    out.print(toString());
    // The writer is flushed on every call.
    out.flush();
  }

  protected void setName(String name) {
    this.name = name;
  }

  protected void setSelectExpr(SelectExpr expr) {
    selectExpr = expr;
  }
}
