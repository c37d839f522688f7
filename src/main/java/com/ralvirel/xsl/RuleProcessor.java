package com.ralvirel.xsl;

/**
 * The processor that applies a stylesheet's rules. <CODE>ProcessorState</CODE> only hands it on
 * to the <CODE>ProcessorCallback</CODE>.
 */
class RuleProcessor {
}
