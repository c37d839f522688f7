/*
 * Builds a small result document through a ProcessorState step by step and prints what each step
 * leaves behind. The steps cover the result tree, counter sets tied to nodes, macro invocations,
 * cached attribute value templates, constants, the default script handler and reference
 * expressions. The node stack decides where addToResultTree puts a node and which node a new
 * counter belongs to, so the pushes and pops must come in this order. At the end a JAXP
 * Transformer serializes the whole document.
 */
package com.ralvirel.xsl;

import com.ralvirel.xml.parser.DOMPackage;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Hashtable;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Does by hand what the processor does for one small run, and prints each step.
 */
public class Example {

  public static void main(String[] args) throws Exception {
    XSLStylesheet style = new XSLStylesheet();
    style.setResultDocType("page");
    style.getConstants().put("title", "Report");
    style.getConstants().put("year", "2026");
    // The stylesheet's result doc type "page" becomes the name of the result document's doctype,
    // which the last print reads back.
    ProcessorState state = new ProcessorState(new RuleProcessor(), null, style, new DOMPackage());
    Document doc = state.getResultDocument();

    // The result tree: an element with two attributes (one name given twice), text and a PI.
    Element page = doc.createElement("page");
    state.addToResultTree(page);
    // Pushing page makes it the target of the following addToResultTree calls; ProcessorStateTest
    // expects attributes and text added with no element pushed to be dropped.
    state.getNodeStack().push(page);
    state.addToResultTree(attr(doc, "lang", "en"));
    state.addToResultTree(attr(doc, "id", "p1"));
    // ProcessorStateTest expects the first value of a repeated attribute to stay, so this prints
    // lang=en rather than fr.
    state.addToResultTree(attr(doc, "lang", "fr"));
    state.addToResultTree(doc.createTextNode(state.getConstant("title")));
    state.addToResultTree(doc.createProcessingInstruction("render", "fast"));
    System.out.println("result tree: page lang=" + page.getAttribute("lang") + " id="
                       + page.getAttribute("id") + ", " + page.getChildNodes().getLength() + " children");

    // Counters on two levels: "pages" in the document, "items" in the page element.
    state.getNodeStack().pop();
    // Page was just popped, so "pages" is created at document level; after page is pushed again,
    // "items" belongs to page's set instead.
    state.createCounter("pages");
    state.getNodeStack().push(page);
    state.createCounter("items");
    CounterSet cs = state.getCounterSet("pages");
    // New counters start at 0 in the tests, so pages becomes 1 and items becomes 2.
    cs.put("pages", Integer.valueOf(cs.get("pages").intValue() + 1));
    cs = state.getCounterSet("items");
    cs.put("items", Integer.valueOf(cs.get("items").intValue() + 2));
    System.out.println("counters: pages=" + state.getCounterSet("pages").get("pages")
                       + " items=" + state.getCounterSet("items").get("items"));
    // Page's set is removed while page is still on top, leaving only the document's set, so the
    // size printed is 1.
    state.removeCounterSet(page);
    state.getNodeStack().pop();
    System.out.println("counter sets after leaving page: " + state.getCounters().size());

    // Two macro invocations, the inner one on top.
    Macro outer = new Macro();
    Macro inner = new Macro();
    Invoke outerCall = new Invoke();
    Hashtable outerArgs = new Hashtable();
    outerArgs.put("color", "red");
    Hashtable innerArgs = new Hashtable();
    innerArgs.put("color", "blue");
    // The outer invocation goes on first, so the inner one is on top and getMacroArguments gives
    // {color=blue}. getAssociatedInvocation(outer) returns the Invoke of the topmost entry holding
    // that same Macro object, which is outerCall.
    state.getInvocationStack().push(new MacroInvocation(outer, outerCall, outerArgs));
    state.getInvocationStack().push(new MacroInvocation(inner, new Invoke(), innerArgs));
    System.out.println("macro arguments: " + state.getMacroArguments()
                       + ", outer invocation found: " + (state.getAssociatedInvocation(outer) == outerCall));

    // Attribute value templates.
    AttributeValueTemplate avt = state.getAttributeValueTemplate("item-{position()}");
    // A second request with the same text returns the same object, so this prints true.
    System.out.println("template cached: " + (avt == state.getAttributeValueTemplate("item-{position()}")));
    try {
      // This '{' has no '}' after it, so the AttributeValueTemplate constructor throws, and its
      // message quotes the whole raw text.
      state.getAttributeValueTemplate("item-{position()");
    } catch (InvalidExprException iee) {
      System.out.println("bad template: " + iee.getMessage());
    }

    System.out.println("constants: " + state.getConstants() + ", year=" + state.getConstant("year"));
    System.out.println("default script handler: " + state.getScriptHandler().getClass().getName());

    // One reference expression of each type.
    PrintWriter out = new PrintWriter(System.out);
    ReferenceExpr constant = new ReferenceExpr(ReferenceExpr.CONSTANT_REF);
    constant.setName("title");
    ReferenceExpr arg = new ReferenceExpr(ReferenceExpr.MACRO_ARG_REF);
    arg.setName("color");
    ReferenceExpr name = new ReferenceExpr(ReferenceExpr.NAME_REF);
    name.setSelectExpr(new SelectExpr("ancestor::page"));
    out.print("references: ");
    constant.print(out);
    out.print(" ");
    arg.print(out);
    out.print(" ");
    name.print(out);
    out.println();
    // The PrintWriter buffers in front of System.out, so without this flush the references line
    // could appear after the later println output.
    out.flush();

    Transformer t = TransformerFactory.newInstance().newTransformer();
    // Leaving out the XML declaration keeps the printed result down to the serialized nodes.
    t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
    StringWriter xml = new StringWriter();
    t.transform(new DOMSource(doc), new StreamResult(xml));
    System.out.println("result document (doctype " + doc.getDoctype().getName() + "): " + xml);
  }

  private static Attr attr(Document doc, String name, String value) {
    Attr a = doc.createAttribute(name);
    a.setValue(value);
    return a;
  }
}
