package com.ralvirel.xsl;

import com.ralvirel.xml.parser.DOMPackage;

import java.util.Hashtable;
import java.util.Stack;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class ProcessorState {

  private Document sourceDoc;
  private Document resultDoc;
  private XSLStylesheet stylesheet;
  private Hashtable avtCache;
  private Hashtable counters;
  private Hashtable idRefs;
  private Stack macroInvocation;
  private Stack nodeStack;
  private Hashtable constants;
  private ProcessorCallback processorCallback;

  // Hashtable to hold all the registered ScriptHandlers for this Processor object
  private Hashtable scriptHandlers;
  private ScriptHandler defaultScriptHandler;
  
  // String constants for script handler constant parameters
  public static final String ECMASCRIPT = "ECMASCRIPT";
  public static final String JPYTHON = "JPYTHON";
  private String DEFAULT_SCRIPT_HANDLER = "com.ralvirel.scripting.ECMAScriptHandler";
  private String DEFAULT_LANGUAGE = ECMASCRIPT;

  protected ProcessorState(RuleProcessor ruleProcessor, Document srcDoc, XSLStylesheet style, 
                           DOMPackage packer) {
    processorCallback = new ProcessorCallback(ruleProcessor, this);
    sourceDoc = srcDoc;
    stylesheet = style;
    avtCache = new Hashtable();
    counters = new Hashtable();
    macroInvocation = new Stack();
    nodeStack = new Stack();
    scriptHandlers = new Hashtable();
    resultDoc = packer.createDocument();
    // The result document is the bottom of the node stack, so peek() always has a node and
    // getCounterSet's upward walk always ends at it.
    nodeStack.push(resultDoc);
    // getCounterSet stops its parent walk at this entry; removing it would send the walk past the
    // document to a null parent.
    counters.put(resultDoc, new CounterSet());
    
    String docType = stylesheet.getResultDocType();
    if (docType != null)
      packer.setDocumentType(resultDoc, docType);
  }

/**
 * Adds a <CODE>Node</CODE> to the result tree, below the <CODE>Node</CODE> at the top of the
 * <CODE>Node</CODE> stack.
 * <LI> Elements and processing instructions are appended as children.
 * <LI> Attributes are set on the current <CODE>Element</CODE>, unless it already has an attribute
 * of that name.
 * <LI> Any other <CODE>Node</CODE> is appended unless the current <CODE>Node</CODE> is the result document.
 * @param node The <CODE>Node</CODE> to add; <CODE>null</CODE> is ignored
 */
  protected void addToResultTree(Node node) {
    if (node == null)
      return;
    Node curNode = (Node)nodeStack.peek();
    switch (node.getNodeType()) {
    case Node.ELEMENT_NODE:
    case Node.PROCESSING_INSTRUCTION_NODE:
      curNode.appendChild(node);
      break;
    case Node.ATTRIBUTE_NODE:
      // An attribute is dropped when the current node is not an element, e.g. while still at the
      // document level.
      if (curNode.getNodeType() == Node.ELEMENT_NODE) {
        Element curEle = (Element)curNode;
        Attr attr = (Attr)node;
        // The first attribute of a given name wins; later ones with the same name are ignored.
        if (curEle.getAttributeNode(attr.getName()) == null)
          curEle.setAttribute(attr.getName(), attr.getValue());
      }
      break;
    default:
      // Other node types, such as text, are not appended directly under the result document, which
      // would reject them as children.
      if (curNode != resultDoc)
        curNode.appendChild(node);
      break;
    }
  }
  
  /**
   * Adds a script handler. A ScriptHandler is registered against a language name
   * @param sh  ScriptHandler object registered
   * @param language ScriptHandler handles code in this language
   */
  protected void addScriptHandler(ScriptHandler sh, String language)
  {
    // Hashtable rejects null keys and values, so nulls are skipped. The key is upper-cased to
    // match the lookup in getScriptHandler(String).
    if (language != null && sh != null)
      scriptHandlers.put(language.toUpperCase(), sh);
  }

  protected void createCounter(String name) {
    Node curNode = (Node)nodeStack.peek();
    CounterSet cs = (CounterSet)counters.get(curNode);
    if (cs == null) {
      cs = new CounterSet();
      counters.put(curNode, cs);
    }
    // Creating an existing name again resets it to 0, but only in the current node's set. An outer
    // counter of the same name keeps its value.
    cs.put(name, new Integer(0));
  }
  
  public Invoke getAssociatedInvocation(Macro macro) {
    MacroInvocation mi;
    // The search runs from the top of the stack, so the innermost invocation of the macro wins.
    // Macros are matched by identity.
    for (int i = macroInvocation.size() - 1; i >= 0; i--) {
      mi = (MacroInvocation)macroInvocation.elementAt(i);
      if (mi.getMacro() == macro)
        return mi.getInvoke();
    }
    return null;
  }
/**
 * Returns the <CODE>AttributeValueTemplate</CODE> for a String, creating and caching it
 * on first use.
 * @param raw The String to build the template from
 * @return The template, or <CODE>null</CODE> if <CODE>raw</CODE> is <CODE>null</CODE>
 */  
  public AttributeValueTemplate getAttributeValueTemplate(String raw) throws InvalidExprException {
    AttributeValueTemplate result = null;
    if (raw != null) {
      result = (AttributeValueTemplate)avtCache.get(raw);
      // A template that fails to parse throws before it is cached, so it is parsed again on its
      // next use.
      if (result == null) {
        result = new AttributeValueTemplate(raw);
        avtCache.put(raw, result);
      }
    }
    return result;
  }
  /**
   * Returns the value of an HashTable constant
   * @param name The key of the constant
   * @return the value of the constant
   */
  protected String getConstant(String name) {
    // Hashtable.get throws on a null key, so null is handled here.
    if (name == null)
      return null;
    return (String)stylesheet.getConstants().get(name);
  }
  /**
   * Returns the HashTable of constants associated with processor
   * @return an Hashtable object containing constant name-value pairs
   */
  protected Hashtable getConstants()
  {
      return stylesheet.getConstants();
  }
  protected Hashtable getCounters() {
    return counters;
  }

  protected CounterSet getCounterSet(String name) {
    Node curNode = (Node)nodeStack.peek();
    CounterSet cs = (CounterSet)counters.get(curNode);
    Integer i = null;
    while (i == null) {
      // attempt to get the counterSet from the current node
      if (cs != null) {
        i = cs.get(name);
        // If no set on the path holds the name, the walk ends at the result document and returns
        // that node's set.
        if (i != null || curNode == resultDoc) {
          break;
        }
        else {
          curNode = curNode.getParentNode();
          cs = (CounterSet)counters.get(curNode);
        }
      }
      else {
        curNode = curNode.getParentNode();
        cs = (CounterSet)counters.get(curNode);
      }
    }
    return cs;
  }

  protected Stack getNodeStack() {
    return nodeStack;
  }

  protected Hashtable getIDReferences() {
    return idRefs;
  }

  /** Returns the arguments of the innermost macro invocation on the stack
      @return the arguments of the current macro invocation, or null if there is none
  */
  protected Hashtable getMacroArguments() {
    if (macroInvocation.size() == 0)
      return null;
    return ((MacroInvocation)macroInvocation.peek()).getArgs();
  }

  protected Document getResultDocument() {
    return resultDoc;
  }
  
  /**
   * Gets the global ScriptHandler object. ECMAScriptHandler is the default.
   */
  protected ScriptHandler getScriptHandler() {
    // The handler is created on first use. If loading fails, null is returned and creation is
    // tried again on the next call.
    if (defaultScriptHandler == null) {
      defaultScriptHandler = (ScriptHandler)scriptHandlers.get(DEFAULT_LANGUAGE);
      if (defaultScriptHandler == null) {      
        try {
          Class handlerClass = Class.forName(DEFAULT_SCRIPT_HANDLER);
          defaultScriptHandler = (ScriptHandler)handlerClass.newInstance();
          defaultScriptHandler.initialize(processorCallback);
          // The handler is also cached under the default language, so later lookups by language
          // name find it.
          scriptHandlers.put(DEFAULT_LANGUAGE, defaultScriptHandler);
        } catch (ClassNotFoundException cnfe) {
          
        } catch (IllegalAccessException iae) {
          
        } catch (InstantiationException ie) {
          
        }
      }
    }
    return defaultScriptHandler; 
  }
  
  /**
   * Gets the ScriptHandler registered for a language, falling back to the
   * global ScriptHandler when no language is given.
   */
  protected ScriptHandler getScriptHandler(String language)
  {
        if (language == null || language.length() == 0) { 
          return getScriptHandler();
        }
        ScriptHandler sh = (ScriptHandler)scriptHandlers.get(language.toUpperCase());
        if (sh == null && DEFAULT_LANGUAGE.equalsIgnoreCase(language)) {
          return getScriptHandler();
        }
        return sh;
  }
  protected Stack getInvocationStack() {
    return macroInvocation;
  }

  /**
   * To be called when leaving an result Element. After this call all the 
   * user named counters defined "local" within the element is lost.
   * @param n the Node (Element) throughout which the counters were used.
   **/
  protected void removeCounterSet(Node n) {
    // This must not be called with the result document; see the constructor.
    counters.remove(n);
  }

  protected void setIDReferences(Hashtable idRefs) {
    this.idRefs = idRefs;
  }
  
  /**
   * Set the global ScriptHandler object. ECMAScriptHandler is the default.
   */
  protected void setDefaultScriptHandler(ScriptHandler sh) {
    defaultScriptHandler = sh; 
  }  
}
