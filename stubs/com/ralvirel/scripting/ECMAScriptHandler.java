/*
 * Stand-in for the ECMAScript handler of the scripting package, which is not part of this library:
 * ProcessorState loads it by name as the default ScriptHandler. It runs no script engine.
 */
package com.ralvirel.scripting;

import com.ralvirel.xsl.ProcessorCallback;
import com.ralvirel.xsl.ScriptHandler;

public class ECMAScriptHandler implements ScriptHandler {

  private ProcessorCallback callback;

  public void initialize(ProcessorCallback callback) {
    this.callback = callback;
  }
}
