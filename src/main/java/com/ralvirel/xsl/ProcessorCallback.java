package com.ralvirel.xsl;

/**
 * What a <CODE>ScriptHandler</CODE> is initialized with: the <CODE>RuleProcessor</CODE> and the
 * <CODE>ProcessorState</CODE> of the run.
 */
public class ProcessorCallback {

  private RuleProcessor ruleProcessor;
  private ProcessorState processorState;

  protected ProcessorCallback(RuleProcessor ruleProcessor, ProcessorState processorState) {
    this.ruleProcessor = ruleProcessor;
    this.processorState = processorState;
  }
}
