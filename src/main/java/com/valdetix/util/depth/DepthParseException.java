/*
 * Checked exception for depth text that cannot be parsed, with an optional wrapped cause.
 */
package com.valdetix.util.depth;

public class DepthParseException extends Exception {

  public DepthParseException(String message) {
    super(message);
  }

  public DepthParseException(String message, Throwable cause) {
    super(message, cause);
  }

}
