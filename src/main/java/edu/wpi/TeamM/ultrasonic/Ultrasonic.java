/*
 * Runs a background thread that opens a serial port, reads one integer distance line about every
 * 210 ms, and drives a sleep and wake cycle kept in static fields. Close readings (under 70) while
 * asleep add to a counter, and at 8 the class wakes and loads the main screen. While awake, close
 * readings push back an idle deadline through resetTimer. A far reading more than 10 seconds after
 * that deadline was last set puts it to sleep and loads the sleep screen.
 */
package edu.wpi.TeamM.ultrasonic;

import com.fazecast.jSerialComm.SerialPort;

import edu.wpi.TeamM.Mapp;

import java.util.Scanner;

import javafx.application.Platform;

/**
 * The state fields are static, so the reading loop, the reset methods and any code setting the
 * public flags all share one copy.
 */
public class Ultrasonic implements Runnable {

  public static boolean screenClicked = false;
  public static boolean inSleepMode = false;
  public static boolean timeOut = false;
  static int userDetectedCounter = 0;
  static int userDistance;
  static boolean lookingForNewUser = true;
  /**
   * Start, in epoch milliseconds, of the 10 second idle window; UltraWakeUp and resetTimer move it
   * forward.
   */
  static long startDetect;

  private final String threadName = "sleepThread";
  private Thread t;

  /**
   * Constructing an instance starts the reader thread at once.
   */
  public Ultrasonic() {
    this.start();
    startDetect = System.currentTimeMillis();
  }

  public static void getUserDistance(SerialPort sp) {
    // Each pass handles one reading, with a reader of its own, until the loop is left.
    while (true) {
      Scanner data = new Scanner(sp.getInputStream());

      double startTime = System.nanoTime();
      double currentTime;

      // Busy-waits until 210 ms have passed; the nanosecond difference divided by 1,000,000 gives
      // milliseconds, which sets the reading pace.
      for (double duration = 0; duration < 210; ) {
        currentTime = System.nanoTime();
        duration = (currentTime - startTime) / 1000000;
      }

      double currentMillis = System.currentTimeMillis();

      try {
        // A non-numeric line or a failed read throws and is swallowed below, so that pass just
        // skips its reading.
        String distance = data.nextLine();
        userDistance = Integer.parseInt(distance);
        if (userDistance < 70) {
          if (lookingForNewUser) {
            if (inSleepMode) {
              userDetectedCounter++;
              System.out.println(userDetectedCounter);
              // Far readings during sleep never clear the counter, so the 8 close readings need
              // not be consecutive; at 210 ms each, that is at least about 1.7 s.
              if (userDetectedCounter >= 8) {
                UltraWakeUp();

                data.close();
                // This runs off the JavaFX thread, so the screen change is queued with
                // Platform.runLater.
                Platform.runLater(() -> Mapp.loadFXMLHelper("views/MainScreen.fxml"));
              } else if (userDetectedCounter >= 2) {
              }
            }
          } else if (!timeOut) {
            resetTimer(); // view is already in main screen
          }
        } else if (!timeOut && (currentMillis - startDetect >= 10000)) {
          // Setting timeOut here keeps this branch from firing again on each later far reading
          // while asleep.
          resetUltrasonic();

          Platform.runLater(() -> Mapp.loadFXMLHelper("views/sleep.fxml"));
        }

      } catch (Exception ignored) {
      }

      // The loop is left only when all three flags line up; the port is closed afterwards.
      if (screenClicked && !inSleepMode && timeOut) {
        Platform.runLater(
            () -> {
            });
        break;
      }
    }

    screenClicked = false;
    sp.closePort();
  }

  public static void UserDetection() {
    SerialPort sp = SerialPort.getCommPort("COM13");
    sp.openPort();
    // Configures 9600 baud with 8 data bits, 1 stop bit and no parity; the port settings must
    // match the sending device.
    sp.setComPortParameters(9600, // default connection rate for arduino
        8, // data bits = 8, popular setting
        SerialPort.ONE_STOP_BIT, // stop bits = 1, popular setting
        SerialPort.NO_PARITY); // parity = 0 , popular setting
    sp.setComPortTimeouts(SerialPort.TIMEOUT_SCANNER, 0, 0);
    System.out.println(sp.isOpen());

    getUserDistance(sp);

    sp.closePort();
  }

  public static void resetUltrasonic() {

    inSleepMode = true;
    userDetectedCounter = 0;
    lookingForNewUser = true;
    timeOut = true;
  }

  public static void UltraWakeUp() {

    lookingForNewUser = false;
    inSleepMode = false;
    timeOut = false;
    lookingForNewUser = false;
    userDetectedCounter = 0;
    timeOut = false;
    startDetect = System.currentTimeMillis();
  }

  /**
   * Each close reading while awake counts up; on the fourth, the idle window restarts and the
   * count returns to 0. For example, counts 1, 2 and 3 only print, and 4 resets startDetect.
   */
  public static void resetTimer() {
    userDetectedCounter++;

    System.out.println(userDetectedCounter);
    if (userDetectedCounter >= 4) {
      startDetect = System.currentTimeMillis();
      userDetectedCounter = 0;
    }
  }

  @Override
  public void run() {
    System.out.println("Running " + threadName);
    UserDetection();

    System.out.println("Thread " +  threadName + " exiting.");
  }

  public void start () {
    System.out.println("Starting " +  threadName );

    // Guards against starting a second thread from the same instance.
    if (t == null) {
      t = new Thread (this, threadName);
      t.start ();
    }
  }

  public void delete() {
    t.interrupt();
  }

}
