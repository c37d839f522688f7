/*
 * Stand-in for the DOMPackage of the XML parser package, which is not part of this library: only
 * the members that ProcessorState calls, done with the JDK's own JAXP DOM.
 */
package com.ralvirel.xml.parser;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

public class DOMPackage {

  /**
   * @return A new, empty <CODE>Document</CODE>
   */
  public Document createDocument() {
    try {
      return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    } catch (ParserConfigurationException pce) {
      throw new IllegalStateException(pce.getMessage());
    }
  }

  /**
   * Appends a <CODE>DocumentType</CODE> of the given name, with no public or system id.
   */
  public void setDocumentType(Document doc, String name) {
    doc.appendChild(doc.getImplementation().createDocumentType(name, null, null));
  }
}
