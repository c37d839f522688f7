package com.ralvirel.xsl;

/**
 * Thrown when an expression or template cannot be parsed.
 */
class InvalidExprException extends Exception {

  protected InvalidExprException(String message) {
    super(message);
  }
}
