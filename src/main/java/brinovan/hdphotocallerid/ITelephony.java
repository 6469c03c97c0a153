/*
 * Declares three call-control operations: ending a call, answering a ringing call, and silencing
 * the ringer.
 */
package brinovan.hdphotocallerid;

public interface ITelephony {
    boolean endCall();

    void answerRingingCall();

    void silenceRinger();
}
