/*
 * Tracks progress as a value out of a maximum with a message, and calls back the supplied Monitor
 * after init and after each setValue so it can refresh. interrupt only sets a flag and a message
 * for the running task to poll, and sends no callback.
 */
package com.valdetix.util.process;

public class ProgressMonitor {

  public interface Monitor {
    void onMonitorUpdated();
  }

  private final Monitor monitor;

  private boolean interrupted;

  private int max = 100;
  private int value;
  private String message;

  public ProgressMonitor(Monitor monitor) {
    this.monitor = monitor;
  }

  public boolean isInterrupted() {
    return interrupted;
  }

  public void interrupt() {
    interrupted = true;
    message = "Precess interrupted";
  }

  public void init(int max, String message) {
    this.max = max;
    this.value = 0;
    this.message = message;
    monitor.onMonitorUpdated();
  }

  public void setValue(int value) {
    this.value = value;
    monitor.onMonitorUpdated();
  }

  public int getValue() {
    return value;
  }

  public int getMax() {
    return max;
  }

  public String getMessage() {
    return message;
  }

}
