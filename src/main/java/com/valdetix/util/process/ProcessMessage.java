/*
 * Holds a prompt's text and title and a response that only same-package code can set; null means
 * still unanswered.
 */
package com.valdetix.util.process;

public class ProcessMessage {

  public enum Response { YES, CANCEL }

  public final String message;
  public final String title;

  private Response response;

  ProcessMessage(String message, String title) {
    this.message = message;
    this.title = title;
  }

  void setResponse(Response response) {
    this.response = response;
  }

  public Response getResponse() {
    return response;
  }

}
