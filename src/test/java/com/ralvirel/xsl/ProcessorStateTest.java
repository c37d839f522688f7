/*
 * Tests ProcessorState, each from a fresh state whose stylesheet has result doc type "page" and
 * the constant title "Report". They fix where addToResultTree puts nodes and how counter sets bind
 * to the node on top of the node stack, falling back to the document's set. They also check the
 * invocation stack lookups for macro arguments and invocations, the caching of attribute value
 * templates and the registration and lookup of script handlers.
 */
package com.ralvirel.xsl;

import static org.junit.Assert.*;

import com.ralvirel.scripting.ECMAScriptHandler;
import com.ralvirel.xml.parser.DOMPackage;

import java.util.Hashtable;

import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ProcessorStateTest {

  private XSLStylesheet style;
  private ProcessorState state;
  private Document doc;

  @Before
  public void setUp() {
    style = new XSLStylesheet();
    style.setResultDocType("page");
    style.getConstants().put("title", "Report");
    state = new ProcessorState(new RuleProcessor(), null, style, new DOMPackage());
    doc = state.getResultDocument();
  }

  private Attr attr(String name, String value) {
    Attr a = doc.createAttribute(name);
    a.setValue(value);
    return a;
  }

  /**
   * Adds the element under whatever is on top of the node stack, then pushes it so later nodes and
   * counters go inside it; tests pop to leave it.
   */
  private Element enter(String name) {
    Element e = doc.createElement(name);
    state.addToResultTree(e);
    state.getNodeStack().push(e);
    return e;
  }

  @Test
  public void buildsResultTree() {
    assertEquals("page", doc.getDoctype().getName());
    Element page = enter("page");
    state.addToResultTree(attr("lang", "en"));
    // A repeated attribute name is expected to keep its first value, "en".
    state.addToResultTree(attr("lang", "fr"));
    state.addToResultTree(doc.createTextNode("text"));
    state.addToResultTree(doc.createProcessingInstruction("pi", "data"));
    // The first element added with nothing pushed becomes the document element.
    assertSame(page, doc.getDocumentElement());
    assertEquals("en", page.getAttribute("lang"));
    assertEquals("text", page.getFirstChild().getNodeValue());
    assertEquals("pi", page.getLastChild().getNodeName());
  }

  @Test
  public void dropsAttributeAndTextAtDocumentLevel() {
    state.addToResultTree(attr("lang", "en"));
    state.addToResultTree(doc.createTextNode("text"));
    // With no element pushed, the attribute and the text have nowhere to go, so only the doctype
    // remains.
    assertEquals(1, doc.getChildNodes().getLength());
    assertSame(doc.getDoctype(), doc.getFirstChild());
  }

  @Test
  public void scopesCounters() {
    state.createCounter("pages");
    Element page = enter("page");
    state.createCounter("items");
    enter("body");
    // Body has no set of its own; getCounterSet returns the set that created each name, the
    // document's for pages and page's for items.
    assertSame(state.getCounters().get(doc), state.getCounterSet("pages"));
    assertSame(state.getCounters().get(page), state.getCounterSet("items"));
    assertEquals(Integer.valueOf(0), state.getCounterSet("items").get("items"));
    state.getNodeStack().pop();
    // Body is popped first, then page is popped and its set removed, leaving only the document's
    // set.
    state.removeCounterSet((Element)state.getNodeStack().pop());
    assertEquals(1, state.getCounters().size());
  }

  @Test
  public void unknownCounterGivesDocumentSet() {
    enter("page");
    state.createCounter("items");
    // A name no set holds falls back to the document's set, not to page's set on top.
    assertSame(state.getCounters().get(doc), state.getCounterSet("none"));
  }

  @Test
  public void innerCounterLeavesOuterValue() {
    state.createCounter("n");
    state.getCounterSet("n").put("n", Integer.valueOf(5));
    enter("page");
    // Creating "n" again inside page starts a new counter at 0 and leaves the document's value of
    // 5 untouched.
    state.createCounter("n");
    assertEquals(Integer.valueOf(0), state.getCounterSet("n").get("n"));
    assertEquals(Integer.valueOf(5), ((CounterSet)state.getCounters().get(doc)).get("n"));
  }

  @Test
  public void findsMacroInvocations() {
    Macro m = new Macro();
    Invoke outer = new Invoke();
    Invoke inner = new Invoke();
    Hashtable args = new Hashtable();
    state.getInvocationStack().push(new MacroInvocation(m, outer, new Hashtable()));
    state.getInvocationStack().push(new MacroInvocation(new Macro(), new Invoke(), new Hashtable()));
    // Macro m appears both at the bottom and on top, so the lookup must return the topmost entry,
    // inner.
    state.getInvocationStack().push(new MacroInvocation(m, inner, args));
    assertSame(args, state.getMacroArguments());
    assertSame(inner, state.getAssociatedInvocation(m));
    // A Macro object that is on no entry gives null, since matching is by identity.
    assertNull(state.getAssociatedInvocation(new Macro()));
  }

  @Test
  public void noMacroArgumentsWithoutInvocation() {
    // With an empty invocation stack there are no arguments, and the result is null rather than an
    // exception.
    assertNull(state.getMacroArguments());
  }

  @Test
  public void cachesAttributeValueTemplates() throws InvalidExprException {
    AttributeValueTemplate avt = state.getAttributeValueTemplate("a{b}c");
    assertSame(avt, state.getAttributeValueTemplate("a{b}c"));
    // Null template text gives null rather than an exception.
    assertNull(state.getAttributeValueTemplate(null));
  }

  @Test
  public void badTemplateThrowsAndIsNotCached() {
    // The bad template is requested twice; if a failed parse were cached, the second request might
    // return it instead of throwing.
    for (int i = 0; i < 2; i++) {
      try {
        state.getAttributeValueTemplate("a{b");
        fail("no exception");
      } catch (InvalidExprException iee) {
        assertTrue(iee.getMessage().contains("a{b"));
      }
    }
  }

  @Test
  public void readsConstants() {
    assertEquals("Report", state.getConstant("title"));
    assertNull(state.getConstant(null));
    // The state hands out the stylesheet's own Hashtable, so changes made through either one are
    // seen by both.
    assertSame(style.getConstants(), state.getConstants());
  }

  @Test
  public void managesScriptHandlers() {
    ScriptHandler dflt = state.getScriptHandler();
    assertTrue(dflt instanceof ECMAScriptHandler);
    // Looking up the default handler's language name returns the same default instance.
    assertSame(dflt, state.getScriptHandler("ECMAScript"));
    ScriptHandler python = callback -> { };
    state.addScriptHandler(python, "jpython");
    // A handler added as "jpython" is expected to be found through ProcessorState.JPYTHON.
    assertSame(python, state.getScriptHandler(ProcessorState.JPYTHON));
    state.setDefaultScriptHandler(python);
    assertSame(python, state.getScriptHandler());
  }

  @Test
  public void findsDefaultHandlerByLowerCaseName() {
    // A lower-case name still finds the default ECMAScript handler.
    ScriptHandler sh = state.getScriptHandler("ecmascript");
    assertTrue(sh instanceof ECMAScriptHandler);
    assertSame(sh, state.getScriptHandler());
  }
}
