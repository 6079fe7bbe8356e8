/*
 * Checks the process cycle: go() runs process(), which either sets a result or posts a message for
 * a step and then waits. setResponse answers that message, after which isReady allows go() to run
 * again. Asking is a one-question process keyed on Step.ASK. The tests also cover cancelling,
 * answers given before the run, calling go() when finished or while a question is unanswered, and
 * a progress monitor that restarts for each phase.
 */
package com.valdetix.util.process;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdetix.util.process.AbstractMultiStageProcess.ResultType;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class AbstractMultiStageProcessTest {

  enum Step { ASK, DONE }

  /** Asks one question, then succeeds once it is answered YES. */
  static class Asking extends AbstractMultiStageProcess<Step> {
    @Override
    protected void process() {
      if (getResponse(Step.ASK) == ProcessMessage.Response.YES) {
        setResult(new ProcessResult(ResultType.SUCCESS, "done"));
      } else {
        addProcessMessage(Step.ASK, "Continue?", "Question");
      }
    }

    @Override
    public Step getCurrentStep() {
      // The current step depends only on whether ASK has been answered.
      return getResponse(Step.ASK) == null ? Step.ASK : Step.DONE;
    }
  }

  @Test
  void asksIsAnsweredAndSucceeds() {
    Asking process = new Asking();
    process.go();
    assertEquals("Continue?", process.getCurrentMessage().message);
    assertEquals("Question", process.getCurrentMessage().title);
    // Calling go() while the question is unanswered throws, and the result is then FAIL.
    assertThrows(IllegalStateException.class, process::go);
    assertEquals(ResultType.FAIL, process.getResult().result());

    process = new Asking();
    process.go();
    process.setResponse(ProcessMessage.Response.YES);
    // Answering clears the current message.
    assertNull(process.getCurrentMessage());
    assertTrue(process.isReady());
    process.go();
    assertTrue(process.succeeded());
    assertEquals("done", process.getResult().resultMessage());
    // A finished process cannot be run again.
    assertThrows(IllegalStateException.class, process::go);
  }

  @Test
  void cancelEndsTheProcess() {
    Asking process = new Asking();
    process.go();
    // Cancelling the posted question ends the process at once with FAIL and "Process cancelled",
    // leaving it not ready.
    process.setResponse(ProcessMessage.Response.CANCEL);
    assertFalse(process.isReady());
    assertEquals(new AbstractMultiStageProcess.ProcessResult(ResultType.FAIL, "Process cancelled"), process.getResult());

    Asking answeredAhead = new Asking();
    // A CANCEL stored for the step before the run leaves the process ready, and go() then ends
    // with "Cancelled".
    answeredAhead.setResponse(Step.ASK, ProcessMessage.Response.CANCEL);
    assertTrue(answeredAhead.isReady());
    answeredAhead.go();
    assertEquals("Cancelled", answeredAhead.getResult().resultMessage());
    assertFalse(answeredAhead.succeeded());
  }

  @Test
  void responseNeedsAMessage() {
    // The form without a step needs a posted message; the step form can be given before the run.
    assertThrows(IllegalStateException.class, () -> new Asking().setResponse(ProcessMessage.Response.YES));
    Asking answeredAhead = new Asking();
    answeredAhead.setResponse(Step.ASK, ProcessMessage.Response.YES);
    answeredAhead.go();
    assertTrue(answeredAhead.succeeded());
  }

  @Test
  void progressMonitorStartsEachPhaseAgain() {
    List<String> seen = new ArrayList<>();
    // The one-element array lets the callback reach the monitor it is passed into.
    ProgressMonitor[] holder = new ProgressMonitor[1];
    ProgressMonitor monitor = new ProgressMonitor(() -> seen.add(holder[0].getValue() + "/" + holder[0].getMax()));
    holder[0] = monitor;
    monitor.init(3, "First");
    monitor.setValue(3);
    monitor.init(2, "Second");
    monitor.setValue(monitor.getValue() + 1);
    // init resets the value to 0 and fires the callback, and each setValue fires it again, so
    // every phase starts at 0/max.
    assertEquals(List.of("0/3", "3/3", "0/2", "1/2"), seen);
    assertEquals("Second", monitor.getMessage());
    monitor.interrupt();
    assertTrue(monitor.isInterrupted());
  }
}
