package com.ralvirel.xsl;

import java.util.Vector;

/**
 * An attribute value template: literal text and the expressions between <CODE>{</CODE> and
 * <CODE>}</CODE>, in order.
 */
class AttributeValueTemplate {

  // Each part is a literal String or a SelectExpr.
  private Vector parts = new Vector();

  /**
   * @param raw The String to parse
   * @throws InvalidExprException if a <CODE>{</CODE> has no <CODE>}</CODE> after it
   */
  protected AttributeValueTemplate(String raw) throws InvalidExprException {
    int pos = 0;
    while (pos < raw.length()) {
      int open = raw.indexOf('{', pos);
      if (open < 0) {
        parts.addElement(raw.substring(pos));
        break;
      }
      int close = raw.indexOf('}', open);
      if (close < 0)
        throw new InvalidExprException("Missing '}' in attribute value template \"" + raw + "\"");
      if (open > pos)
        parts.addElement(raw.substring(pos, open));
      parts.addElement(new SelectExpr(raw.substring(open + 1, close)));
      pos = close + 1;
    }
  }
}
