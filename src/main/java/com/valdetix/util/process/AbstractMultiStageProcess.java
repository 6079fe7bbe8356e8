package com.valdetix.util.process;

import java.util.HashMap;
import java.util.Map;

/**
 * This abstract class provides a mechanism for executing server side processes which require client responses partway through.  The intention is to simplify the code
 * for these processes.
 * <p>
 * Rather than the process thread waiting for the response, the {@link #go()} function is called by the client code.  The {@link #process()}
 * function is then executed from the beginning.  The
 * process must determine what point it is at by checking the server side state and the current message.
 * If a message exists and it is an error then the function should throw an exception.
 *
 */
public abstract class AbstractMultiStageProcess<T extends Enum<?>> {

  public enum ResultType {
    SUCCESS,
    FAIL
  }

  public record ProcessResult(ResultType result, String resultMessage) {}

  /**
   * One message per step type. Adding the same type again replaces it with a fresh, unanswered
   * message.
   */
  private final Map<T, ProcessMessage> messageMap = new HashMap<T, ProcessMessage>();
  private ProcessResult result;

  /* Execute the function from the beginning */
  public void go() {
    // Once any result is set, the process cannot run again.
    if (result != null) {
      throw new IllegalStateException("Process has ended");
    }
    // Cancellation is checked first, so a cancelled process ends with FAIL instead of throwing.
    if (hasBeenCancelled()) {
      result = new ProcessResult(ResultType.FAIL, "Cancelled");
      return;
    }
    try {
      // process() runs only when every message has a response. Calling go() while one is
      // unanswered throws, and the catch below ends the process with FAIL.
      if (getCurrentMessage()!=null) {
        throw new IllegalStateException("Process is waiting for response: " + getCurrentMessage().message);
      } else {
        process();
      }
    } catch (RuntimeException e) {
      // Any runtime failure ends the process with its message as the result, then propagates.
      result = new ProcessResult(ResultType.FAIL, e.getMessage());
      throw e;
    }
  }

  /* Execute the function from the beginning */
  protected abstract void process();

  protected void addProcessMessage(T type, String message, String title) {
    messageMap.put(type, new ProcessMessage(message, title));
  }

  /* True if the process is ready to be executed or waiting for a response */
  public boolean isReady() { return result == null; }

  public ProcessMessage getCurrentMessage() {
    // HashMap order means that when several messages are unanswered, which one counts as current
    // is not defined.
    return messageMap.values().stream().filter(m -> m.getResponse() == null).findFirst().orElse(null);
  }

  public abstract T getCurrentStep();

  private boolean hasBeenCancelled() {
    return messageMap.values().stream().anyMatch(m -> m.getResponse() == ProcessMessage.Response.CANCEL);
  }

  /* Get the response to a specific message */
  public ProcessMessage.Response getResponse(T messageType) {
    ProcessMessage message = messageMap.get(messageType);
    if (message!=null) {
      return message.getResponse();
    } else {
      return null;
    }
  }

  /* Set the response to the current message */
  public void setResponse(ProcessMessage.Response response) {
    ProcessMessage message = getCurrentMessage();
    if (message==null) {
      throw new IllegalStateException("Can't set response when there is no current message");
    } else {
      message.setResponse(response);
      if (response == ProcessMessage.Response.CANCEL) {
        // Cancelling the current message ends the process at once.
        result = new ProcessResult(ResultType.FAIL, "Process cancelled");
      }
    }
  }

  /* Set the response to a specific message */
  public void setResponse(T messageType, ProcessMessage.Response response) {
    ProcessMessage message = messageMap.get(messageType);
    if (message==null) {
      // Creates an empty placeholder so a response can be given before the process asks. A CANCEL
      // here sets no result until the next go().
      messageMap.put(messageType, message = new ProcessMessage("", ""));
    }
    message.setResponse(response);
  }

  protected void setResult(ProcessResult result) { this.result = result; }

  public ProcessResult getResult() { return result; }

  /**
   * False while the process is still running.
   */
  public boolean succeeded() { return result != null && result.result() == ResultType.SUCCESS; }


}
