/*
 * Checks that each kind of ReferenceExpr prints as a keyword with its operand in parentheses, and
 * that print and toString give the same text.
 */
package com.ralvirel.xsl;

import static org.junit.Assert.*;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.Test;

public class ReferenceExprTest {

  private String printed(ReferenceExpr ref) {
    StringWriter out = new StringWriter();
    ref.print(new PrintWriter(out));
    assertEquals(ref.toString(), out.toString());
    return out.toString();
  }

  @Test
  public void printsEachType() {
    ReferenceExpr constant = new ReferenceExpr(ReferenceExpr.CONSTANT_REF);
    constant.setName("title");
    ReferenceExpr arg = new ReferenceExpr(ReferenceExpr.MACRO_ARG_REF);
    arg.setName("color");
    ReferenceExpr name = new ReferenceExpr(ReferenceExpr.NAME_REF);
    // A NAME_REF does not print the name set here; it prints only its select expression.
    name.setName("unused");
    name.setSelectExpr(new SelectExpr("ancestor::page"));
    assertEquals("constant(title)", printed(constant));
    assertEquals("arg(color)", printed(arg));
    assertEquals("name(ancestor::page)", printed(name));
  }
}
