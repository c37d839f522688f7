package com.ralvirel.xsl;

import java.util.Hashtable;

/**
 * One running invocation of a <CODE>Macro</CODE>, as kept on the invocation stack of a
 * <CODE>ProcessorState</CODE>.
 */
class MacroInvocation {

  private Macro macro;
  private Invoke invoke;
  private Hashtable args;

  /**
   * @param args The <CODE>Hashtable</CODE> of argument names to values
   */
  protected MacroInvocation(Macro macro, Invoke invoke, Hashtable args) {
    this.macro = macro;
    this.invoke = invoke;
    this.args = args;
  }

  protected Macro getMacro() {
    return macro;
  }

  protected Invoke getInvoke() {
    return invoke;
  }

  protected Hashtable getArgs() {
    return args;
  }
}
