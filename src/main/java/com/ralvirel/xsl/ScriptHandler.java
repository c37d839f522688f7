package com.ralvirel.xsl;

/**
 * Handles the scripts of one language for a run.
 */
public interface ScriptHandler {

  /**
   * @param callback The <CODE>ProcessorCallback</CODE> of the run
   */
  void initialize(ProcessorCallback callback);
}
